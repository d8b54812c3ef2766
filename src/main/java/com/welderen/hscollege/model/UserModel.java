/*
 * Serializable user-profile record built by fastjson from ID and S_-prefixed JSON keys. It holds
 * the picture, real name, company, job, phone, city name and industry name, all as strings.
 */
package com.welderen.hscollege.model;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UserModel implements Serializable {
	public String ID;
	public String S_Picture;
	public String S_RealName;
	public String S_Company;
	public String S_Jobs;
	public String S_Phone;
	public String S_AreaCityName;
	public String S_IndustryName;

	/**
	 * Each of the eight parameters is bound to the JSON key named in its annotation. City and
	 * industry arrive as names, not ids, so no CityModel or IndustryModel lookup is needed to show
	 * them.
	 */
	@JSONCreator
	public UserModel(@JSONField(name = "ID") String ID,
			@JSONField(name = "S_Picture") String S_Picture,
			@JSONField(name = "S_RealName") String S_RealName,
			@JSONField(name = "S_Company") String S_Company,
			@JSONField(name = "S_Jobs") String S_Jobs,
			@JSONField(name = "S_Phone") String S_Phone,
			@JSONField(name = "S_AreaCityName") String S_AreaCityName,
			@JSONField(name = "S_IndustryName") String S_IndustryName) {
		this.ID = ID;
		this.S_Picture = S_Picture;
		this.S_RealName = S_RealName;
		this.S_Company = S_Company;
		this.S_Jobs = S_Jobs;
		this.S_Phone = S_Phone;
		this.S_AreaCityName = S_AreaCityName;
		this.S_IndustryName = S_IndustryName;
	}
}
