/*
 * Checks the data kept on the device: user values through UserData, per-owner remarks on business
 * cards through RemarkDatabase, and the city cache through CityDatabase. Each test writes through
 * one object and reads back through another object or a query, so the assertions show what
 * survives across instances and in what order rows come back.
 */
package com.welderen.hscollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.welderen.hscollege.data.CityDatabase;
import com.welderen.hscollege.data.RemarkDatabase;
import com.welderen.hscollege.data.UserData;
import com.welderen.hscollege.model.CityModel;
import com.welderen.hscollege.model.UserModel;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The device-side data: UserData, RemarkDatabase, CityDatabase. */
public class DataRulesTest extends AppTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void userDataKeepsUserPositionCityAndLocationUntilCleaned() {
		// The first instance is read again after a second instance cleans the data, which shows
		// both see the same stored values.
		UserData data = UserData.getInstance(context);
		assertTrue(data.isEmpty());
		assertFalse(data.getSetPosition());
		data.save(new String[] { "ID", "NAME" }, new String[] { "7", "张三" });
		data.save("JOB", "经理");
		data.setSetPosition(true);
		data.setCity("上海");
		data.setLocation("31.2,121.4");

		// 另一个实例读到同一份数据
		UserData again = UserData.getInstance(context);
		assertFalse(again.isEmpty());
		assertEquals("7", again.getId());
		assertEquals("张三", again.getString("NAME"));
		assertEquals("经理", again.getString("JOB"));
		// A key that was never saved reads back as the empty string, not null.
		assertEquals("", again.getString("PHONE"));
		assertTrue(again.getSetPosition());
		assertEquals("上海", again.getCity());
		assertEquals("31.2,121.4", again.getLocation());

		again.cleanData();
		// Cleaning through again is visible through data: position flag off and city and location
		// empty.
		assertTrue(data.isEmpty());
		assertFalse(data.getSetPosition());
		assertEquals("", data.getCity());
		assertEquals("", data.getLocation());
	}

	@Test
	public void remarkIsUpdatedInPlaceAndFindAllParsesTheCards() {
		RemarkDatabase db = new RemarkDatabase(context);
		UserModel two = new UserModel("2", "", "李四", "公司", "职位", null, "北京", "金融");
		UserModel three = new UserModel("3", "", "王五", "公司", "职位", null, "上海", "地产");
		// Before any save, a missing remark reads as the empty string.
		assertEquals("", db.findRemark("1", "2"));
		db.save("1", "2", JSON.toJSONString(two), "老同学");
		db.save("1", "3", JSON.toJSONString(three), "王");
		two.S_Company = "新公司";
		// Saving again for the same owner and card replaces both the remark and the stored card
		// instead of adding a row.
		db.save("1", "2", JSON.toJSONString(two), "老同学，在北京");
		// Owner 9's remark on card 2 is kept apart from owner 1's remark on the same card.
		db.save("9", "2", JSON.toJSONString(two), "别人的备注");

		assertEquals("老同学，在北京", db.findRemark("1", "2"));
		assertEquals("别人的备注", db.findRemark("9", "2"));
		// 一张名片一条，按首次备注的先后；存的是最后一次的名片
		List<UserModel> cards = db.findAll("1");
		assertEquals(2, cards.size());
		assertEquals("2", cards.get(0).ID);
		assertEquals("李四", cards.get(0).S_RealName);
		assertEquals("新公司", cards.get(0).S_Company);
		assertEquals("金融", cards.get(0).S_IndustryName);
		assertEquals("王五", cards.get(1).S_RealName);
	}

	@Test
	public void cityCacheIsReplacedAndSelectedInInsertOrder() {
		CityDatabase db = new CityDatabase(context);
		db.insert(new CityModel("9", "旧城", "J"));
		// delall empties the table, so the row inserted before it does not come back.
		db.delall();
		db.insert(new CityModel("2", "上海", "S"));
		db.insert(new CityModel("1", "北京", "B"));
		db.insert(new CityModel("6", "成都", "C"));

		Cursor cursor = db.select();
		StringBuilder rows = new StringBuilder();
		while (cursor.moveToNext()) {
			// Columns 1 to 3 are read and column 0 is skipped. Rows come back in insert order, not
			// sorted by id or letter.
			rows.append(cursor.getString(1)).append(cursor.getString(2)).append(cursor.getString(3)).append(' ');
		}
		cursor.close();
		assertEquals("2上海S 1北京B 6成都C ", rows.toString());
	}
}
