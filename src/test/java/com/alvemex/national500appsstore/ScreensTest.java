package com.alvemex.national500appsstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void splashOpensInfoActivityAfterItsWait() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Intent started = null;
		for (int i = 0; i < 50 && started == null; i++) {
			Thread.sleep(100);
			started = shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull(started);
		assertEquals(InfoActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void detailsShowsItsTitleAndClosesOnUp() {
		Intent intent = new Intent().putExtra("position", "3");
		Details details = Robolectric.buildActivity(Details.class, intent).setup().get();
		assertEquals("Bill Details", details.toolbar.getTitle());
		details.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(details.isFinishing());
	}
}
