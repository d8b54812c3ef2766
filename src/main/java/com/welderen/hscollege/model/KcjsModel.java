/*
 * Serializable course-introduction record built by fastjson from CI_-prefixed JSON keys. It
 * carries the teacher both as an id string and as a nested SzzrModel object, next to title, class
 * hours, starting place, content and creation date.
 */
package com.welderen.hscollege.model;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class KcjsModel implements Serializable{
	public String ID;
	public String CI_Title;
	public String CI_ClassHour;
	public String CI_StartingPlace;
	public String CI_Content;
	public String CI_TeacherID;
	/**
	 * A nested teacher object that fastjson builds as a SzzrModel through that class's annotated
	 * constructor from the CI_Teacher JSON object.
	 */
	public SzzrModel CI_Teacher;
	public String CI_CreateDate;

	/**
	 * Each of the eight parameters is bound to the JSON key named in its annotation and stored
	 * unchanged.
	 */
	@JSONCreator
	public KcjsModel(@JSONField(name = "ID") String ID,
			@JSONField(name = "CI_Title") String CI_Title,
			@JSONField(name = "CI_ClassHour") String CI_ClassHour,
			@JSONField(name = "CI_StartingPlace") String CI_StartingPlace,
			@JSONField(name = "CI_Content") String CI_Content,
			@JSONField(name = "CI_TeacherID") String CI_TeacherID,
			@JSONField(name = "CI_Teacher") SzzrModel CI_Teacher,
			@JSONField(name = "CI_CreateDate") String CI_CreateDate
			) {
		this.ID = ID;
		this.CI_Title = CI_Title;
		this.CI_ClassHour = CI_ClassHour;
		this.CI_StartingPlace=CI_StartingPlace;
		this.CI_Content=CI_Content;
		this.CI_TeacherID=CI_TeacherID;
		this.CI_Teacher=CI_Teacher;
		this.CI_CreateDate=CI_CreateDate;
	}
}
