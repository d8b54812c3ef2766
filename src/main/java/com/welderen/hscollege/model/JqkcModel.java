/*
 * Serializable course-schedule record that fastjson builds from JSON. It holds the name, start and
 * end dates, time, address, an integer state and a reminder, plus a nested course application.
 * Dates and times stay as strings.
 */
package com.welderen.hscollege.model;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class JqkcModel implements Serializable{
	public String ID;
	public String CourseName;
	public String CP_CourseStartDate;
	public String CP_CourseEndDate;
	public String CP_CourseTime;
	public String CP_Address;
	/**
	 * The only int field. fastjson must turn the CP_State JSON value into an int for the
	 * constructor to receive it.
	 */
	public int CP_State;
	public String CP_Reminder;
	/**
	 * A nested JSON object under the CourseApply key, which fastjson turns into a CourseApplyModel
	 * through that class's own annotated constructor.
	 */
	public CourseApplyModel CourseApply;

	/**
	 * Each of the nine parameters is bound to the JSON key named in its annotation and copied into
	 * the matching field.
	 */
	@JSONCreator
	public JqkcModel(@JSONField(name = "ID") String ID,
			@JSONField(name = "CourseName") String CourseName,
			@JSONField(name = "CP_CourseStartDate") String CP_CourseStartDate,
			@JSONField(name = "CP_CourseEndDate") String CP_CourseEndDate,
			@JSONField(name = "CP_CourseTime") String CP_CourseTime,
			@JSONField(name = "CP_Address") String CP_Address,
			@JSONField(name = "CP_State") int CP_State,
			@JSONField(name = "CP_Reminder") String CP_Reminder,
			@JSONField(name = "CourseApply") CourseApplyModel CourseApply) {
		this.ID = ID;
		this.CourseName = CourseName;
		this.CP_CourseStartDate = CP_CourseStartDate;
		this.CP_CourseEndDate = CP_CourseEndDate;
		this.CP_CourseTime = CP_CourseTime;
		this.CP_Address = CP_Address;
		this.CP_State = CP_State;
		this.CP_Reminder = CP_Reminder;
		this.CourseApply = CourseApply;
	}

}
