/*
 * Serializable shared-item record built only in code, holding an id, title, content, time, author
 * name and picture as strings.
 */
package com.welderen.hscollege.model;

import java.io.Serializable;

public class ShareModel implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String id;
	public String title;
	public String content;
	public String time;
	public String authorName;
	public String picture;

	/**
	 * The id field is not set by this constructor and stays null until assigned.
	 */
	public ShareModel(String title, String content, String time,String authorName,String picture) {
		this.title = title;
		this.content = content;
		this.time = time;
		this.authorName=authorName;
		this.picture=picture;
	}

}
