/*
 * Tests App_Fragment and SearchResult over real HTTP against the local catalogue server. The
 * server starts once for the class. Before each test the proxy properties are set and AsyncTasks
 * are routed to a PausedExecutorService, so each test chooses when a background load runs. load()
 * runs those tasks and then idles the main looper to deliver their results. The helpers scroll a
 * list to its end to ask for the next page, cut the server off by pointing the proxy at a closed
 * port, or remove the active network.
 */
package com.alvemex.national500appsstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.CatalogServer;

/** The lists, paging, store links and search, against the stand-in catalogue server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatalogTest {
	private static HttpServer server;
	private PausedExecutorService executor;

	@BeforeClass
	public static void startServer() throws Exception {
		server = CatalogServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
		// Cleared so that later test classes in the same JVM do not send HTTP through a stopped
		// server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Before
	public void pointAtServer() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		// Tasks given to the paused executor wait until runAll. That lets a test act while a
		// request is still pending.
		ShadowPausedAsyncTask.overrideExecutor(executor = new PausedExecutorService());
	}

	/** Runs the pending AsyncTasks, then what they post to the main thread. */
	private void load() {
		// The order matters: results posted by the tasks reach the main looper only after the
		// tasks have run.
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ListView informativeList() {
		// setup takes the activity through resume, so the pager has created its pages and queued
		// their loads.
		Activity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
		load();
		// findViewById returns the first view with id lv, which is the list of page 0, the first
		// page the pager adds.
		return activity.findViewById(R.id.lv);
	}

	/** Shows the last row and reports the end of a scroll, as the user's finger would. */
	private void scrollToEnd(ListView list) {
		// Selecting the last row brings it into view; idling lets the list lay out before the
		// scroll callback runs.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The scroll listener is read from AbsListView's private field because the list has no
		// getter for it.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		// The listener is called by hand with the idle state that ends a scroll.
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static String name(ListView list, int row) {
		return ((App_Attributes) list.getAdapter().getItem(row)).getApps_name();
	}

	/**
	 * Scrolls to the end and lets the next page come in. While it is on its way the adapter must
	 * keep the count that the list was told of, or the list's next layout throws.
	 */
	private void loadTheNextPage(ListView list) {
		scrollToEnd(list);
		executor.runAll();
		// This runs between runAll and idle, the only moment when the page has been fetched but
		// not yet delivered to the list.
		assertEquals(list.getCount(), list.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Points the app at a port where no server answers. */
	private static void stopAnswering() throws Exception {
		// Binding to port 0 and closing the socket at once leaves a free port, so connections to
		// it are refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
	}

	static void goOffline() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what ConnectionDetector reads as offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	@Test
	public void browseShowsTheFirstPageWithIcons() throws Exception {
		ListView list = informativeList();
		assertEquals(8, list.getCount());
		View row = list.getChildAt(0);
		assertEquals("Bus Times", ((TextView) row.findViewById(R.id.appname)).getText().toString());
		assertEquals("City bus timetables", ((TextView) row.findViewById(R.id.shortDescription)).getText().toString());
		assertEquals("Scroll down to load more", ShadowToast.getTextOfLatestToast());
		ImageView icon = row.findViewById(R.id.icon);
		// Waits up to 50 x 100 ms = 5 s for an ImageLoader thread to replace the placeholder,
		// idling each time so the posted bitmap is applied.
		for (int i = 0; i < 50 && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.placeholder; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Bitmap bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
		// The colour is read from a pixel of the downloaded icon, which shows that the decoded
		// download, not the placeholder, is on screen.
		assertEquals(Color.rgb(211, 47, 47), bitmap.getPixel(0, 0));
	}

	@Test
	public void browseShowsTheEmptyViewWhenNoServerAnswers() throws Exception {
		// Done before the activity exists, so its very first load fails.
		stopAnswering();
		ListView list = informativeList();
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
	}

	@Test
	public void aListThatFailsToReloadKeepsNoOldRows() throws Exception {
		InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
		load();
		stopAnswering();
		ViewPager pager = activity.findViewById(R.id.pager);
		// Moving to page 2 puts page 0 outside the kept range, so its view is destroyed. Moving
		// back builds it again while the server is unreachable.
		pager.setCurrentItem(2, false);
		pager.setCurrentItem(0, false);
		load();
		// The first list is made again and its load fails; clicks index appList, so it must show its rows.
		App_Fragment first = (App_Fragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		assertEquals(first.appList.size(), first.listView.getCount());
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() {
		ListView list = informativeList();
		loadTheNextPage(list);
		// 13 rows after one more page. Row 9 is past the first page's 8 rows (indices 0 to 7), so
		// it comes from the new page.
		assertEquals(13, list.getCount());
		assertEquals("News Desk", name(list, 9));
	}

	@Test
	@Config(qualifiers = "small")
	public void scrollingAgainWhileAPageLoadsAsksForItOnce() {
		// The second scroll arrives while the first request is still held by the paused executor.
		// Twelve rows, with row 11 as the last, show that the page was added only once.
		ListView list = informativeList();
		scrollToEnd(list);
		scrollToEnd(list);
		load();
		assertEquals(12, list.getCount());
		assertEquals("Tree Trim", name(list, 11));
	}

	@Test
	public void aPageThatFailedIsLoadedOnTheNextScroll() throws Exception {
		ListView list = informativeList();
		// A search screen is opened as well, so both kinds of list go through a failed page and a
		// retry in the same run.
		SearchResult result = search("e");
		stopAnswering();
		scrollToEnd(list);
		scrollToEnd(result.listView);
		load();
		assertEquals("Could not load more items", ShadowToast.getTextOfLatestToast());
		// This restores the proxy port and installs a fresh paused executor, which starts empty
		// because load() ran everything.
		pointAtServer();
		scrollToEnd(list);
		scrollToEnd(result.listView);
		load();
		// 13 and 14 are the counts that a first successful page load gives elsewhere, so the
		// failed attempts left no gap and no duplicate rows.
		assertEquals(13, list.getCount());
		assertEquals(14, result.listView.getCount());
	}

	@Test
	public void scrollingOfflineAlertsAndLoadsNothing() {
		ListView list = informativeList();
		goOffline();
		// The list loaded while online; only the scroll happens offline.
		scrollToEnd(list);
		load();
		assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Still the first page's 8 rows: the offline scroll added nothing.
		assertEquals(8, list.getCount());
	}

	@Test
	public void aClickOpensTheStorePage() {
		ListView list = informativeList();
		// Position 1 is the second row. Its package name from the server builds the market: link
		// checked below.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://details?id=com.example.billguide", started.getDataString());
	}

	@Test
	public void aClickFallsBackToTheWebStoreWithoutAMarketApp() {
		ListView list = informativeList();
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.billguide"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "a.browser";
		browser.activityInfo.name = "a.browser.Main";
		// Only the web intent has a matching activity. With checkActivities(true), starting the
		// market intent throws ActivityNotFoundException, so the click has to fall back to the web
		// store.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(web.getData(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
	}

	@Test
	public void aClickOfflineOnlyToasts() {
		ListView list = informativeList();
		goOffline();
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("Please Connct internet to downoad", ShadowToast.getTextOfLatestToast());
		// Null shows that the toast replaced the store launch rather than coming with it.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void theSearchFieldOpensSearchResult() {
		InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
		// Idling lets the options menu be built, since AppCompat builds it through work posted
		// after setup.
		shadowOf(Looper.getMainLooper()).idle();
		Toolbar toolbar = activity.findViewById(R.id.toolbar);
		// The menu is read from the toolbar because setSupportActionBar makes the toolbar host the
		// options menu.
		SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
		// Passing true submits the query, which reaches onQueryTextSubmit as pressing enter would.
		search.setQuery("note", true);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchResult.class.getName(), started.getComponent().getClassName());
		assertEquals("note", started.getStringExtra("appname"));
	}

	private SearchResult search(String appname) {
		// SearchResult reads its query from the appname extra, the same extra InfoActivity's
		// search field sends.
		SearchResult result = Robolectric.buildActivity(SearchResult.class, new Intent().putExtra("appname", appname)).setup().get();
		load();
		return result;
	}

	@Test
	public void searchListsTheAppsFoundInAnyList() {
		// NOTE finds the apps named with Note, so matching ignores case. The second search shows
		// that a query with a space matches too.
		SearchResult result = search("NOTE");
		assertEquals(2, result.listView.getCount());
		assertEquals("Note Keeper", name(result.listView, 0));
		assertEquals("Quick Note", name(result.listView, 1));
		assertEquals("Quick Note", name(search("quick note").listView, 0));
		// Both results fit on the first page, so scrolling to the end reports that there is
		// nothing more.
		scrollToEnd(result.listView);
		assertEquals("No more items to load", ShadowToast.getTextOfLatestToast());
		// Selecting the home item, which the toolbar's up arrow sends, must finish the activity.
		result.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(result.isFinishing());
	}

	@Test
	public void searchLoadsTheNextPageAtTheEnd() {
		SearchResult result = search("e");
		// The query "e" matches more apps than one page holds: 8 at first, then 14 after the next
		// page.
		assertEquals(8, result.listView.getCount());
		loadTheNextPage(result.listView);
		assertEquals(14, result.listView.getCount());
	}

	@Test
	public void searchShowsTheEmptyViewWhenNothingMatches() {
		// The query "zzz" matches no app name, so the list has no rows and its empty view shows.
		SearchResult result = search("zzz");
		assertEquals(View.VISIBLE, result.listView.getEmptyView().getVisibility());
	}
}
