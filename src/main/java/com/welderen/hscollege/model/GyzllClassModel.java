/*
 * Serializable record with an id, a name, a sort value and a creation date, built by fastjson
 * through the annotated constructor.
 */
package com.welderen.hscollege.model;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GyzllClassModel implements Serializable {
	public String ID;
	public String CS_Name;
	/**
	 * The sort value is stored as a string, so ordering by it compares text: "10" sorts before
	 * "9".
	 */
	public String CS_Sort;
	public String CS_CreateDate;

	@JSONCreator
	public GyzllClassModel(@JSONField(name = "ID") String ID,
			@JSONField(name = "CS_Name") String CS_Name,
			@JSONField(name = "CS_Sort") String CS_Sort,
			@JSONField(name = "CS_CreateDate") String CS_CreateDate) {
		this.ID = ID;
		this.CS_Name = CS_Name;
		this.CS_Sort = CS_Sort;
		this.CS_CreateDate = CS_CreateDate;

	}
}
