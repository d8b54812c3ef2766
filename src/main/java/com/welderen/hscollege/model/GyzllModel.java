/*
 * Serializable record with DC_-prefixed fields plus StudentName and CSName, all strings, built by
 * fastjson from JSON. It carries both the DC_CSID id and the CSName text, so no second lookup is
 * needed to show the name.
 */
package com.welderen.hscollege.model;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GyzllModel implements Serializable {
	public String ID;
	public String DC_SID;
	public String DC_MType;
	public String DC_CSID;
	/**
	 * The state value is held as text, so any check against it must compare strings, not numbers.
	 */
	public String DC_State;
	public String DC_Msg;
	public String DC_Picture;
	public String DC_CreateDate;
	public String StudentName;
	public String CSName;

	/**
	 * fastjson passes each of the ten named JSON keys to its parameter, and every value is stored
	 * unchanged in the field of the same name.
	 */
	@JSONCreator
	public GyzllModel(@JSONField(name = "ID") String ID,
			@JSONField(name = "DC_SID") String DC_SID,
			@JSONField(name = "DC_MType") String DC_MType,
			@JSONField(name = "DC_CSID") String DC_CSID,
			@JSONField(name = "DC_State") String DC_State,
			@JSONField(name = "DC_Msg") String DC_Msg,
			@JSONField(name = "DC_Picture") String DC_Picture,
			@JSONField(name = "DC_CreateDate") String DC_CreateDate,
			@JSONField(name = "StudentName") String StudentName,
			@JSONField(name = "CSName") String CSName) {
		this.ID = ID;
		this.DC_SID = DC_SID;
		this.DC_MType = DC_MType;
		this.DC_CSID = DC_CSID;
		this.DC_State = DC_State;
		this.DC_Msg = DC_Msg;
		this.DC_Picture = DC_Picture;
		this.DC_CreateDate = DC_CreateDate;
		this.StudentName = StudentName;
		this.CSName = CSName;
	}

}
