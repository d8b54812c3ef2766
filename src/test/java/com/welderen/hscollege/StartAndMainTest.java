/*
 * Drives StartActivity and MainActivity under Robolectric, advancing the main looper by hand so
 * that posted and delayed work runs inside each test. Guard is installed around single steps,
 * either to make connections to port 8080 fail or to catch System.exit, and the previous security
 * manager is always put back in a finally block. Intents are read with getNextStartedActivity,
 * which removes each one it returns, so every check sees only what the last action started.
 * NoticeAdapter and SelectionView are also checked on their own, without an activity.
 */
package com.welderen.hscollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welderen.frame.manage.ActsManager;
import com.welderen.frame.net.NetWork;
import com.welderen.hscollege.activity.BjzmActivity;
import com.welderen.hscollege.activity.CollegeActivity;
import com.welderen.hscollege.activity.GxdktActicity;
import com.welderen.hscollege.activity.HsxyhActivity;
import com.welderen.hscollege.activity.LoginActivity;
import com.welderen.hscollege.activity.MainActivity;
import com.welderen.hscollege.activity.NoticeActivity;
import com.welderen.hscollege.activity.StartActivity;
import com.welderen.hscollege.activity.YpzyflActivity;
import com.welderen.hscollege.adapter.NoticeAdapter;
import com.welderen.hscollege.model.NoticeModel;
import com.welderen.hscollege.widget.NoticeGallery;
import com.welderen.hscollege.widget.SelectionView;

import java.security.Permission;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, notices, buttons, back and exit, and NoticeAdapter's wrap-around. */
public class StartAndMainTest extends AppTest {

	/** Lets everything but System.exit (its status is kept) and, while offline, connects to 8080. */
	static class Guard extends SecurityManager {
		/**
		 * When true, checkConnect refuses port 8080; when false, Guard only traps exits.
		 */
		boolean offline;
		/**
		 * Stays null until checkExit runs; after that it holds the status passed to System.exit.
		 */
		Integer exitStatus;

