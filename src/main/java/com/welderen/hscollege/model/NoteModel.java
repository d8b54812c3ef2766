package com.welderen.hscollege.model;

import java.io.Serializable;

/**
 * 备忘录Model
 */
public class NoteModel implements Serializable {
	public String title;
	public String content;
	public String time;

	public NoteModel(String title, String content, String time) {
		this.title = title;
		this.content = content;
		this.time = time;
	}
}
