/*
 * Tests the my-info screen, opened from the alumni screen's bt_user button, and the password
 * screen opened from it. The static helpers are shared. login asks the server directly and parses
 * a UserModel. edit and pickIcon drive the dialogs and wait for a new toast by comparing
 * ShadowToast.shownToastCount before and after. Changes made on the server to users 4 and 2 are
 * undone in finally blocks, so a failed assertion does not leave other tests facing altered seed
 * data.
 */
package com.welderen.hscollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welderen.frame.net.NetWork;
import com.welderen.hscollege.activity.HsxyhActivity;
import com.welderen.hscollege.activity.ModifyPasswordActivity;
import com.welderen.hscollege.activity.MyInfoActivity;
import com.welderen.hscollege.activity.StartActivity;
import com.welderen.hscollege.data.UserData;
import com.welderen.hscollege.model.UserModel;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My info (edit name, company and job, icon by album and crop, password screen,
 * logout) and the password screen. Users 4 and 2 are changed and set back at the end.
 */
public class MyInfoTest extends AppTest {

	static UserModel login(String phone, String password) {
		String result = NetWork.doRequest("Login.ashx", new BasicNameValuePair("loginName", phone),
				new BasicNameValuePair("password", password));
		// An empty server answer means the login was refused and yields null. Any other answer is
		// parsed as JSON into a UserModel.
		return result.isEmpty() ? null : JSON.parseObject(result, UserModel.class);
	}

	static MyInfoActivity openMyInfo() {
		Activity alumni = Robolectric.buildActivity(HsxyhActivity.class).setup().get();
		return (MyInfoActivity) CollegeTest.open(alumni, R.id.bt_user);
	}

