/*
 * Builds the request for the comment-adding endpoint, taking sid from the stored user data under
 * key ID rather than from the caller, with fpid and content passed through.
 */
package com.welderen.frame.param;

import android.content.Context;

import com.welderen.frame.http.Parameter;
import com.welderen.hscollege.data.UserData;

public class AddCommentParam extends Parameter {

	public AddCommentParam(Context context, String fpid, String content) {
		super("http://app.example:8080/Interface/AddComment.ashx");

		UserData userData = UserData.getInstance(context);
		setParam("sid", userData.getString("ID"));
		setParam("fpid", fpid);
		setParam("content", content);
	}
}
