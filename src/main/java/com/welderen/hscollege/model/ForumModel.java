/*
 * Serializable forum-post record that fastjson builds from JSON with FP_-prefixed keys. Every
 * value, including the date and picture fields, is kept as a string.
 */
package com.welderen.hscollege.model;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ForumModel implements Serializable{
	public String ID;
	 public String  FP_Picture;
	 public String  FP_Title;
	 public String  FP_Content;
	 public String  FP_PostsType;
	 public String  FP_PostsAuthor;
	 public String  FP_AuthorPicture;
	 public String  FP_CreateDate;

	/**
	 * fastjson maps the eight keys from ID to FP_CreateDate onto the fields of the same names.
	 * PostModel reads the same FP_ keys through org.json and also reads FP_IsEssence, which this
	 * class has no field for.
	 */
	@JSONCreator
	public ForumModel(@JSONField(name = "ID") String ID,
			@JSONField(name = "FP_Picture") String FP_Picture,
			@JSONField(name = "FP_Title") String FP_Title,
			@JSONField(name = "FP_Content") String FP_Content,
			@JSONField(name = "FP_PostsType") String FP_PostsType,
			@JSONField(name = "FP_PostsAuthor") String FP_PostsAuthor,
			@JSONField(name = "FP_AuthorPicture") String FP_AuthorPicture,
			@JSONField(name = "FP_CreateDate") String FP_CreateDate
			) {
		this.ID = ID;
		this.FP_Picture = FP_Picture;
		this.FP_Title = FP_Title;
		this.FP_Content=FP_Content;
		this.FP_PostsType=FP_PostsType;
		this.FP_PostsAuthor=FP_PostsAuthor;
		this.FP_AuthorPicture=FP_AuthorPicture;
		this.FP_CreateDate=FP_CreateDate;
	}
}
