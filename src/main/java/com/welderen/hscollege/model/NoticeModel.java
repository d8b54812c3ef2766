/*
 * Serializable bulletin record built by fastjson from BB_-prefixed JSON keys plus ID. It holds the
 * title, content, a sort value, a picture and the creation date, all as strings.
 */
package com.welderen.hscollege.model;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class NoticeModel implements Serializable{
	/**
	 * A fixed serialVersionUID keeps Java-serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	public String ID;
	public String BB_Title;
	public String BB_Content;
	public String BB_Sort;
	public String BB_Picture;
	public String BB_CreateDate;

	/**
	 * Each parameter takes the JSON key named in its annotation and is stored unchanged, so empty
	 * strings from the JSON stay empty strings.
	 */
	@JSONCreator
	public NoticeModel(@JSONField(name = "ID") String ID,
			@JSONField(name = "BB_Title") String BB_Title,
			@JSONField(name = "BB_Content") String BB_Content,
			@JSONField(name = "BB_Sort") String BB_Sort,
			@JSONField(name = "BB_Picture") String BB_Picture,
			@JSONField(name = "BB_CreateDate") String BB_CreateDate) {
		this.ID = ID;
		this.BB_Title = BB_Title;
		this.BB_Content = BB_Content;
		this.BB_Sort = BB_Sort;
		this.BB_Picture = BB_Picture;
		this.BB_CreateDate = BB_CreateDate;
	}
}
