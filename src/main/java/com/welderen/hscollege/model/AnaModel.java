/*
 * Serializable record with an id, content text, a picture value and a creation date, all kept as
 * strings.
 */
package com.welderen.hscollege.model;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AnaModel implements Serializable {

	public String ID;
	public String AI_Content;
	public String AI_Picture;
	public String AI_CreateDate;

	/**
	 * fastjson calls this constructor, passing the value of each named JSON key to the matching
	 * parameter, which is copied unchanged into its field.
	 */
	@JSONCreator
	public AnaModel(@JSONField(name = "ID") String ID,
			@JSONField(name = "AI_Content") String AI_Content,
			@JSONField(name = "AI_Picture") String AI_Picture,
			@JSONField(name = "AI_CreateDate") String AI_CreateDate) {
		this.ID = ID;
		this.AI_Content = AI_Content;
		this.AI_Picture = AI_Picture;
		this.AI_CreateDate = AI_CreateDate;
	}

}
