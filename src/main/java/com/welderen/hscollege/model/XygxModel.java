/*
 * Record with an id, content, a student value and a creation date, built by fastjson from
 * SF_-prefixed JSON keys. Unlike most models here it is not Serializable.
 */
package com.welderen.hscollege.model;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class XygxModel {
	public String ID;
	public String SF_Content;
	public String SF_Student;
	public String SF_CreateDate;

	/**
	 * Each parameter takes the JSON key named in its annotation and is stored as given.
	 */
	@JSONCreator
	public XygxModel(@JSONField(name = "ID") String ID,
			@JSONField(name = "SF_Content") String SF_Content,
			@JSONField(name = "SF_Student") String SF_Student,
			@JSONField(name = "SF_CreateDate") String SF_CreateDate) {
		this.ID = ID;
		this.SF_Content = SF_Content;
		this.SF_Student = SF_Student;
		this.SF_CreateDate = SF_CreateDate;
	}

}
