/*
 * Serializable teacher record built by fastjson from TT_-prefixed JSON keys plus ID. It holds the
 * picture, name, title, course, introduction and creation date as strings. KcjsModel nests one of
 * these as CI_Teacher, so the same constructor runs for nested teacher objects.
 */
package com.welderen.hscollege.model;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SzzrModel implements Serializable{
	public String ID;
	public String TT_Picture;
	public String TT_Name;
	public String TT_TeacherTitle;
	public String TT_Course;
	public String TT_Introduction;
	public String TT_CreateDate;

	/**
	 * fastjson binds each of the seven parameters to the JSON key named in its annotation, and
	 * every value is copied unchanged into its field.
	 */
	@JSONCreator
	public SzzrModel(@JSONField(name = "ID") String ID,
			@JSONField(name = "TT_Picture") String TT_Picture,
			@JSONField(name = "TT_Name") String TT_Name,
			@JSONField(name = "TT_TeacherTitle") String TT_TeacherTitle,
			@JSONField(name = "TT_Course") String TT_Course,
			@JSONField(name = "TT_Introduction") String TT_Introduction,
			@JSONField(name = "TT_CreateDate") String TT_CreateDate) {
		this.ID = ID;
		this.TT_Picture = TT_Picture;
		this.TT_Name=TT_Name;
		this.TT_TeacherTitle=TT_TeacherTitle;
		this.TT_Course=TT_Course;
		this.TT_Introduction=TT_Introduction;
		this.TT_CreateDate=TT_CreateDate;
	}
}
