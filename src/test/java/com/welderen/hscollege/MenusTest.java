/*
 * Exercises the main screen's two side menus. For the left menu's music, a ShadowMediaPlayer
 * create listener records every MediaPlayer in creation order, so index 0 is the player built
 * during setup and index 1 the one made by replay. For the right menu, a friend request is sent
 * straight to the server before logging in as user 3. Its row is then checked, agreed to and
 * cleared, and the server's list and the empty-menu toast are both checked afterwards.
 */
package com.welderen.hscollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welderen.frame.net.NetWork;
import com.welderen.hscollege.activity.MainActivity;
import com.welderen.hscollege.activity.YpzyflSettingActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The left (music) and right (contact requests) menus of the main screen. */
public class MenusTest extends AppTest {

	@Test
	public void leftMenuPlaysPausesReplaysAndOpensSettings() {
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every media source reports a 60000 ms duration, so a player is not already at its end
		// when isPlaying is checked.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		MediaPlayer first = players.get(0);
		assertFalse(first.isPlaying());

		main.findViewById(R.id.ivLeft).performClick();
		assertTrue(first.isPlaying());
		// Going back closes the menu, which must stop the music and hide the replay button.
		StartAndMainTest.back(main);
		assertFalse(main.findViewById(R.id.iv_replay).isShown());
		assertFalse(first.isPlaying());

		main.findViewById(R.id.ivLeft).performClick();
		main.findViewById(R.id.iv_replay).performClick();
		// Idling the main looper runs the work posted by the replay click. Afterwards the first
		// player must be in END and a second player must be playing.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, players.size());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertTrue(players.get(1).isPlaying());

		main.findViewById(R.id.bt_setting).performClick();
		assertEquals(YpzyflSettingActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		controller.pause().stop().destroy();
	}

	/** The row of the list whose message is msg, or null. */
	private static View row(ListView list, String msg) {
		// Only the child views currently laid out are scanned, so a row that is not laid out is
		// not found and null is returned.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (msg.equals(((TextView) row.findViewById(R.id.tv_msg_content)).getText().toString())) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void rightMenuListsAgreesAndClears() {
		// user 3 has no requests in the seed; user 1, already a friend, sends one
		final String msg = "右侧菜单的申请";
		NetWork.doRequest("AddMakeFriends.ashx", new BasicNameValuePair("sid", "1"),
				new BasicNameValuePair("ssid", "3"), new BasicNameValuePair("msg", msg));
		loginAs("13800000003");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.ivRight).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView list = (ListView) main.findViewById(R.id.listview);
		// Rows appear only after the menu's request returns, so the row is looked up again once
		// the wait has passed.
		waitFor(() -> row(list, msg) != null);
		View row = row(list, msg);
		assertEquals("张明 申请与你交换联系方式", ((TextView) row.findViewById(R.id.tv_msg_title)).getText().toString());

		row.findViewById(R.id.bt_agree).performClick();
		// The row is looked up again on every check because the list may rebuild its views after
		// the agree answer. Success is shown by bt_agree_press becoming visible.
		waitFor(() -> row(list, msg) != null
				&& row(list, msg).findViewById(R.id.bt_agree_press).getVisibility() == View.VISIBLE);

		main.findViewById(R.id.iv_clear).performClick();
		waitFor(() -> list.getAdapter().getCount() == 0);
		// After clearing, the server must hold no requests for user 3; its answer is an empty JSON
		// array.
		assertEquals("[]", NetWork.doRequest("GetMakeFriendsList.ashx", new BasicNameValuePair("userid", "3")));

		StartAndMainTest.back(main);
		main.findViewById(R.id.ivRight).performClick();
		waitFor(() -> "暂无消息".equals(ShadowToast.getTextOfLatestToast()));
		controller.pause().stop().destroy();
	}
}
