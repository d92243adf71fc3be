/*
 * Checks the screens other than the catalogue lists: Splash's delayed hand-off to InfoActivity,
 * Details' title and up navigation, LoginActivity's account-number checks and hand-off, and the
 * DatabaseConnector tables. No server is involved. The login tests see Robolectric's default
 * connected network unless goOffline removes it, and each test gets a fresh environment, so that
 * removal does not carry over.
 */
package com.alvemex.national500appsstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void splashOpensInfoActivityAfterItsWait() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Intent started = null;
		// Waits up to 50 x 100 ms = 5 s for Splash to ask for InfoActivity, without idling the
		// main looper.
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
		// The position extra is passed as a string; the value 3 is the one whose screen is titled
		// Bill Details.
		Intent intent = new Intent().putExtra("position", "3");
		Details details = Robolectric.buildActivity(Details.class, intent).setup().get();
		assertEquals("Bill Details", details.toolbar.getTitle());
		details.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(details.isFinishing());
	}

	/**
	 * Each call builds a new LoginActivity, enters the number in the account field and presses
	 * submit.
	 */
	private static LoginActivity submit(String number) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.accountno)).setText(number);
		login.findViewById(R.id.submit).performClick();
		return login;
	}

	@Test
	public void loginRefusesANumberThatIsNotEightLong() {
		// Seven digits, one short of the eight the login requires.
		LoginActivity login = submit("1234567");
		assertEquals("Please enter valid account number to proceed", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void loginOfflineAlertsAndStartsNothing() {
		CatalogTest.goOffline();
		LoginActivity login = submit("12345678");
		assertEquals("ERROR", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void loginOpensTheCatalogueAndClearsTheStoredMenus() {
		// Rows are written first, so the test can show that a successful login empties both
		// tables.
		DatabaseConnector db = new DatabaseConnector(RuntimeEnvironment.getApplication());
		db.insertMenu("unpaid");
		db.insertSubMenu("{}", "unpaid");
		LoginActivity login = submit("12345678");
		Intent started = shadowOf(login).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("12345678", started.getStringExtra("accountno"));
		assertTrue(login.isFinishing());
		assertEquals(0, db.getMenus().getCount());
		assertEquals(0, db.getSubMenus().getCount());
	}

	/**
	 * Column 0 of these cursors is the _id, read with getLong below; column 1 is the menu or
	 * submenu text.
	 */
	private static String column(Cursor cursor, int row) {
		cursor.moveToPosition(row);
		return cursor.getString(1);
	}

	@Test
	public void theLocalStoreKeepsWhatIsWritten() {
		DatabaseConnector db = new DatabaseConnector(RuntimeEnvironment.getApplication());
		db.insertMenu("paid");
		db.insertMenu("due");
		Cursor menus = db.getMenus();
		// The rows come back sorted by text: due before paid. The _id of due is then used to
		// rename it to unpaid, after which paid sorts first and unpaid is row 1.
		assertEquals("due", column(menus, 0));
		db.updateMenu(menus.getLong(0), "unpaid");
		assertEquals("unpaid", column(db.getMenus(), 1));
		db.insertSubMenu("march", "paid");
		db.insertSubMenu("april", "unpaid");
		// Only the submenu tagged unpaid is returned; march belongs to paid.
		Cursor unpaid = db.getunpaidSubmenus("unpaid");
		assertEquals(1, unpaid.getCount());
		assertEquals("april", column(unpaid, 0));
		db.updateSubMenu(unpaid.getLong(0), "may");
		// The submenus sort the same way: march before may, so the renamed row is row 1.
		assertEquals("may", column(db.getSubMenus(), 1));
		db.deleteMenus();
		db.deleteSubMenus();
		assertEquals(0, db.getMenus().getCount());
		assertEquals(0, db.getSubMenus().getCount());
	}
}
