/*
 * Serializable pair of an id and an industry name, built by fastjson from the ID and IndustryName
 * JSON keys.
 */
package com.welderen.hscollege.model;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class IndustryModel implements Serializable {
	public String ID;
	public String IndustryName;

	@JSONCreator
	public IndustryModel(@JSONField(name = "ID") String ID,
			@JSONField(name = "IndustryName") String IndustryName) {
		this.ID = ID;
		this.IndustryName = IndustryName;

	}
}
