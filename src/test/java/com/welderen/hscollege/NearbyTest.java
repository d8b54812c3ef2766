/*
 * Tests the nearby menu's three entries: position 0 is local results by picked city, 1 is shake,
 * and 2 is the remark list. nearbyMenu places users 2 and 3 on the server, logs in user 4, and
 * stores a location and city in UserData before building the menu. row clicks a menu item and
 * returns the started intent, which is then used to build the target activity. touch sends raw
 * touch events to the letter strip.
 */
package com.welderen.hscollege;

import static com.welderen.hscollege.ForumTest.next;
import static com.welderen.hscollege.ForumTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welderen.frame.net.NetWork;
import com.welderen.hscollege.activity.BusinessCardActivity;
import com.welderen.hscollege.activity.CityActivity;
import com.welderen.hscollege.activity.SetPositionActivity;
import com.welderen.hscollege.activity.YpzyflActivity;
import com.welderen.hscollege.activity.YpzyflLocalResultActivity;
import com.welderen.hscollege.activity.YpzyflRemarkActivity;
import com.welderen.hscollege.activity.YpzyflShakeActivity;
import com.welderen.hscollege.activity.YpzyflShakeResultActivity;
import com.welderen.hscollege.data.CityDatabase;
import com.welderen.hscollege.data.UserData;
import com.welderen.hscollege.model.UserModel;

import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Students nearby (by location and city), shaking for them, and the remarks list. */
public class NearbyTest extends AppTest {

	/**
	 * Logs user 4 in where the app keeps a fix ("lat,lng") and a picked city; 李华 (Beijing, 2.8 km
	 * away) and 王芳 (Shanghai) stand where they were seeded. Returns the nearby menu.
	 */
	private static YpzyflActivity nearbyMenu(String city) {
		// Each entry is a user id, a "lat,lng" string and a city. They are sent to AddUserLocation
		// so that the server positions match the seed in every test.
		for (String[] at : new String[][] { { "2", "39.915,116.404", "北京" }, { "3", "31.2304,121.4737", "上海" } }) {
			NetWork.doRequest("AddUserLocation.ashx", new BasicNameValuePair("sid", at[0]),
					new BasicNameValuePair("location", at[1]), new BasicNameValuePair("city", at[2]));
		}
		loginAs("13800000004");
		UserData user = UserData.getInstance(RuntimeEnvironment.getApplication());
		// Stored as the string "39.93,116.43", the result of concatenating the two doubles.
		user.setLocation(39.93 + "," + 116.43);
		user.setCity(city);
		return Robolectric.buildActivity(YpzyflActivity.class).setup().get();
	}

	/**
	 * Clicks the list item with no view and id 0, so the menu must start its screen from the
	 * position alone.
	 */
	private static Intent row(YpzyflActivity menu, int position) {
		((ListView) menu.findViewById(R.id.listview)).performItemClick(null, position, 0);
		return shadowOf(menu).getNextStartedActivity();
	}

	private static void touch(View view, int action, float y) {
		// Each event has down time 0 and x fixed at 1, so only y decides which letter on the strip
		// is hit.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1, y, 0));
	}

