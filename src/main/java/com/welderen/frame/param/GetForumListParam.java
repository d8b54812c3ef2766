/*
 * Builds the request for one page of forum posts of a typeid, sending page as decimal text.
 */
package com.welderen.frame.param;

import com.welderen.frame.http.Parameter;

public class GetForumListParam extends Parameter{

	public GetForumListParam(String typeid,int page) {
		super("http://app.example:8080/Interface/GetForumPostsList.ashx");
		
		setParam("typeid", typeid);
		setParam("page", ""+page);
	}

}
