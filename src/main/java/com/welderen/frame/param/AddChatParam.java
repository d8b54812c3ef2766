/*
 * Builds the parameter set for the dean-chat post endpoint, holding sid, csid and msg as given;
 * addImageFile adds an optional image under the pic key.
 */
package com.welderen.frame.param;

import android.content.Context;

import com.welderen.frame.http.Parameter;

import java.io.File;

public class AddChatParam extends Parameter {
	public AddChatParam(Context context, String sid,String csid,String msg) {
		super("http://app.example:8080/Interface/AddDeanChat.ashx");
		setParam("sid", sid);
		setParam("csid", csid);
		setParam("msg", msg);
	}
	
	public void addImageFile(File imgFile){
		setParam("pic", imgFile);
	}
}
