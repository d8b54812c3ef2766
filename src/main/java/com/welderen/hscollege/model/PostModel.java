/*
 * Serializable forum post that can be built in code from text fields or parsed from an org.json
 * JSONObject using FP_-prefixed keys. The parsing constructor turns empty picture strings into
 * null.
 */
package com.welderen.hscollege.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PostModel implements Serializable{
	/**
	 * A fixed serialVersionUID keeps Java-serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	public String id;
	public String title;
	public String content;
	public String time;
	public String authorName;
	public String userIcon;
	public String picture;
	public boolean isEssence;

	/**
	 * Constructor for building a post in code. id, userIcon and picture are not set and stay null.
	 */
	public PostModel(String title, String content,String time,
			String authorName,boolean isEssence) {
		this.title = title;
		this.content = content;
		this.time = time;
		this.authorName = authorName;
		this.isEssence = isEssence;
	}
	
	/**
	 * getString and getBoolean throw JSONException when a key is absent, so every one of the eight
	 * keys must be present.
	 */
	public PostModel(JSONObject entry) throws JSONException {
		id = entry.getString("ID");
		title = entry.getString("FP_Title");
		content = entry.getString("FP_Content");
		time = entry.getString("FP_CreateDate");
		picture = entry.getString("FP_Picture");
		// Empty strings are turned into null for both picture fields, so "no image" is always null
		// here.
		if(picture.equals("")) picture=null;
		authorName = entry.getString("FP_PostsAuthor");
		userIcon = entry.getString("FP_AuthorPicture");
		if(userIcon.equals("")) userIcon=null;
		// org.json's getBoolean accepts a JSON boolean or the strings "true" and "false" in any
		// case. Any other value throws JSONException.
		isEssence = entry.getBoolean("FP_IsEssence");
	}

}
