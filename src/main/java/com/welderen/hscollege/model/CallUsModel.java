/*
 * Serializable contact-entry record with a name, contact text and creation date. It can be built
 * either by fastjson from JSON or directly in code from just a name and a contact.
 */
package com.welderen.hscollege.model;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CallUsModel implements Serializable{
	/**
	 * A fixed serialVersionUID keeps Java-serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	public String ID;
	public String CU_Name;
	public String CU_Contact;
	public String CU_CreateDate;

	/**
	 * fastjson uses this constructor, mapping the keys ID, CU_Name, CU_Contact and CU_CreateDate
	 * to their fields.
	 */
	@JSONCreator
	public CallUsModel(@JSONField(name = "ID") String ID,
			@JSONField(name = "CU_Name") String CU_Name,
			@JSONField(name = "CU_Contact") String CU_Contact,
			@JSONField(name = "CU_CreateDate") String CU_CreateDate) {
		this.ID = ID;
		this.CU_Name = CU_Name;
		this.CU_Contact = CU_Contact;
		this.CU_CreateDate = CU_CreateDate;
	}
	
	/**
	 * Constructor for building an entry in code. Only the name and contact are set, so ID and
	 * CU_CreateDate stay null.
	 */
	public CallUsModel(String Name,String Contact){
		CU_Name=Name;
		CU_Contact=Contact;
		
	}
}
