/*
 * Serializable message record built only in code, holding an id, title, content, time and picture
 * as strings.
 */
package com.welderen.hscollege.model;

import java.io.Serializable;

/**
 * 消息model
 * 
 */
public class NewsModel implements Serializable{
	private static final long serialVersionUID = 1L;
	public String id;
	public String title;
	public String content;
	public String time;
	public String picture;
	
	/**
	 * The id field is not set here and stays null until a caller assigns it.
	 */
	public NewsModel(String title, String content,String time,String picture) {
		this.title = title;
		this.content = content;
		this.time = time;
		this.picture=picture;
	}

}
