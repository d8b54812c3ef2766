/*
 * Thin wrapper over one private SharedPreferences file for the logged-in user: string getters fall
 * back to an empty string, setters commit synchronously, and cleanData wipes the whole file.
 */
package com.welderen.hscollege.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前登录用户的信息，保存在SharedPreferences中。登录时保存的键：ID, NAME, COMPANY, JOB, PHONE,
 * ICON, AREA, INDUSTRY；另有位置开关、城市和定位结果。
 */
public class UserData {

	private static final String PREFS_NAME = "user_data";
	private static final String KEY_SET_POSITION = "SET_POSITION";
	private static final String KEY_CITY = "CITY";
	private static final String KEY_LOCATION = "LOCATION";

	private SharedPreferences mPrefs;

	private UserData(Context context) {
		// The application context is used, so a wrapper never holds an activity.
		mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
	}

	// SharedPreferences由系统按名称缓存，每次取用都读到同一份数据
	public static UserData getInstance(Context context) {
		return new UserData(context);
	}

	/** 未保存的键返回空串 */
	public String getString(String key) {
		return mPrefs.getString(key, "");
	}

	public void save(String key, String value) {
		mPrefs.edit().putString(key, value).commit();
	}

	/** keys与values按下标一一对应 */
	public void save(String[] keys, String[] values) {
		SharedPreferences.Editor editor = mPrefs.edit();
		// Every key needs a value at the same index; a shorter values array throws
		// ArrayIndexOutOfBoundsException before anything is committed.
		for (int i = 0; i < keys.length; i++) {
			editor.putString(keys[i], values[i]);
		}
		editor.commit();
	}

	public String getId() {
		return getString("ID");
	}

	/** 没有登录用户 */
	public boolean isEmpty() {
		// Also true if ID was saved as an empty string.
		return getId().equals("");
	}

	public boolean getSetPosition() {
		// Defaults to false when never set.
		return mPrefs.getBoolean(KEY_SET_POSITION, false);
	}

	public void setSetPosition(boolean setPosition) {
		mPrefs.edit().putBoolean(KEY_SET_POSITION, setPosition).commit();
	}

	public String getCity() {
		return getString(KEY_CITY);
	}

	public void setCity(String city) {
		save(KEY_CITY, city);
	}

	/** 定位结果，格式 "纬度,经度" */
	public String getLocation() {
		return getString(KEY_LOCATION);
	}

	public void setLocation(String location) {
		save(KEY_LOCATION, location);
	}

	/** 退出登录，清除全部数据 */
	public void cleanData() {
		// Clears everything in the file, including city, location and the SET_POSITION flag.
		mPrefs.edit().clear().commit();
	}
}
