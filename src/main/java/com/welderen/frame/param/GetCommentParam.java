/*
 * Builds the request for one page of comments under fpid; the page number is sent as its decimal
 * string.
 */
package com.welderen.frame.param;

import com.welderen.frame.http.Parameter;

public class GetCommentParam extends Parameter{

	public GetCommentParam(String fpid,int page) {
		super("http://app.example:8080/Interface/GetCommentList.ashx");
		
		setParam("fpid", fpid);
		setParam("page", String.valueOf(page));
	}

}
