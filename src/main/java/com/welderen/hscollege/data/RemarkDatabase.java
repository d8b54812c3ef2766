/*
 * Stores per-user notes on other people's cards in SQLite, keyed by the pair of current user id
 * and card owner id. save keeps one row per pair by updating before inserting. findRemark reads
 * the note for a pair, and findAll turns the stored JSON back into UserModel objects for one user.
 */
package com.welderen.hscollege.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.welderen.hscollege.model.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片备注，保存在本机。一条记录对应 当前用户ID + 名片主人ID，同时保存名片主人的UserModel(JSON)。
 */
public class RemarkDatabase extends SQLiteOpenHelper {

	private static final String DB_NAME = "remark.db";
	private static final String TABLE = "remark";

	public RemarkDatabase(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, ownerid TEXT, model TEXT, remark TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 没有备注时返回空串 */
	public String findRemark(String userId, String ownerId) {
		String remark = "";
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT remark FROM " + TABLE + " WHERE userid = ? AND ownerid = ?",
				new String[] { userId, ownerId });
		// Only the first matching row is read; with save as the only writer, there is at most one.
		if (cursor.moveToFirst()) {
			remark = cursor.getString(0);
		}
		cursor.close();
		return remark;
	}

	/** 有记录则更新，否则插入 */
	public void save(String userId, String ownerId, String modelJson, String remark) {
		ContentValues values = new ContentValues();
		values.put("userid", userId);
		values.put("ownerid", ownerId);
		values.put("model", modelJson);
		values.put("remark", remark);
		SQLiteDatabase db = getWritableDatabase();
		int rows = db.update(TABLE, values, "userid = ? AND ownerid = ?",
				new String[] { userId, ownerId });
		// No row was updated, so this pair is new; updates keep the row's _id, which is why
		// findAll orders by first save.
		if (rows == 0) {
			db.insert(TABLE, null, values);
		}
	}

	/** 当前用户备注过的名片，按首次备注的先后 */
	public List<UserModel> findAll(String userId) {
		List<UserModel> list = new ArrayList<UserModel>();
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT model FROM " + TABLE + " WHERE userid = ? ORDER BY _id",
				new String[] { userId });
		while (cursor.moveToNext()) {
			// Each stored JSON string is parsed with fastjson into a UserModel.
			list.add(JSON.parseObject(cursor.getString(0), UserModel.class));
		}
		cursor.close();
		return list;
	}
}
