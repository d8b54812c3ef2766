/*
 * SQLite cache for the city list: callers clear it with delall, refill it through insert, and read
 * it back through select.
 */
package com.welderen.hscollege.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welderen.hscollege.model.CityModel;

/**
 * 城市列表的本地缓存。select()的列依次为 _id, ID, CityName, PinYin（第3列供AlphabetIndexer使用），
 * 按插入顺序返回，与CityActivity的列表一致。
 */
public class CityDatabase extends SQLiteOpenHelper {

	private static final String DB_NAME = "city.db";
	private static final String TABLE = "city";

	public CityDatabase(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, ID TEXT, CityName TEXT, PinYin TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void delall() {
		// Deletes every row; AUTOINCREMENT ids still never repeat, so a refill keeps rising _id
		// values and select keeps insertion order.
		getWritableDatabase().delete(TABLE, null, null);
	}

	public void insert(CityModel city) {
		ContentValues values = new ContentValues();
		values.put("ID", city.ID);
		values.put("CityName", city.CityName);
		values.put("PinYin", city.PinYin);
		// Fields are stored as given; a null model field becomes SQL NULL.
		getWritableDatabase().insert(TABLE, null, values);
	}

	public Cursor select() {
		// The caller owns the returned cursor and must close it.
		return getReadableDatabase().rawQuery(
				"SELECT _id, ID, CityName, PinYin FROM " + TABLE + " ORDER BY _id", null);
	}
}