		/**
		 * Both overloads allow everything, so only the connect and exit checks below can refuse.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkPermission(Permission perm, Object context) {
		}

		@Override
		public void checkConnect(String host, int port) {
			if (offline && port == 8080) {
				throw new SecurityException("offline");
			}
		}

		@Override
		public void checkExit(int status) {
			// The status is stored before throwing. The throw stops System.exit from ending the
			// test JVM.
			exitStatus = status;
			throw new SecurityException("exit " + status);
		}
	}

	/**
	 * Sends a full press, down then up, then runs whatever the key handling posted to the main
	 * looper.
	 */
	static void back(MainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startOpensMain() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Two seconds of looper time let StartActivity's delayed step run without any real
		// waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(MainActivity.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	@Test
	public void noticesRetryShowAdvanceAndOpen() {
		SecurityManager old = System.getSecurityManager();
		Guard guard = new Guard();
		// Set before MainActivity is built, so its first notice load fails and the loading text
		// turns into the retry message.
		guard.offline = true;
		System.setSecurityManager(guard);
		ActivityController<MainActivity> controller;
		final TextView loading;
		try {
			controller = Robolectric.buildActivity(MainActivity.class).setup();
			loading = (TextView) controller.get().findViewById(R.id.tv_notice_loading);
			waitFor(() -> "加载失败，点击重试".equals(loading.getText().toString()));
		} finally {
			// Restored before the retry click, so the reload and the direct request below can
			// connect.
			System.setSecurityManager(old);
		}
		MainActivity main = controller.get();
		final TextView title = (TextView) main.findViewById(R.id.tv_notice_title);
		SelectionView dots = (SelectionView) main.findViewById(R.id.selection_view);
		// Fetches the same list the screen loads, to know which titles to expect and in which
		// order.
		final List<NoticeModel> notices = JSON.parseArray(NetWork.doRequest("GetBulletinBoardList.ashx"),
				NoticeModel.class);
		// Clicking the failed loading text starts a new load; afterwards the title should show
		// notice 0.
		loading.performClick();
		waitFor(() -> title.getText().toString().equals(notices.get(0).BB_Title));
		assertEquals(View.GONE, loading.getVisibility());
		// Three dots for three notices. The assertions expect the checked dot's id to equal the
		// index of the shown notice.
		assertEquals(3, dots.getChildCount());
		assertEquals(0, dots.getCheckedRadioButtonId());

		// a new resume starts the timer, whose first tick comes at once
		controller.pause().resume();
		waitFor(() -> title.getText().toString().equals(notices.get(1).BB_Title));
		assertEquals(1, dots.getCheckedRadioButtonId());

		NoticeGallery gallery = (NoticeGallery) main.findViewById(R.id.gl_notice);
		// Clicking the selected item, which is notice 1 after the tick, starts NoticeActivity.
		// That intent is then given to a new NoticeActivity to check the title it shows.
		gallery.performItemClick(gallery.getSelectedView(), gallery.getSelectedItemPosition(), 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		controller.pause().stop().destroy();
		NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
		assertEquals(notices.get(1).BB_Title, ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void buttonsAskForLoginThenOpenTheirScreens() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ShadowActivity shadow = shadowOf(main);
		main.findViewById(R.id.bt_hssy).performClick();
		assertEquals(CollegeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		int[] buttons = { R.id.bt_gxdkt, R.id.bt_hsxyh, R.id.bt_bjzm, R.id.bt_ypzyfl };
		Class<?>[] screens = { GxdktActicity.class, HsxyhActivity.class, BjzmActivity.class, YpzyflActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			// Before login, each of the four buttons starts LoginActivity instead, with TYPE 1 to
			// 4 in button order. The default 0 would mean the extra is missing.
			Intent login = shadow.getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
			assertEquals(i + 1, login.getIntExtra("TYPE", 0));
		}
		// After loginAs, the same buttons should open their own screens directly.
		loginAs("13800000001");
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		}
		// These two buttons only show a toast and start nothing, so the intent queue stays empty.
		main.findViewById(R.id.bt_wgezx).performClick();
		main.findViewById(R.id.bt_xesxz).performClick();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("功能建设中", ShadowToast.getTextOfLatestToast());
		assertNull(shadow.getNextStartedActivity());
		controller.pause().stop().destroy();
	}

	@Test
	public void backClosesMenuThenExitEndsTheApp() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// This first CollegeActivity is built from the intent that main started, so it is the one
		// the manager should report as current.
		main.findViewById(R.id.bt_hssy).performClick();
		CollegeActivity college = Robolectric
				.buildActivity(CollegeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// a window the system destroys without finish() leaves the manager
		Robolectric.buildActivity(CollegeActivity.class).setup().pause().stop().destroy();
		assertSame(college, ActsManager.getInstance().getCurrentActivity());

		// ivLeft opens the menu. The first back closes it, hiding iv_replay, and shows no exit
		// dialog.
		main.findViewById(R.id.ivLeft).performClick();
		back(main);
		assertFalse(main.findViewById(R.id.iv_replay).isShown());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With the menu closed, the second back opens the exit confirmation instead.
		back(main);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定要退出示例学堂？", shadowOf(dialog).getTitle().toString());
		SecurityManager old = System.getSecurityManager();
		// offline stays false; this Guard is only there to catch System.exit.
		Guard guard = new Guard();
		System.setSecurityManager(guard);
		try {
			// The negative button is the exit choice here. The assertions expect exit status 0 and
			// the open CollegeActivity to be finishing.
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			System.setSecurityManager(old);
		}
		assertEquals(Integer.valueOf(0), guard.exitStatus);
		assertTrue(college.isFinishing());
		controller.pause().stop().destroy();
	}

	@Test
	public void noticePositionsWrapOntoTheList() {
		final NoticeAdapter adapter = new NoticeAdapter(RuntimeEnvironment.getApplication(), 100, 42,
				new TextView(RuntimeEnvironment.getApplication()));
		// Before refresh the list is empty and getCount is 0.
		assertEquals(0, adapter.getCount());
		adapter.refresh();
		waitFor(() -> !adapter.isListEmpty());
		assertEquals(3, adapter.getRealCount());
		// Once loaded, getCount reports Integer.MAX_VALUE. The assertions map positions back onto
		// the three notices as position modulo 3: 7 gives 1, MAX_VALUE - 1 gives 0, and MAX_VALUE
		// - 2 gives 2.
		assertEquals(Integer.MAX_VALUE, adapter.getCount());
		assertEquals(1, adapter.getListPosition(7));
		assertSame(adapter.getItem(0), adapter.getItem(Integer.MAX_VALUE - 1));
		assertSame(adapter.getItem(2), adapter.getItem(Integer.MAX_VALUE - 2));

		// the dots: a rejected count leaves none, and the earlier count builds them again
		SelectionView dots = new SelectionView(RuntimeEnvironment.getApplication());
		assertTrue(dots.initSelectionView(3));
		assertFalse(dots.initSelectionView(7));
		assertTrue(dots.initSelectionView(3));
		assertEquals(3, dots.getChildCount());
	}
}
