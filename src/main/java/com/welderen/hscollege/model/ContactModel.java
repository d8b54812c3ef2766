/*
 * Serializable friend record built only in code, with no JSON mapping. It holds an id, name,
 * phone, company, position, remark and pinyin as strings, and an image value as an int.
 */
package com.welderen.hscollege.model;

import java.io.Serializable;

/**
 * 好友Model
 * 
 */
public class ContactModel implements Serializable {
	public String id;
	public String name;
	public String phone;
	public String company;
	public int img;
	public String position;
	public String remark;
	public String pinyin;

	/**
	 * The eight arguments are copied in declaration order, so callers must pass them in that exact
	 * order, with img as the fifth.
	 */
	public ContactModel(String id, String name, String phone, String company,
			int img, String position, String remark, String pinyin) {
		this.id = id;
		this.name = name;
		this.phone = phone;
		this.company = company;
		this.img = img;
		this.position = position;
		this.remark = remark;
		this.pinyin=pinyin;
	}

}
