/*
 * Follows the real launch path on a fixed 360 by 720 dp screen with native drawing. The intent
 * StartActivity sends is used to build MainActivity, and the test waits for the first notice title
 * and gallery image. It then lists the screen's texts and renders the decor view into a PNG.
 */
package com.welderen.hscollege;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welderen.hscollege.activity.MainActivity;
import com.welderen.hscollege.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches StartActivity as the host does, follows it to MainActivity, prints the
 * texts the screen shows and saves it as target/main-screen.png. Run: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Five seconds of looper time, so that StartActivity's delayed start of the next screen
		// has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		waitFor(() -> ((TextView) main.findViewById(R.id.tv_notice_title)).getText().length() > 0);
		final ViewGroup gallery = (ViewGroup) main.findViewById(R.id.gl_notice);
		// Waiting on the title alone is not enough; the gallery's first ImageView must also have a
		// drawable before the screen is drawn.
		waitFor(() -> gallery.getChildCount() > 0
				&& ((ImageView) gallery.getChildAt(0)).getDrawable() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		View decor = main.getWindow().getDecorView();
		for (String text : texts(decor)) {
			System.out.println("screen: " + text);
		}
		// The bitmap takes the decor view's laid-out size; createBitmap rejects a zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("user.dir"), "target/main-screen.png");
		// Creates target when it is missing, so the first run can write the file.
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved: " + png);
	}
}
