package com.welderen.hscollege;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import com.alibaba.fastjson.JSON;
import com.welderen.frame.imgcache.ImageCache;
import com.welderen.frame.net.NetWork;
import com.welderen.hscollege.data.UserData;
import com.welderen.hscollege.model.UserModel;

import stubserver.StubServer;

/** Base of the app's tests: the stub server runs, the main looper is driven by waitFor. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startServer() {
		StubServer.ensureStarted();
	}

	/** Storage as a phone has it: mounted, with room, so ImageCache keeps its disk cache. */
	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
	}

	/** ImageCache is one for the process: a load an earlier test left running would hold its queue. */
	@Before
	public void freshImageCache() throws Exception {
		Field instance = ImageCache.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Stores a seeded user (password 123456) from Login.ashx, as LoginActivity does. */
	public static UserModel loginAs(String phone) {
		String result = NetWork.doRequest("Login.ashx", new BasicNameValuePair("loginName", phone),
				new BasicNameValuePair("password", "123456"));
		UserModel user = JSON.parseObject(result, UserModel.class);
		UserData.getInstance(RuntimeEnvironment.getApplication()).save(
				new String[] { "ID", "NAME", "COMPANY", "JOB", "PHONE", "ICON", "AREA", "INDUSTRY" },
				new String[] { user.ID, user.S_RealName, user.S_Company, user.S_Jobs, user.S_Phone,
						user.S_Picture, user.S_AreaCityName, user.S_IndustryName });
		return user;
	}

	/** Runs the main looper until the condition holds (network answers arrive on real threads). */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not met in time");
	}

	/** The value of the owner's field of that name. */
	public static Object field(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Hands the owner's NetTask the empty answer NetWork.doRequest gives for {"ret":1,"data":""}:
	 * an empty string made at run time, not the "" literal.
	 */
	public static void answerEmpty(Object owner) {
		try {
			Class<?> task = Class.forName(owner.getClass().getName() + "$NetTask");
			Constructor<?> make = task.getDeclaredConstructor(owner.getClass());
			Method post = task.getDeclaredMethod("onPostExecute", String.class);
			make.setAccessible(true);
			post.setAccessible(true);
			post.invoke(make.newInstance(owner), new String(""));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The texts of the visible TextViews (buttons included) under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
