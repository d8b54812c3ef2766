/*
 * Serializable city record (ID, CityName, PinYin) that fastjson builds through the annotated
 * constructor, one JSON key per field.
 */
package com.welderen.hscollege.model;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CityModel implements Serializable{
	public String ID;
	public String CityName;
	public String PinYin;

	@JSONCreator
	public CityModel(@JSONField(name = "ID") String ID,
			@JSONField(name = "CityName") String CityName,
			@JSONField(name = "PinYin") String PinYin) {
		this.ID = ID;
		this.CityName = CityName;
		this.PinYin = PinYin;
	}
}
