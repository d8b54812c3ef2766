/*
 * Record with an id, a sort value, a picture, an introduction and a creation date, built by
 * fastjson from AS_-prefixed JSON keys. It does not implement Serializable, so it cannot be passed
 * where a Serializable is required.
 */
package com.welderen.hscollege.model;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class SyjyModel {
	public String ID;
	public String AS_Sort;
	public String AS_Picture;
	public String AS_Introduction;
	public String AS_CreateDate;

	/**
	 * Each of the five parameters takes the JSON key named in its annotation and is stored
	 * unchanged.
	 */
	@JSONCreator
	public SyjyModel(@JSONField(name = "ID") String ID,
			@JSONField(name = "AS_Sort") String AS_Sort,
			@JSONField(name = "AS_Picture") String AS_Picture,
			@JSONField(name = "AS_Introduction") String AS_Introduction,
			@JSONField(name = "AS_CreateDate") String AS_CreateDate) {
		this.ID = ID;
		this.AS_Sort=AS_Sort;
		this.AS_Picture=AS_Picture;
		this.AS_Introduction=AS_Introduction;
		this.AS_CreateDate=AS_CreateDate;
	}
}
