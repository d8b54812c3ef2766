/*
 * Serializable message record built by fastjson from JSON. It holds the message id, a sender id,
 * the sender's name and picture, the message text and a state, all as strings.
 */
package com.welderen.hscollege.model;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MsgModel implements Serializable {
    public String ID;
    public String SID;
    public String StuName;
    public String StuPicture;
    public String Msg;
    /**
     * The state is text, so any check on it must compare strings.
     */
    public String State;

	/**
	 * fastjson passes the six named keys to these parameters, and each value is copied into its
	 * field.
	 */
	@JSONCreator
	public MsgModel(@JSONField(name = "ID") String ID,
			@JSONField(name = "SID") String SID,
			@JSONField(name = "StuName") String StuName,
			@JSONField(name = "StuPicture") String StuPicture,
			@JSONField(name = "Msg") String Msg,
			@JSONField(name = "State") String State
			) {
		this.ID = ID;
		this.SID = SID;
		this.StuName = StuName;
		this.StuPicture=StuPicture;
		this.Msg=Msg;
		this.State = State;
	}
}
