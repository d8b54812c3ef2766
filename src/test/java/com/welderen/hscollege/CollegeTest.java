/*
 * Drives the main screen into the college screen and each screen it opens under Robolectric,
 * checking the texts those screens load and the intents their clicks send. open clicks a view and
 * hands the resulting intent to start, which looks up the target class by name and builds a fresh
 * activity from that intent, so each screen runs its full setup path. listTexts waits until both
 * the list's adapter and its laid-out children reach the wanted count, then joins the list's
 * texts. CoursesTest reuses open, start and listTexts.
 */
package com.welderen.hscollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.TextView;

import com.welderen.hscollege.activity.CallUsActivity;
import com.welderen.hscollege.activity.CollegeActivity;
import com.welderen.hscollege.activity.MainActivity;
import com.welderen.hscollege.activity.PhotoActivity;
import com.welderen.hscollege.model.SyjyModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The college screen, opened from the main screen's hssy button, and its four buttons. */
public class CollegeTest extends AppTest {

	/** Clicks the view, then starts the activity the click asked for. */
	static Activity open(Activity from, int viewId) {
		// performClick runs the listener on this thread, so any intent it starts is already
		// recorded on the shadow when start reads it.
		from.findViewById(viewId).performClick();
		return start(from);
	}

	static Activity start(Activity from) {
		// getNextStartedActivity takes the recorded intent off the shadow, so each started intent
		// can be built only once; if the click started nothing, next is null and the next line
		// throws.
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			// The class is resolved by name so one helper can build whatever screen the click
			// chose; asSubclass throws ClassCastException if that class is not an Activity.
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			// setup runs create, start, postCreate, resume and visible, so the screen is laid out
			// and any load its lifecycle begins has started.
			return Robolectric.buildActivity(type, next).setup().get();
		} catch (ClassNotFoundException e) {
			// A missing class becomes a test failure instead of a checked exception, which keeps
			// open and start free of throws clauses.
			throw new AssertionError(e);
		}
	}

	/** Waits until the list shows at least the given rows, then returns the texts of its rows. */
	static String listTexts(Activity activity, int listId, final int rows) {
		final AbsListView list = (AbsListView) activity.findViewById(listId);
		// Both counts are needed: the adapter can hold the data before the list has created the
		// child views for it.
		waitFor(() -> list.getAdapter().getCount() >= rows && list.getChildCount() >= rows);
		return texts(list).toString();
	}

	@Test
	public void collegeShowsIntroAndOpensItsScreens() {
		// The main screen is only created, which is enough to click its button; it is destroyed
		// once the college screen is built.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
		final Activity college = open(main.get(), R.id.bt_hssy);
		main.destroy();
		assertTrue(college instanceof CollegeActivity);
		final TextView intro = (TextView) college.findViewById(R.id.tv_college_intro);
		// 最新的一条学院简介
		waitFor(() -> intro.getText().toString().contains("三千余名学员"));
		// an empty answer made at run time shows the failure text, as the "" literal does
		answerEmpty(college);
		assertEquals("加载失败", intro.getText().toString());

		// Each of these buttons opens a list screen that must show at least three rows, one of
		// which holds the expected line.
		assertTrue(listTexts(open(college, R.id.bt_szzr), R.id.listview, 3).contains("周文 副教授"));
		assertTrue(listTexts(open(college, R.id.bt_xygx), R.id.listview, 3)
				.contains("结识了许多志同道合的同学。"));

		// 相册：点第三张，大图从第三张开始
		Activity album = open(college, R.id.bt_college_album);
		listTexts(album, R.id.gridview, 4);
		answerEmpty(field(album, "mAdapter"));
		AbsListView grid = (AbsListView) album.findViewById(R.id.gridview);
		// Position 2 is passed both as the child and as the position, and the pager is expected to
		// open at that same index.
		grid.performItemClick(grid.getChildAt(2), 2, 0);
		Activity photo = start(album);
		assertEquals(2, ((ViewPager) photo.findViewById(R.id.pager)).getCurrentItem());
		// The photo list is shared through the static PhotoActivity.list; index 2 is the third
		// picture, so its path ends in album3.
		assertTrue(((SyjyModel) PhotoActivity.list.get(2)).AS_Picture.endsWith("/album3.png"));

		// 联系我们：网址、邮箱、电话三种意图
		Activity callUs = open(college, R.id.bt_call_us);
		assertTrue(callUs instanceof CallUsActivity);
		AbsListView contacts = (AbsListView) callUs.findViewById(R.id.listview);
		assertTrue(listTexts(callUs, R.id.listview, 8).contains("邮箱 : info@campus.example"));
		String[] expected = { "android.intent.action.CALL tel:0755-00000001",
				"android.intent.action.VIEW http://www.campus.example",
				"android.intent.action.SENDTO mailto:info@campus.example" };
		// Rows 0 to 2 map in order to the call, view and send-to intents; each intent is taken off
		// the shadow right after its click, so a later row never sees an earlier row's intent.
		for (int row = 0; row < 3; row++) {
			contacts.performItemClick(contacts.getChildAt(row), row, 0);
			Intent intent = shadowOf(callUs).getNextStartedActivity();
			// Action and data are joined with one space to match the expected pair.
			assertEquals(expected[row], intent.getAction() + " " + intent.getData());
		}
	}
}
