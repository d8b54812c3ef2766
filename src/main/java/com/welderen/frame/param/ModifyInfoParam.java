/*
 * Builds the student-update request; id always comes from stored user data, and each of name,
 * company and job falls back to the stored NAME, COMPANY or JOB value when passed null, so a
 * caller can change one field by passing null for the others.
 */
package com.welderen.frame.param;

import android.content.Context;

import com.welderen.frame.http.Parameter;
import com.welderen.hscollege.data.UserData;

public class ModifyInfoParam extends Parameter {

	public ModifyInfoParam(Context context, String name,String company,String job) {
		super("http://app.example:8080/Interface/UpdateStudent.ashx");
		
		UserData userData = UserData.getInstance(context);
		setParam("id", userData.getId());
		// Only null triggers the fallback; an empty string is sent as it is.
		if(name == null){
			setParam("realName", userData.getString("NAME"));
		}else{
			setParam("realName", name);
		}
		
		if(company == null){
			setParam("company", userData.getString("COMPANY"));
		}else{
			setParam("company", company);
		}
		
		if(job == null){
			setParam("jobs", userData.getString("JOB"));
		}else{
			setParam("jobs", job);
		}
	}

}