	@Test
	public void localResultsFollowThePickedCity() {
		// The picked city is 深圳, where no seeded user stands, so the results must show the empty
		// toast and no rows.
		ActivityController<YpzyflLocalResultActivity> controller = Robolectric.buildActivity(
				YpzyflLocalResultActivity.class, row(nearbyMenu("深圳"), 0)).setup();
		YpzyflLocalResultActivity local = controller.get();
		waitFor(() -> "此地区没有学兄".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("深圳", ((TextView) local.findViewById(R.id.ivCity)).getText().toString());
		ListView list = local.findViewById(R.id.listview);
		assertTrue(rows(list).isEmpty());

		local.findViewById(R.id.ivCity).performClick();
		// The local results are paused while the city picker is in front, so the later resume acts
		// as the return from it.
		controller.pause();
		CityActivity city = next(local, CityActivity.class);
		ListView cities = city.findViewById(R.id.contacts_list_view);
		waitFor(() -> rows(cities).size() == 12);
		answerEmpty(city);
		// sorted by letter, the letter shown on each letter's first city; kept on the device
		assertEquals(Arrays.asList("B 北京", "C 成都", "重庆", "长沙", "G 广州", "H 杭州", "N 南京", "S 上海",
				"深圳", "T 天津", "W 武汉", "X 西安"), rows(cities));
		assertEquals(12, new CityDatabase(city).select().getCount());
		// the letter index: S is the 20th of 27 letters on the strip
		View letters = city.findViewById(R.id.alphabetButton);
		TextView letter = city.findViewById(R.id.section_toast_text);
		// A y of 19.5/27 of the height falls in the middle of the 20th slot, clear of its edges.
		// Releasing the touch hides the letter popup.
		touch(letters, MotionEvent.ACTION_DOWN, letters.getHeight() * 19.5f / 27);
		assertEquals("S", letter.getText().toString());
		assertEquals(View.VISIBLE, city.findViewById(R.id.section_toast_layout).getVisibility());
		touch(letters, MotionEvent.ACTION_UP, 0);
		assertEquals(View.GONE, city.findViewById(R.id.section_toast_layout).getVisibility());

		// Row 0 is the first sorted city. Picking it finishes the picker, and on resume the local
		// list reloads for that city.
		cities.performItemClick(null, 0, 0);
		assertTrue(city.isFinishing());
		controller.resume();
		assertEquals("北京", ((TextView) local.findViewById(R.id.ivCity)).getText().toString());
		waitFor(() -> rows(list).contains("李华(距离2.8公里)"));
		// The other seeded user stands in 上海 and must not appear in the 北京 list.
		assertFalse(rows(list).toString().contains("王芳"));

		local.findViewById(R.id.ivSet).performClick();
		assertEquals(SetPositionActivity.class.getName(),
				shadowOf(local).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shakeVibratesAndShowsStudentsWithinReach() throws Exception {
		// The activity is built without setup so that the accelerometer can be added to the sensor
		// manager before the activity is set up.
		ActivityController<YpzyflShakeActivity> controller = Robolectric.buildActivity(
				YpzyflShakeActivity.class, row(nearbyMenu("北京"), 1));
		YpzyflShakeActivity shake = controller.get();
		SensorManager sensors = (SensorManager) shake.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		controller.setup();

		// lying still is no shake; a jolt of 30 m/s² a moment later is
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 9.8f }).build());
		assertNull(shadowOf(shake).getNextStartedActivity());
		// Sleeping 150 ms lets real time pass between the still reading and the jolt.
		Thread.sleep(150);
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 30, 0, 9.8f }).build());
		Vibrator vibrator = (Vibrator) shake.getSystemService(Context.VIBRATOR_SERVICE);
		// A shake vibrates for 200 ms, then starts the result screen and finishes the shake
		// screen.
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
		YpzyflShakeResultActivity result = next(shake, YpzyflShakeResultActivity.class);
		assertTrue(shake.isFinishing());
		ListView list = result.findViewById(R.id.listview);
		waitFor(() -> rows(list).contains("李华(距离2.8公里)"));
		assertFalse(rows(list).toString().contains("王芳"));
		controller.pause();
	}

	@Test
	public void remarksListShowsTheCardsGivenARemark() {
		YpzyflActivity menu = nearbyMenu("北京");
		Intent remarks = row(menu, 2);
		// Before any remark exists, the remark list shows its empty toast and no rows.
		YpzyflRemarkActivity empty = Robolectric.buildActivity(YpzyflRemarkActivity.class, remarks).setup().get();
		assertEquals("暂无备忘录", ShadowToast.getTextOfLatestToast());
		assertTrue(rows((ListView) empty.findViewById(R.id.listview)).isEmpty());

		// The model carries id "2", matching the seeded user, so the remark belongs to that user.
		UserModel lihua = new UserModel("2", "", "李华", "华信投资有限公司", "投资总监", null, "北京", "金融投资");
		BusinessCardActivity card = Robolectric.buildActivity(BusinessCardActivity.class,
				new Intent().putExtra("MODEL", lihua)).setup().get();
		((EditText) card.findViewById(R.id.et_remark)).setText("t3 投资人");

		// No save button is clicked. The test expects the typed remark alone to be recorded, since
		// this freshly built list shows the card with that text.
		YpzyflRemarkActivity list = Robolectric.buildActivity(YpzyflRemarkActivity.class, row(menu, 2)).setup().get();
		assertEquals("我的备注", ((TextView) list.findViewById(R.id.tv_bar_title)).getText().toString());
		ListView names = list.findViewById(R.id.listview);
		assertEquals(Arrays.asList("李华"), rows(names));
		names.performItemClick(null, 0, 0);
		card = next(list, BusinessCardActivity.class);
		// Opening the card from the list shows the remark typed earlier.
		assertEquals("t3 投资人", ((TextView) card.findViewById(R.id.et_remark)).getText().toString());
	}
}
