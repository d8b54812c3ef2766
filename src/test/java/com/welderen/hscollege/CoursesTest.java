/*
 * Drives the course screen through the plan flow against the server: a user applies for a plan,
 * confirms it, and only a confirmed plan opens its detail. On the detail screen the schedule and
 * stay requests are edited, sent, and shown again after a resume. The helpers read plan state
 * straight from the server with NetWork.doRequest, switch the screen to its plan page, and press a
 * plan row's button while watching for either a new alert dialog or a new toast. Each test logs in
 * as a different user because plan states are kept per user and the tests change them.
 */
package com.welderen.hscollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.welderen.frame.net.NetWork;
import com.welderen.hscollege.activity.ForenoticeDetailActicity;
import com.welderen.hscollege.activity.GxdktActicity;
import com.welderen.hscollege.activity.MainActivity;
import com.welderen.hscollege.model.CourseApplyModel;
import com.welderen.hscollege.model.JqkcModel;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The course screen (intro, plans with apply and confirm, pages, chat) and the
 * course detail with its schedule and stay. Course states are per user: 3 and 4 start with none,
 * 2 has plan 1 confirmed.
 */
public class CoursesTest extends AppTest {

	/**
	 * Returns the view's current text as a String; a view that is not a TextView throws
	 * ClassCastException.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The state the server holds for the user's course plan (1 not asked .. 4 refused). */
	static int state(String userId, int plan) {
		// Reads page 1 of the user's plan list and picks element plan - 1, so plan is 1-based and
		// must lie on the first page; for example, state("3", 1) is the CP_State of the first
		// element.
		return JSON.parseArray(NetWork.doRequest("GetCoursePlanList.ashx", new BasicNameValuePair("userid", userId),
				new BasicNameValuePair("page", "1")), JqkcModel.class).get(plan - 1).CP_State;
	}

	/** The course screen on its plan page, the first two plans shown (below the list's header). */
	static ListView plans(Activity gxdkt) {
		// The button flips the ViewFlipper to the plan list. Three rows are awaited, the header
		// plus two plans, so plan numbers can double as child indexes.
		gxdkt.findViewById(R.id.bt_forenotice).performClick();
		CollegeTest.listTexts(gxdkt, R.id.lv_forenotice, 3);
		return (ListView) gxdkt.findViewById(R.id.lv_forenotice);
	}

