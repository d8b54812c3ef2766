/*
 * Drives the login screen, reached through the main screen's bt_bjzm button, through four
 * attempts: a ten-digit phone, a blank password, a wrong password and the right one. Each refusal
 * is checked by its toast text, and after the wrong password UserData must still be empty. The
 * last attempt must finish the screen, store user 1's id, name and trimmed phone, and start
 * BjzmActivity.
 */
package com.welderen.hscollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.welderen.hscollege.activity.BjzmActivity;
import com.welderen.hscollege.activity.LoginActivity;
import com.welderen.hscollege.activity.MainActivity;
import com.welderen.hscollege.data.UserData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Login with its mistakes, then the user stored and TYPE's screen opened. */
public class LoginTest extends AppTest {

	@Test
	public void loginRefusesMistakesThenStoresUserAndOpensTypeScreen() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.bt_bjzm).performClick();
		// The login intent is taken from the main screen's started activities, so LoginActivity
		// gets whatever the bt_bjzm click put on it. The main screen is then torn down.
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		main.pause().stop().destroy();
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		EditText id = (EditText) login.findViewById(R.id.et_id);
		EditText pwd = (EditText) login.findViewById(R.id.et_pwd);

		id.setText("1380000000");
		pwd.setText("123456");
		login.findViewById(R.id.bt_login).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		// The spaces around the phone are deliberate: the later PHONE assertion expects the
		// trimmed 11 digits, and a password of one space must count as empty.
		id.setText(" 13800000001 ");
		pwd.setText(" ");
		login.findViewById(R.id.bt_login).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		pwd.setText("654321");
		login.findViewById(R.id.bt_login).performClick();
		// The wrong-password answer comes after the click, so the test waits for the toast instead
		// of asserting at once.
		waitFor(() -> "手机号或密码不正确".equals(ShadowToast.getTextOfLatestToast()));
		UserData user = UserData.getInstance(login);
		assertTrue(user.isEmpty());

		pwd.setText("123456");
		login.findViewById(R.id.bt_login).performClick();
		waitFor(() -> login.isFinishing());
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", user.getId());
		assertEquals("张明", user.getString("NAME"));
		assertEquals("13800000001", user.getString("PHONE"));
		assertEquals(BjzmActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
