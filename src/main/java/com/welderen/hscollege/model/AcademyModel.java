/*
 * Serializable academy record that fastjson builds through the annotated constructor. The
 * constructor maps the JSON keys ID, AI_Introduction and AI_CreateDate onto the public fields of
 * the same names.
 */
package com.welderen.hscollege.model;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AcademyModel implements Serializable{
	/**
	 * A fixed serialVersionUID keeps Java-serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	
    public String ID;
    public String AI_Introduction;
    public String AI_CreateDate;

	@JSONCreator
	public AcademyModel(@JSONField(name = "ID") String ID,
			@JSONField(name = "AI_Introduction") String AI_Introduction,
			@JSONField(name = "AI_CreateDate") String AI_CreateDate){
		this.ID = ID;
		this.AI_Introduction=AI_Introduction;
		this.AI_CreateDate=AI_CreateDate;
	}
}
