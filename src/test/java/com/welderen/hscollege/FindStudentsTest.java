/*
 * Walks the find-students menus to lists of students by industry or by the user's own city, opens
 * a student's business card, and uses its remark field and exchange dialog. It borrows rows and
 * next from ForumTest: rows gives the texts of each adapter row, so a name's row index can be
 * found, and next builds the screen the last click started after checking its class. What a card
 * shows depends on who is logged in, so each test logs in first. A friend's card shows the phone;
 * other cards offer the exchange request instead.
 */
package com.welderen.hscollege;

import static com.welderen.hscollege.ForumTest.next;
import static com.welderen.hscollege.ForumTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welderen.hscollege.activity.BusinessCardActivity;
import com.welderen.hscollege.activity.CzxxActivity;
import com.welderen.hscollege.activity.CzxxIndustryActivity;
import com.welderen.hscollege.activity.CzxxResultActivity;
import com.welderen.hscollege.activity.HsxyhActivity;
import com.welderen.hscollege.model.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Finding fellow students by industry or area, and their business cards. */
public class FindStudentsTest extends AppTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the row showing the name and opens the card it starts. */
	private static BusinessCardActivity openCard(Activity result, String name) {
		ListView students = result.findViewById(R.id.listview);
		// No row view is passed; the row is chosen by the name's index among the rows.
		students.performItemClick(null, rows(students).indexOf(name), 0);
		return next(result, BusinessCardActivity.class);
	}

	private static CzxxResultActivity industryResult() {
		CzxxResultActivity result = Robolectric.buildActivity(CzxxResultActivity.class, new Intent()
				.putExtra("TITLE", "金融投资").putExtra("typeid", "1").putExtra("id", "1")).setup().get();
		waitFor(() -> !rows((ListView) result.findViewById(R.id.listview)).isEmpty());
		return result;
	}

	private static Dialog exchangeDialog(BusinessCardActivity card) {
		card.findViewById(R.id.bt_exchange_tel).performClick();
		// getLatestDialog returns whichever dialog showed last, so the click must open the
		// exchange dialog for it to be the one returned.
		return ShadowDialog.getLatestDialog();
	}

	/** Sends the text from the exchange dialog and waits for the toast. */
	private static void send(Dialog dialog, String msg, String toast) {
		((EditText) dialog.findViewById(R.id.et_msg)).setText(msg);
		dialog.findViewById(R.id.positiveButton).performClick();
		// Waits until the latest toast reads exactly the expected text.
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void findsByIndustryAndByAreaThenOpensTheCard() {
		loginAs("13800000002");
		HsxyhActivity hsxyh = Robolectric.buildActivity(HsxyhActivity.class).setup().get();
		((ListView) hsxyh.findViewById(R.id.listview)).performItemClick(null, 8, 0);
		CzxxActivity czxx = next(hsxyh, CzxxActivity.class);
		ListView menu = czxx.findViewById(R.id.listview);

		// Menu row 1 searches by industry; row 0, used later, searches by area.
		menu.performItemClick(null, 1, 0);
		CzxxIndustryActivity industries = next(czxx, CzxxIndustryActivity.class);
		ListView list = industries.findViewById(R.id.listview);
		// The industry list must load all five industries before its rows are indexed.
		waitFor(() -> rows(list).size() == 5);
		list.performItemClick(null, rows(list).indexOf("金融投资"), 0);
		CzxxResultActivity result = next(industries, CzxxResultActivity.class);
		assertEquals("金融投资", text(result, R.id.tv_bar_title));
		ListView students = result.findViewById(R.id.listview);
		waitFor(() -> rows(students).size() == 2);
		answerEmpty(field(result, "mAdapter"));
		// The industry result holds 王芳 but not 李华, even though 李华 shows up under the same industry
		// for other users.
		assertTrue(rows(students).contains("王芳"));
		assertFalse(rows(students).contains("李华"));
		BusinessCardActivity card = openCard(result, "王芳");
		assertEquals("姓名：王芳", text(card, R.id.bt_name));
		assertEquals("行业：金融投资", text(card, R.id.bt_industry));

		// by area: the user's own city
		menu.performItemClick(null, 0, 0);
		CzxxResultActivity area = next(czxx, CzxxResultActivity.class);
		// Searching by area titles the result with the logged-in user's city.
		assertEquals("北京", text(area, R.id.tv_bar_title));
		ListView near = area.findViewById(R.id.listview);
		waitFor(() -> rows(near).size() == 2);
		assertTrue(rows(near).contains("赵强"));
		assertFalse(rows(near).contains("王芳"));
	}

	@Test
	public void cardKeepsTheRemarkAndSendsAnExchangeRequestOnce() {
		loginAs("13800000003");
		CzxxResultActivity result = industryResult();
		BusinessCardActivity card = openCard(result, "李华");
		assertEquals("地区：北京", text(card, R.id.bt_area));
		// For user 3 this card is not a friend's, so the phone line is hidden.
		assertEquals(View.GONE, card.findViewById(R.id.bt_tel).getVisibility());
		((EditText) card.findViewById(R.id.et_remark)).setText("t3 同班");
		// Reopening the card shows the remark typed before, so setting the text alone keeps the
		// remark.
		card = openCard(result, "李华");
		assertEquals("t3 同班", text(card, R.id.et_remark));

		Dialog dialog = exchangeDialog(card);
		// A blank message is refused, and the dialog stays open.
		send(dialog, " ", "请输入内容");
		assertTrue(dialog.isShowing());
		send(dialog, "t3 交换名片", "发送成功");
		assertFalse(dialog.isShowing());
		dialog = exchangeDialog(card);
		// A second request to the same card is refused by the server, but the dialog still closes.
		send(dialog, "t3 再发一次", "已提交申请，请勿重复提交");
		assertFalse(dialog.isShowing());
	}

	@Test
	public void friendsCardShowsThePhoneAndAnUnknownUserFails() {
		loginAs("13800000001");
		BusinessCardActivity card = openCard(industryResult(), "王芳");
		assertEquals("电话：13800000003", text(card, R.id.bt_tel));
		assertEquals(View.GONE, card.findViewById(R.id.bt_exchange_tel).getVisibility());

		// A user id the server does not know makes the send fail, and the dialog stays open for
		// another try.
		UserModel nobody = new UserModel("99", "", "无名", "", "", null, "北京", "");
		card = Robolectric.buildActivity(BusinessCardActivity.class,
				new Intent().putExtra("MODEL", nobody)).setup().get();
		Dialog dialog = exchangeDialog(card);
		send(dialog, "t3 你好", "发送失败");
		assertTrue(dialog.isShowing());
	}
}
