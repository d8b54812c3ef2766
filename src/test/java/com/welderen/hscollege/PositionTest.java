/*
 * Tests the switch that shares or withholds the user's position. Before each test, the
 * fine-location permission is granted, GPS is enabled with a last known position at FIX, and the
 * city is set to 上海. The server's view is read back through nearbyOfUser1, a search made by user 1
 * from the same place. The tests cover the on and off buttons, login and main-screen start storing
 * the position while the flag is set, and a position that arrives only after a request.
 */
package com.welderen.hscollege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import com.welderen.frame.net.NetWork;
import com.welderen.hscollege.activity.LoginActivity;
import com.welderen.hscollege.activity.MainActivity;
import com.welderen.hscollege.activity.SetPositionActivity;
import com.welderen.hscollege.activity.YpzyflShakeActivity;
import com.welderen.hscollege.app.MyApplication;
import com.welderen.hscollege.data.UserData;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The position switch. The phone's fix is user 3's seeded place in 上海, so what the app
 * sends leaves the server as seeded.
 */
public class PositionTest extends AppTest {

	private static final String FIX = "31.2304,121.4737";

	/**
	 * app and user belong to each test instance. user is the same UserData the app reads and
	 * writes.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final UserData user = UserData.getInstance(app);

	private LocationManager lm;
	private Location fix = new Location(LocationManager.GPS_PROVIDER);

	@Before
	public void setFix() {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		fix.setLatitude(31.2304);
		fix.setLongitude(121.4737);
		// The position carries the current time, so it is not older than the test.
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		user.setCity("上海");
	}

	/** SearchLocalStudent as user 1 at the fix. */
	private static String nearbyOfUser1() {
		return NetWork.doRequest("SearchLocalStudent.ashx", new BasicNameValuePair("location", FIX),
				new BasicNameValuePair("city", "上海"), new BasicNameValuePair("userid", "1"));
	}

	@Test
	public void offRemovesThePlaceOnStoresAndSendsTheFix() {
		loginAs("13800000003");
		YpzyflShakeActivity shake = Robolectric.buildActivity(YpzyflShakeActivity.class).setup().get();
		shake.findViewById(R.id.btn_bar_right).performClick();
		SetPositionActivity set = Robolectric
				.buildActivity(SetPositionActivity.class, shadowOf(shake).getNextStartedActivity()).setup().get();

		set.findViewById(R.id.bt_off).performClick();
		assertFalse(user.getSetPosition());
		// Off must remove user 3's place on the server, so the search is repeated until that
		// user's name is gone.
		waitFor(() -> !nearbyOfUser1().contains("王芳"));

		set.findViewById(R.id.bt_on).performClick();
		assertTrue(user.getSetPosition());
		assertEquals(FIX, user.getLocation());
		// The match is on the JSON field, so the name appearing in some other field would not
		// satisfy it.
		waitFor(() -> nearbyOfUser1().contains("\"S_RealName\":\"王芳\""));

		// off, on, off again while the first delete is in flight: the flag ends off
		set.findViewById(R.id.bt_off).performClick();
		// Spins until the private isRequest flag, read through field, shows that the delete is in
		// flight, so the next two clicks land while it runs.
		while (!(Boolean) field(set, "isRequest")) {
			Thread.yield();
		}
		set.findViewById(R.id.bt_on).performClick();
		set.findViewById(R.id.bt_off).performClick();
		// The last click decides the local flag at once. The test then waits for the request to
		// end so that it does not outlive the test.
		assertFalse(user.getSetPosition());
		waitFor(() -> !(Boolean) field(set, "isRequest"));
	}

	@Test
	public void loginAndStartAskAgainWhileTheFlagIsSet() {
		user.setSetPosition(true);
		// Only create runs before any login, and the stored location stays empty even with the
		// flag set.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
		assertEquals("", user.getLocation());
		main.findViewById(R.id.bt_ypzyfl).performClick();
		final LoginActivity login = Robolectric
				.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		((EditText) login.findViewById(R.id.et_id)).setText("13800000003");
		((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
		login.findViewById(R.id.bt_login).performClick();
		waitFor(() -> login.isFinishing());
		// With the flag set, a successful login stores FIX.
		assertEquals(FIX, user.getLocation());

		user.setLocation("");
		// With a user logged in and the flag set, creating the main screen again refills the
		// emptied location.
		Robolectric.buildActivity(MainActivity.class).create();
		assertEquals(FIX, user.getLocation());

		user.setSetPosition(false);
		user.setLocation("");
		// With the flag cleared, creating the main screen leaves the location empty.
		Robolectric.buildActivity(MainActivity.class).create();
		assertEquals("", user.getLocation());
	}

	@Test
	public void withoutALastFixTheNextOneIsStored() {
		loginAs("13800000003");
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		// With no last known position, the request stores nothing until a location is simulated
		// and the main looper is idled to deliver it.
		MyApplication.mLocationClient.requestLocation();
		assertEquals("", user.getLocation());
		shadowOf(lm).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FIX, user.getLocation());
	}
}
