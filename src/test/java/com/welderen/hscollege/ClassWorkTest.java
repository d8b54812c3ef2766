package com.welderen.hscollege;

import static com.welderen.hscollege.ForumTest.next;
import static com.welderen.hscollege.ForumTest.rows;
import static com.welderen.hscollege.ForumTest.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welderen.hscollege.activity.AnaActivity;
import com.welderen.hscollege.activity.BjzmActivity;
import com.welderen.hscollege.activity.BjzmGyzllActivity;
import com.welderen.hscollege.activity.BjzmGyzllClassActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The class screen's chat sections and chat, and the dean's words. */
public class ClassWorkTest extends AppTest {

	/** Opens the chat of the section named, from the class screen's row 3. */
	private static BjzmGyzllActivity chat(String section) {
		BjzmActivity bjzm = Robolectric.buildActivity(BjzmActivity.class).setup().get();
		((ListView) bjzm.findViewById(R.id.listview)).performItemClick(null, 3, 0);
		BjzmGyzllClassActivity sections = next(bjzm, BjzmGyzllClassActivity.class);
		ListView list = sections.findViewById(R.id.listview);
		waitFor(() -> rows(list).size() == 3);
		answerEmpty(field(sections, "mAdapter"));
		assertEquals(Arrays.asList("战略管理", "国学经典", "财务管理"), rows(list));
		list.performItemClick(null, rows(list).indexOf(section), 0);
		return next(sections, BjzmGyzllActivity.class);
	}

	/** The last row of the chat, once it is a message of the user's own (right-hand). */
	private static View lastOwnRow(BjzmGyzllActivity chat, String text) {
		ListView list = chat.findViewById(R.id.listview);
		waitFor(() -> rows(list).size() > 0 && rows(list).get(rows(list).size() - 1).equals(text));
		LinearLayout row = (LinearLayout) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals(Gravity.RIGHT, row.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		return row;
	}

	@Test
	public void deansWordsAndTheClassChat() {
		loginAs("13800000002");
		BjzmActivity bjzm = Robolectric.buildActivity(BjzmActivity.class).setup().get();
		((ListView) bjzm.findViewById(R.id.listview)).performItemClick(null, 4, 0);
		AnaActivity ana = next(bjzm, AnaActivity.class);
		ListView words = ana.findViewById(R.id.listview);
		waitFor(() -> rows(words).size() == 3);
		answerEmpty(field(ana, "mAdapter"));
		assertTrue(rows(words).get(0).startsWith("下月游学活动开始报名。"));

		BjzmGyzllActivity chat = chat("战略管理");
		assertEquals("战略管理", ((TextView) chat.findViewById(R.id.tv_bar_title)).getText().toString());
		ListView list = chat.findViewById(R.id.listview);
		waitFor(() -> rows(list).size() >= 3);
		answerEmpty(field(chat, "mAdapter"));
		assertEquals("老师好，想请教行业分析的方法。", rows(list).get(0));
		EditText msg = chat.findViewById(R.id.et_msg);
		msg.setText("t3 请问下次上课时间？");
		chat.findViewById(R.id.bt_send).performClick();
		lastOwnRow(chat, "t3 请问下次上课时间？");
		assertEquals("", msg.getText().toString());
	}

	@Test
	public void chatSendsAPictureAloneButNotBlankText() throws Exception {
		loginAs("13800000004");
		BjzmGyzllActivity chat = chat("财务管理");
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		((EditText) chat.findViewById(R.id.et_msg)).setText("  ");
		chat.findViewById(R.id.bt_send).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		ImageView image = chat.findViewById(R.id.iv_image);
		Drawable placeholder = image.getDrawable();
		image.performClick();
		takePhoto(chat);
		waitFor(() -> image.getDrawable() != placeholder);
		((EditText) chat.findViewById(R.id.et_msg)).setText("");
		chat.findViewById(R.id.bt_send).performClick();
		View row = lastOwnRow(chat, "");
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_pic).getVisibility());
	}
}
