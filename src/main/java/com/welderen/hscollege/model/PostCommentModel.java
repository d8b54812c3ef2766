/*
 * A reply to a post, read directly from an org.json JSONObject. It is not Serializable, unlike
 * most of the models here.
 */
package com.welderen.hscollege.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子回复model
 * 
 */
public class PostCommentModel  {
	public String name;//C_CommentAuthor
	public String time;//C_CreateDate
	public String content;//C_Content
	public String userIcon;//C_AuthorPicture

	/**
	 * getString throws JSONException when any of the four keys is missing, so a partial entry
	 * yields no object.
	 */
	public PostCommentModel(JSONObject entry) throws JSONException {
		name = entry.getString("C_CommentAuthor");
		time = entry.getString("C_CreateDate");
		content = entry.getString("C_Content");
		userIcon=entry.getString("C_AuthorPicture");
		// An empty picture string becomes null, so callers only need to test for null to know
		// there is no icon.
		if(userIcon.equals("")) userIcon=null;
		
	}
}