	/** Clicks the button, types into the edit dialog and presses 修改; waits for the next toast. */
	static void edit(Activity info, int button, String value) {
		info.findViewById(button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.et_content)).setText(value);
		// The count is taken before the click, so the wait passes only once a toast newer than the
		// click has been shown.
		final int toasts = ShadowToast.shownToastCount();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
	}

	/** Picks a picture file from the album, crops it, and waits for the upload's toast. */
	static void pickIcon(MyInfoActivity info) throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "icon.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A real 200 by 200 PNG is written so that the crop result can carry a bitmap decoded
			// from this file.
			Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		info.findViewById(R.id.bt_icon).performClick();
		// Item 1 of the icon dialog chooses the album, which must start an ACTION_PICK intent for
		// result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		// Answering the pick with the file's Uri must make the screen start a crop on that same
		// Uri.
		shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Uri.fromFile(picture), crop.intent.getData());
		final int toasts = ShadowToast.shownToastCount();
		// The cropped picture comes back as a bitmap in the "data" extra.
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", BitmapFactory.decodeFile(picture.getPath())));
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void myInfoEditsUploadsIconOpensPasswordAndLogsOut() throws Exception {
		// The old picture is kept so the test can show that the upload changed the server's
		// S_Picture.
		String oldPicture = loginAs("13800000004").S_Picture;
		MyInfoActivity info = openMyInfo();
		assertEquals("姓名：赵强", text(info, R.id.bt_name));
		try {
			// A blank name is refused with its own toast.
			edit(info, R.id.bt_name, " ");
			assertEquals("您没有填写姓名", ShadowToast.getTextOfLatestToast());
			edit(info, R.id.bt_name, "赵小强");
			assertEquals("信息修改成功", ShadowToast.getTextOfLatestToast());
			edit(info, R.id.bt_company, "小强公司");
			edit(info, R.id.bt_job, "董事");
			assertEquals("职务：董事", text(info, R.id.bt_job));
			UserModel user = login("13800000004", "123456");
			// The edits are checked against the server through a fresh login rather than the
			// screen's text.
			assertEquals("赵小强 小强公司 董事", user.S_RealName + " " + user.S_Company + " " + user.S_Jobs);
		} finally {
			// Restores user 4's seeded name, company and job even when an assertion above has
			// failed.
			NetWork.doRequestRet("UpdateStudent.ashx", new BasicNameValuePair("id", "4"),
					new BasicNameValuePair("realName", "赵强"), new BasicNameValuePair("company", "强盛建筑工程有限公司"),
					new BasicNameValuePair("jobs", "项目经理"));
		}

		pickIcon(info);
		assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
		String picture = login("13800000004", "123456").S_Picture;
		assertNotEquals(oldPicture, picture);
		// The new picture path must also be stored locally under ICON.
		assertEquals(picture, UserData.getInstance(info).getString("ICON"));

		info.findViewById(R.id.bt_modify_pwd).performClick();
		assertEquals(ModifyPasswordActivity.class.getName(),
				shadowOf(info).getNextStartedActivity().getComponent().getClassName());

		info.findViewById(R.id.bt_loginout).performClick();
		// The negative button is pressed with StartAndMainTest.Guard installed as the security
		// manager, and the previous manager is restored in finally. The test then expects
		// guard.exitStatus to be 0, UserData to be empty and StartActivity to have been started.
		SecurityManager old = System.getSecurityManager();
		StartAndMainTest.Guard guard = new StartAndMainTest.Guard();
		System.setSecurityManager(guard);
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			System.setSecurityManager(old);
		}
		assertEquals(Integer.valueOf(0), guard.exitStatus);
		assertTrue(UserData.getInstance(info).isEmpty());
		assertEquals(StartActivity.class.getName(),
				shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}

	/** A user the server does not know: the edit and the upload fail and the stored values stay. */
	@Test
	public void refusedEditAndUploadKeepStoredValues() throws Exception {
		UserData user = UserData.getInstance(RuntimeEnvironment.getApplication());
		// ID 999 is not a seeded user, so both the name edit and the icon upload are refused. ICON
		// starts empty and must stay empty.
		user.save(new String[] { "ID", "NAME", "ICON" }, new String[] { "999", "无名", "" });
		MyInfoActivity info = openMyInfo();
		edit(info, R.id.bt_name, "有名");
		assertEquals("信息修改失败，请重试", ShadowToast.getTextOfLatestToast());
		// After the refusal, the button still shows the stored name.
		assertEquals("姓名：无名", text(info, R.id.bt_name));
		pickIcon(info);
		assertEquals("头像上传失败，请选择后重试", ShadowToast.getTextOfLatestToast());
		assertEquals("", user.getString("ICON"));
	}

	@Test
	public void passwordChecksThenWrongOldThenChange() {
		loginAs("13800000002");
		MyInfoActivity info = openMyInfo();
		final Activity pwd = CollegeTest.open(info, R.id.bt_modify_pwd);
		// Each row holds the old, new and confirm entries followed by the toast expected. The rows
		// run in order: a 5-character old password, a new one of 5 characters once trimmed, a
		// mismatch, and an old password the server rejects. Only the last row actually changes the
		// password.
		String[][] inputs = { { "12345", "654321", "654321", "请输入正确的原密码" },
				{ "123456", " 12345 ", " 12345 ", "请输入至少6位的新密码" },
				{ "123456", "654321", "654322", "两次密码输入不一致" },
				{ "000000", "654321", "654321", "原密码错误，请重新输入" },
				{ "123456", "654321", "654321", "密码修改成功，请牢记您的新密码" } };
		int[] fields = { R.id.et_old_pwd, R.id.et_new_pwd, R.id.et_confirm_pwd };
		try {
			for (String[] input : inputs) {
				for (int i = 0; i < 3; i++) {
					((EditText) pwd.findViewById(fields[i])).setText(input[i]);
				}
				final int toasts = ShadowToast.shownToastCount();
				pwd.findViewById(R.id.bt_modify).performClick();
				waitFor(() -> ShadowToast.shownToastCount() > toasts);
				assertEquals(input[3], ShadowToast.getTextOfLatestToast());
				// When the server rejects the old password, the old and new fields are both
				// cleared, so their joined text is empty.
				if (input[0].equals("000000")) {
					assertEquals("", text(pwd, R.id.et_old_pwd) + text(pwd, R.id.et_new_pwd));
				}
			}
			// Only the successful change finishes the screen.
			assertTrue(pwd.isFinishing());
			assertEquals("2", login("13800000002", "654321").ID);
			assertNull(login("13800000002", "123456"));
		} finally {
			// Sets user 2's password back from 654321 to 123456, even if the loop stopped partway.
			NetWork.doRequestRet("UpdatePwd.ashx", new BasicNameValuePair("sid", "2"),
					new BasicNameValuePair("opwd", "654321"), new BasicNameValuePair("npwd", "123456"));
		}
	}
}
