/*
 * Serializable course-application record (ID, CA_Schedule, CA_StayDemand) that fastjson builds
 * from JSON. JqkcModel holds one of these in its CourseApply field.
 */
package com.welderen.hscollege.model;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CourseApplyModel implements Serializable{
	public String ID;
	public String CA_Schedule;
	public String CA_StayDemand;

	/**
	 * Each parameter takes the JSON key named in its annotation and is stored unchanged.
	 */
	@JSONCreator
	public CourseApplyModel(@JSONField(name = "ID") String ID,
			@JSONField(name = "CA_Schedule") String CA_Schedule,
			@JSONField(name = "CA_StayDemand") String CA_StayDemand) {
		this.ID = ID;
		this.CA_Schedule = CA_Schedule;
		this.CA_StayDemand = CA_StayDemand;
	}
}
