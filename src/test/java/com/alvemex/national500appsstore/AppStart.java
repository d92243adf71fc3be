/*
 * Runs the real activities against the local catalogue server over HTTP. A polling loop plays the
 * system's part: it drains the main looper and builds whichever activity the current one asked to
 * start. Only the last activity reached is drawn and read.
 */
package com.alvemex.national500appsstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.CatalogServer;

/**
 * Not a test: starts the app as a user would, with Robolectric as the host and the stand-in
 * catalogue server behind it. Splash is launched, each activity that the shown one starts is
 * started in turn, the pages load, then the screen is written to target/screen.png and the rows
 * of the list are printed. Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Port 0 lets the system choose a free port; the chosen port is read back from the
		// server's address.
		HttpServer server = CatalogServer.start(0);
		// HttpURLConnection follows these JVM proxy properties, so each http request reaches the
		// local server with the full URL as its target.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		Activity shown = Robolectric.buildActivity(Splash.class).setup().get();
		// Android's part for six seconds: run what is posted to the main thread, and start what the shown activity starts.
		for (int tick = 0; tick < 60; tick++) {
			// The sleep gives background threads (page loads, image downloads) time to finish
			// before their posted results are run.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(shown).getNextStartedActivity();
			if (next != null) {
				// Only the newest activity is polled from here on, so anything an earlier activity
				// starts later is not followed.
				shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			}
		}
		View screen = shown.getWindow().getDecorView();
		// The decor view takes its size from setup's layout. A zero width or height would make
		// createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// This assumes the final activity holds a ListView with id lv; otherwise list is null and
		// the loop below throws.
		ListView list = shown.findViewById(R.id.lv);
		for (int row = 0; row < list.getCount(); row++) {
			// Rows are read from the adapter, so every loaded row prints, including rows that are
			// off screen.
			App_Attributes app = (App_Attributes) list.getAdapter().getItem(row);
			System.out.println(app.getApps_name() + " | " + app.getShort_description());
		}
		server.stop(0);
	}
}
