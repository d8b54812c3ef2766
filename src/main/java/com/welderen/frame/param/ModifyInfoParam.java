package com.welderen.frame.param;

import android.content.Context;

import com.welderen.frame.http.Parameter;
import com.welderen.hscollege.data.UserData;

public class ModifyInfoParam extends Parameter {

	public ModifyInfoParam(Context context, String name,String com,String pos) {
		super("http://app.example:8080/Interface/UpdateStudent.ashx");
		
		UserData ui = UserData.getInstance(context);
		setParam("id", ui.getId());
		if(name == null){
			setParam("realName", ui.getString("NAME"));
		}else{
			setParam("realName", name);
		}
		
		if(com == null){
			setParam("company", ui.getString("COMPANY"));
		}else{
			setParam("company", com);
		}
		
		if(pos == null){
			setParam("jobs", ui.getString("JOB"));
		}else{
			setParam("jobs", pos);
		}
	}

}
