/*
 * Builds the request for the post-creating endpoint from typeid, sid, title and content;
 * addImageFile can attach an image under the pic key after construction.
 */
package com.welderen.frame.param;

import com.welderen.frame.http.Parameter;

import java.io.File;

public class AddPostParam extends Parameter {

	public AddPostParam(String typeid, String sid,String title,String content) {
		super("http://app.example:8080/Interface/AddPosts.ashx");

		setParam("typeid", typeid);
		setParam("sid", sid);
		setParam("title", title);
		setParam("content", content);
		
	}
	
	public void addImageFile(File imgFile){
		setParam("pic", imgFile);
	}

}
