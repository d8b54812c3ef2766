package com.welderen.hscollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.welderen.hscollege.activity.CzxxActivity;
import com.welderen.hscollege.activity.ForumActivity;
import com.welderen.hscollege.activity.HsxyhActivity;
import com.welderen.hscollege.activity.MainActivity;
import com.welderen.hscollege.activity.MyInfoActivity;
import com.welderen.hscollege.data.UserData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The alumni screen, its user header and the rows of assets/Content.txt. */
public class AlumniTest extends AppTest {

	@Test
	public void alumniShowsUserAndRowsAndOpensTheirScreens() {
		loginAs("13800000001");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
		main.get().findViewById(R.id.bt_hsxyh).performClick();
		ActivityController<HsxyhActivity> controller = Robolectric
				.buildActivity(HsxyhActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
		main.destroy();
		HsxyhActivity alumni = controller.get();
		TextView user = (TextView) alumni.findViewById(R.id.bt_user);
		assertEquals("张明", user.getText().toString());

		ListView list = (ListView) alumni.findViewById(R.id.listview);
		assertEquals(9, list.getAdapter().getCount());
		assertTrue(CollegeTest.listTexts(alumni, R.id.listview, 2).contains("校友会简介"));
		String[] titles = { "学兄论坛", "商机交流", "查找学兄" };
		Class<?>[] screens = { ForumActivity.class, ForumActivity.class, CzxxActivity.class };
		for (int i = 0; i < 3; i++) {
			list.performItemClick(null, 6 + i, 0);
			Intent intent = shadowOf(alumni).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals(titles[i], intent.getStringExtra("TITLE"));
			assertEquals(i < 2 ? String.valueOf(i + 1) : null, intent.getStringExtra("typeid"));
		}
		list.performItemClick(null, 5, 0);
		assertNull(shadowOf(alumni).getNextStartedActivity());

		Activity info = CollegeTest.open(alumni, R.id.bt_user);
		assertTrue(info instanceof MyInfoActivity);
		// 回到本页时重读用户名
		UserData.getInstance(RuntimeEnvironment.getApplication()).save("NAME", "张明明");
		controller.pause().resume();
		assertEquals("张明明", user.getText().toString());
	}
}
