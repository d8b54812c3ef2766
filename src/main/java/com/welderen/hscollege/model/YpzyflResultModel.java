/*
 * Holds a user model paired with a distance string, which fastjson builds from the JSON keys
 * "Student" and "Distance" through the annotated constructor.
 */
package com.welderen.hscollege.model;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class YpzyflResultModel implements Serializable {
	public 	UserModel Student;
	public 	String Distance;
	@JSONCreator
	public YpzyflResultModel(@JSONField(name="Student")UserModel Student,@JSONField(name="Distance")String Distance) {
		super();
		this.Student = Student;
		this.Distance = Distance;
	}
}
