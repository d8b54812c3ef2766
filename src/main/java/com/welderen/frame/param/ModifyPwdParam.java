/*
 * Builds the password-change request, sending the stored user id as sid together with the old and
 * new passwords as given.
 */
package com.welderen.frame.param;

import android.content.Context;

import com.welderen.frame.http.Parameter;
import com.welderen.hscollege.data.UserData;

public class ModifyPwdParam extends Parameter{

	public ModifyPwdParam(Context context, String oldPwd,String newPwd) {
		super("http://app.example:8080/Interface/UpdatePwd.ashx");
		setParam("sid", UserData.getInstance(context).getId());
		setParam("opwd", oldPwd);
		setParam("npwd", newPwd);
	}

}