	/** Presses the plan row's button, which must read label; returns the dialog it brings. */
	static AlertDialog press(ListView plans, int plan, String label) {
		// getChildAt(plan) lines up with the plan number because the header is child 0 and the
		// list is at its top.
		Button button = (Button) plans.getChildAt(plan).findViewById(R.id.bt_function);
		assertEquals(label, button.getText().toString());
		// The latest dialog and the toast count are captured before the click, so the wait below
		// can tell which of the two outcomes happened.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		final int toasts = ShadowToast.shownToastCount();
		button.performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before || ShadowToast.shownToastCount() > toasts);
		// A null return means only a toast appeared, which callers read as a refused request.
		return ShadowAlertDialog.getLatestAlertDialog() == before ? null : ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void coursesShowIntroApplyConfirmAndChat() {
		// User 3 starts with no plan asked, so the first press applies.
		loginAs("13800000003");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
		Activity gxdkt = CollegeTest.open(main.get(), R.id.bt_gxdkt);
		main.destroy();

		assertTrue(CollegeTest.listTexts(gxdkt, R.id.lv_intro, 3).contains("课程讲师：周文 副教授"));
		ListView intro = (ListView) gxdkt.findViewById(R.id.lv_intro);
		// Position 2 of the intro list starts the course detail screen.
		intro.performItemClick(intro.getChildAt(2), 2, 0);
		Activity course = CollegeTest.start(gxdkt);
		assertEquals("国学与领导力", text(course, R.id.tv_title));
		assertEquals("长期讲授传统文化与企业管理。", text(course, R.id.tv_teacher_intro));

		// The intro and plan buttons switch the flipper between the two lists; the last click
		// leaves it on the plan list for the loop below.
		ViewFlipper flipper = (ViewFlipper) gxdkt.findViewById(R.id.viewflipper);
		gxdkt.findViewById(R.id.bt_intro).performClick();
		assertEquals(R.id.lv_intro, flipper.getCurrentView().getId());
		ListView plans = plans(gxdkt);
		assertEquals(R.id.lv_forenotice, flipper.getCurrentView().getId());
		gxdkt.findViewById(R.id.bt_intro).performClick();
		assertEquals(R.id.lv_intro, flipper.getCurrentView().getId());
		gxdkt.findViewById(R.id.bt_forenotice).performClick();

		// 申请复训 → 已通过待确认 → 确认上课 → 已确认，可进详细
		String[] labels = { "申请复训", "确认上课", "参课申请已通过" };
		// There are two rounds. Round 0 applies and the server state becomes 2; round 1 confirms
		// and it becomes 3. After each dialog is accepted, the row shows the next label, for
		// example 确认上课 after round 0.
		for (int i = 0; i < 2; i++) {
			AlertDialog dialog = press(plans, 1, labels[i]);
			assertEquals("已提交申请", shadowOf(dialog).getTitle().toString());
			// i + 2 ties the server state to the round: 2 after applying, 3 after confirming.
			assertEquals(i + 2, state("3", 1));
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			final String next = labels[i + 1];
			waitFor(() -> texts(plans.getChildAt(1)).contains(next));
		}
		// Once the plan is confirmed, clicking its row starts the detail screen with the plan
		// model under MODEL, and that model's ID is 1.
		plans.performItemClick(plans.getChildAt(1), 1, 0);
		Intent detail = shadowOf(gxdkt).getNextStartedActivity();
		assertEquals(ForenoticeDetailActicity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", ((JqkcModel) detail.getSerializableExtra("MODEL")).ID);

		// The right bar button starts the chat screen, which shows a toast and finishes itself
		// straight away.
		gxdkt.findViewById(R.id.btn_bar_right).performClick();
		Activity chat = CollegeTest.start(gxdkt);
		assertEquals("此功能暂未开通", ShadowToast.getTextOfLatestToast());
		assertTrue(chat.isFinishing());
	}

	/** A row the server already moved on is refused with the toast; only confirmed rows open. */
	@Test
	public void staleApplyIsRefusedAndUnconfirmedRowsStayShut() {
		loginAs("13800000004");
		Activity gxdkt = Robolectric.buildActivity(GxdktActicity.class).setup().get();
		ListView plans = plans(gxdkt);
		answerEmpty(field(gxdkt, "mForenoticeAdapter"));
		// Applying for plan 2 as user 4 directly on the server moves its state on while the list
		// on screen still offers 申请复训; a return of 1 counts as accepted here.
		assertEquals(1, NetWork.doRequestRet("AddCourseApply.ashx", new BasicNameValuePair("cpid", "2"),
				new BasicNameValuePair("sid", "4"), new BasicNameValuePair("state", "1")));

		// The stale row's button brings only a toast, no dialog, and the server state stays at 2.
		assertNull(press(plans, 2, "申请复训"));
		assertEquals("已申请过此课程，请勿重复申请", ShadowToast.getTextOfLatestToast());
		assertEquals(2, state("4", 2));
		// An unconfirmed row starts no screen, so no intent is recorded.
		plans.performItemClick(plans.getChildAt(2), 2, 0);
		assertNull(shadowOf(gxdkt).getNextStartedActivity());
	}

	@Test
	public void detailSendsScheduleAndStayAndShowsThemAgain() {
		// User 2 already has plan 1 confirmed, so its row opens the detail without applying first.
		loginAs("13800000002");
		Activity gxdkt = Robolectric.buildActivity(GxdktActicity.class).setup().get();
		ListView plans = plans(gxdkt);
		plans.performItemClick(plans.getChildAt(1), 1, 0);
		ActivityController<ForenoticeDetailActicity> controller = Robolectric.buildActivity(
				ForenoticeDetailActicity.class, shadowOf(gxdkt).getNextStartedActivity()).setup();
		final Activity detail = controller.get();
		assertEquals("请携带学员证，着正装。", text(detail, R.id.tv_feature));
		// The schedule text comes from a load after setup, so it is waited for; the feature text
		// is already set by then.
		waitFor(() -> text(detail, R.id.tv_scheduling).equals("全天均可"));
		assertEquals("我愿意和其他学兄拼房\n不吸烟", text(detail, R.id.tv_accommodation));

		final Activity scheduling = CollegeTest.open(detail, R.id.bt_scheduling);
		EditText schedule = (EditText) scheduling.findViewById(R.id.et_content);
		assertEquals("全天均可", schedule.getText().toString());
		schedule.setText("只排周末");
		scheduling.findViewById(R.id.bt_send_up).performClick();
		// The scheduling screen finishes itself once its send completes.
		waitFor(() -> scheduling.isFinishing());

		final Activity stay = CollegeTest.open(detail, R.id.bt_accommodation);
		EditText demand = (EditText) stay.findViewById(R.id.et_content);
		assertEquals("不吸烟", demand.getText().toString());
		// An empty stay demand is refused with a toast, and the screen stays open.
		demand.setText("");
		stay.findViewById(R.id.bt_send_up).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		// Choosing a single room changes the first line the detail shows from the sharing line to
		// the living-alone line.
		stay.findViewById(R.id.bt_single_room).performClick();
		demand.setText("要朝南_高层");
		stay.findViewById(R.id.bt_send_up).performClick();
		waitFor(() -> stay.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		// A pause and resume makes the detail load schedule and stay again, now showing the values
		// just sent.
		controller.pause().resume();
		waitFor(() -> text(detail, R.id.tv_scheduling).equals("只排周末"));
		// The stay shows as the room-choice line, a line break, then the demand; the demand with
		// an underscore goes back into the editor unchanged.
		waitFor(() -> text(detail, R.id.tv_accommodation).equals("我喜欢安静，想要独住\n要朝南_高层"));
		assertEquals("要朝南_高层", text(CollegeTest.open(detail, R.id.bt_accommodation), R.id.et_content));

		// a stay without an underscore shows the line alone; a resume during a request sends none
		NetWork.doRequestRet("UpdateStayDemand.ashx", new BasicNameValuePair("caid",
				((CourseApplyModel) field(detail, "courseApply")).ID), new BasicNameValuePair("stayDemand", ""));
		controller.pause().resume().pause().resume();
		// The wait ends only when the text matches and none of the dialogs shown so far is still
		// showing.
		waitFor(() -> text(detail, R.id.tv_accommodation).equals("我愿意和其他学兄拼房\n")
				&& ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog.isShowing()));
	}
}
