/*
 * Drives MainActivity's start, its tabs, the update check, the home fragment, the city choice and
 * the activity list under Robolectric, against the stub server that TestBackend.start returns.
 * setUp empties the in-memory session, so each test is signed out unless it signs in. It also
 * keeps the user_info preferences at hand, so tests can seed a chosen city or cached banners
 * before a screen starts. MainActivity's private state, currentFragment and updateModel, is read
 * by reflection through field. Started activities are read from the application's shadow, so
 * starts from any activity or service are seen in one queue.
 */
package com.braneza.gaibianjia.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ZalteZa.activity.WebViewActivity;
import com.ZalteZa.model.BaseModel;
import com.ZalteZa.view.BladeView;
import com.ZalteZa.view.PinnedHeaderListView;
import com.external.maxwin.view.XListView;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.TestBackend;
import com.braneza.gaibianjia.activity.ChooseCityActivity;
import com.braneza.gaibianjia.activity.MainActivity;
import com.braneza.gaibianjia.adapter.CityAdapter;
import com.braneza.gaibianjia.fragment.BuildingFragment;
import com.braneza.gaibianjia.fragment.DiscoverFragment;
import com.braneza.gaibianjia.fragment.MallFragment;
import com.braneza.gaibianjia.fragment.ProfileFragment;
import com.braneza.gaibianjia.protocol.CITY;
import com.braneza.gaibianjia.protocol.CheckUpdateApi;
import com.braneza.gaibianjia.service.UpdateService;
import com.braneza.gaibianjia.user.acitvity.UserLoginActivity;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Start and home tab against the stub server: tabs, update check, home content, activity list paging and
 * the city choice.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAreaTest {

	/**
	 * The server is kept for its baseUrl, which downloaded and linked URLs are checked against.
	 */
	private StubServer server;
	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		server = TestBackend.start();
		app = RuntimeEnvironment.getApplication();
		// The preferences file that holds the chosen city, the cached banners and the kept
		// sign-in.
		prefs = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// uid and sid are emptied so a sign-in left by an earlier test does not carry over; a test
		// that needs a user signs in afterwards.
		SESSION.getInstance().uid = "";
		SESSION.getInstance().sid = "";
	}

	private ActivityController<MainActivity> startMain() {
		return buildMain().setup();
	}

	/**
	 * First checks that the package's launch intent targets MainActivity, then builds the activity
	 * with that intent without running any lifecycle step. startMain adds setup; the cache test
	 * drives the steps itself.
	 */
	private ActivityController<MainActivity> buildMain() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launch);
	}

	/** The fragment MainActivity shows in its container (added and not hidden). */
	private static Class<?> shown(FragmentActivity a) {
		// Returns null while the current fragment is not added or is hidden. Reflection errors are
		// rethrown unchecked, so the helper can be used inside idleUntil lambdas.
		try {
			Fragment f = (Fragment) field(a, "currentFragment");
			return f != null && f.isAdded() && !f.isHidden() ? f.getClass() : null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A view in the home list's header views (they are the list's rows, found without a layout pass). */
	private static View inHome(FragmentActivity main, int id) throws Exception {
		// For positions below getHeaderViewsCount, the list's adapter returns the header views
		// themselves. That lets ids inside the headers be found without a layout pass. The method
		// returns null when no header holds the id.
		XListView list = (XListView) ((Fragment) field(main, "currentFragment")).getView().findViewById(R.id.home_list);
		for (int i = 0; i < list.getHeaderViewsCount(); i++) {
			View v = list.getAdapter().getView(i, null, list).findViewById(id);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** The next started activity of that class (or, for null, the next with no class, skipping the push stand-in's). */
	private Intent next(String className) {
		// Drains started activities in order and discards the ones that do not match, so later
		// calls only see what came after the match. A null className matches an intent with no
		// component, which is how the implicit installer intent is found.
		for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
			String c = i.getComponent() == null ? null : i.getComponent().getClassName();
			if (className == null ? c == null : className.equals(c)) {
				return i;
			}
		}
		// Returns null once the queue is empty, which lets tests assert that nothing was started.
		return null;
	}

	/**
	 * Only sees fields declared on the object's own class, not inherited ones. setAccessible lifts
	 * the private access check.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void startShowsHomeAndTheTabsSwitchFragments() throws Exception {
		TestBackend.signInNewUser();
		FragmentActivity main = startMain().get();
		// HomeFragment is the first fragment shown after start.
		TestBackend.idleUntil(() -> shown(main) == HomeFragment.class);

		// tabs[i] must show fragments[i]. The fifth tab leads back to HomeFragment, so the loop
		// also checks a switch back to home.
		int[] tabs = {R.id.toolbar_tabone, R.id.toolbar_tabtwo, R.id.toolbar_tabthree, R.id.toolbar_tabfour, R.id.toolbar_tabfive};
		Class<?>[] fragments = {BuildingFragment.class, DiscoverFragment.class, MallFragment.class, ProfileFragment.class, HomeFragment.class};
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			// The fragment switch is posted, so the looper is idled before the shown fragment is
			// read.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals(fragments[i], shown(main));
		}
	}

	@Test
	public void aKeptSignInServesTheNextStart() throws Exception {
		TestBackend.signInNewUser();
		// a new start: the sign-in is kept in user_info only
		SESSION.getInstance().uid = "";
		SESSION.getInstance().sid = "";
		// The in-memory session is empty here, so the unread request can only be signed in if
		// MainActivity restores uid and sid from user_info.
		FragmentActivity main = startMain().get();
		// the new user's welcome message counts as unread only for a signed-in request
		TestBackend.idleUntil(() -> main.findViewById(R.id.unread).getVisibility() == View.VISIBLE);
	}

	@Test
	public void profileTabAsksASignedOutUserToSignIn() {
		// For a guest the profile tab does not switch: home stays shown and UserLoginActivity is
		// started instead.
		FragmentActivity main = startMain().get();
		main.findViewById(R.id.toolbar_tabfour).performClick();
		assertEquals(HomeFragment.class, shown(main));
		assertTrue(next(UserLoginActivity.class.getName()) != null);
	}

	@Test
	public void newerVersionOffersTheDownloadFromTheServer() throws Exception {
		startMain();
		// The update check runs from start. The server reports version 2.0.0, which is newer than
		// the installed one here, and its name appears in the dialog's title.
		TestBackend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 2.0.0", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();

		// The positive button starts UpdateService with a download URL. That URL must lie on the
		// stub server and answer 200 there.
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		String url = download.getStringExtra(UpdateService.DOWNLOAD_URL);
		assertTrue(url.startsWith(server.baseUrl()));
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, http.getResponseCode());

		// The service is driven by hand: create, then startCommand with flags 0 and start id 1.
		Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager sdm = shadowOf(dm);
		android.database.Cursor queued = dm.query(new DownloadManager.Query());
		// Exactly one download must be queued, and its request URI must be the same URL.
		assertEquals(1, queued.getCount());
		queued.moveToFirst();
		long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
		DownloadManager.Request request = sdm.getRequest(id);
		assertEquals(url, shadowOf(request).getUri().toString());

		// the finished download opens the installer
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// The request is marked successful and ACTION_DOWNLOAD_COMPLETE is broadcast with its id.
		// The app must then start an implicit ACTION_VIEW with the package-archive type.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent install = next(null);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void sameVersionShowsNoDialog() throws Exception {
		// Setting the installed versionName to the server's 2.0.0 means no newer version is
		// offered, so no dialog may appear.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0.0";
		FragmentActivity main = startMain().get();
		// updateModel is MainActivity's private model for the update request, read through field.
		BaseModel update = (BaseModel) field(main, "updateModel");
		// the reply is in once the request is no longer pending; it was handled in the same step
		TestBackend.idleUntil(() -> !update.isSendingMessage(CheckUpdateApi.apiURI));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void homeTabFillsFromCacheThenServerAndBannerOpensItsPage() throws Exception {
		// Seeds city 1 as the chosen city and a one-banner list as the banner cache in user_info,
		// before MainActivity is created.
		prefs.edit().putString("choose_city", new JSONObject().put("id", "1").put("name", "北京").toString())
				.putString("banner_list", new JSONObject().put("banners", new org.json.JSONArray()
						.put(new JSONObject().put("id", "9").put("content", "cached").put("url", "").put("type", 1)
								.put("photo", new JSONObject().put("large", server.baseUrl() + "/files/img-0.png")))).toString())
				.commit();
		// started only: the cached banner shows before the server's reply is handled
		ActivityController<MainActivity> c = buildMain().create().start();
		FragmentActivity main = c.get();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) inHome(main, R.id.banner_pager);
		// Before resume, the pager holds only the one cached banner.
		assertEquals(1, pager.getAdapter().getCount());
		// The city name shown on resume comes from the seeded choice.
		c.resume().visible();
		assertEquals("北京", ((TextView) inHome(main, R.id.city_name)).getText().toString());
		// three banners, with the two copy pages of the loop
		TestBackend.idleUntil(() -> pager.getAdapter().getCount() == 5);

		ViewGroup activities = (ViewGroup) inHome(main, R.id.activity_group).findViewById(R.id.group_container);
		// The activity group holds five children once the server's reply has been laid out. For
		// buildings and services, being non-empty is enough.
		TestBackend.idleUntil(() -> activities.getChildCount() == 5);
		ViewGroup buildings = (ViewGroup) inHome(main, R.id.building_group).findViewById(R.id.group_container);
		ViewGroup services = (ViewGroup) inHome(main, R.id.service_group).findViewById(R.id.group_container);
		assertTrue(buildings.getChildCount() > 0);
		assertTrue(services.getChildCount() > 0);

		// the first banner links to a page of the server, the text-only one opens nothing
		android.support.v4.view.PagerAdapter banners = pager.getAdapter();
		((View) banners.instantiateItem(pager, 2)).findViewById(R.id.news_banner_image).performClick();
		// With the loop copies at both ends, page 1 is the first banner and page 2 the second.
		// Tapping page 2 starts nothing, and next(null) also drains anything else that was queued.
		assertNull(next(null));
		((View) banners.instantiateItem(pager, 1)).findViewById(R.id.news_banner_image).performClick();
		// Page 1 opens WebViewActivity with a weburl on the stub server.
		Intent web = next(WebViewActivity.class.getName());
		assertTrue(web.getStringExtra("weburl").startsWith(server.baseUrl()));

		// "more" opens the activity list
		inHome(main, R.id.activity_group).findViewById(R.id.group_more).performClick();
		// The group's more button starts ActivityListActivity.
		assertTrue(next(ActivityListActivity.class.getName()) != null);
	}

	@Test
	public void cityChoiceGroupsByLetterAndGoesBackToTheTabs() throws Exception {
		FragmentActivity main = startMain().get();
		ChooseCityActivity chooser = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
		PinnedHeaderListView list = (PinnedHeaderListView) chooser.findViewById(R.id.citys_list);
		// The city list's adapter is set once the server's cities arrive.
		TestBackend.idleUntil(() -> list.getAdapter() != null);
		BladeView blade = (BladeView) chooser.findViewById(R.id.citys_bladeview);
		// The blade lists one letter for each initial present, in alphabetical order, and is
		// visible.
		assertEquals(Arrays.asList("B", "C", "G", "H", "N", "S", "W"), blade.mSections);
		assertEquals(View.VISIBLE, blade.getVisibility());
		CityAdapter cities = (CityAdapter) list.getAdapter();
		// There are eight city rows under seven letters, so one letter has two cities. The test
		// expects those two, 上海 and 深圳, to be adjacent.
		assertEquals(8, cities.getCount());
		int s = 0;
		// s ends as the row of 上海. The row before it is the last of the previous letter, so its
		// pinned header is reported as pushed up by the next one.
		while (!cities.getItem(s).name.equals("上海")) {
			s++;
		}
		assertEquals("深圳", cities.getItem(s + 1).name);
		assertEquals(PinnedHeaderListView.PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP, cities.getPinnedHeaderState(s - 1));

		// Choosing a row finishes the chooser with the CITY as its result and stores that city in
		// user_info as JSON. Both the home header and the buildings tab's title must then show the
		// chosen name.
		list.performItemClick(null, s, s);
		assertTrue(chooser.isFinishing());
		CITY chosen = (CITY) shadowOf(chooser).getResultIntent().getSerializableExtra("choose_city");
		assertEquals("2", chosen.id);
		assertEquals("2", new JSONObject(prefs.getString("choose_city", "")).getString("id"));
		assertEquals("上海", ((TextView) inHome(main, R.id.city_name)).getText().toString());
		main.findViewById(R.id.toolbar_tabone).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("上海", ((TextView) main.findViewById(R.id.top_view_right)).getText().toString());
	}

	@Test
	public void withNoLocatedCityTheLocationPicksNone() throws Exception {
		ChooseCityActivity chooser = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
		TestBackend.idleUntil(() -> ((PinnedHeaderListView) chooser.findViewById(R.id.citys_list)).getAdapter() != null);
		// With no located city in the test environment, tapping location only shows a toast, and
		// the chooser stays open.
		chooser.findViewById(R.id.location).performClick();
		assertEquals("很抱歉,您所在的城市还没有开通", ShadowToast.getTextOfLatestToast());
		assertFalse(chooser.isFinishing());
	}

	@Test
	public void activityListPagesUntilTheServerHasNoMore() throws Exception {
		// Seeds city 1, whose activities come as a page of ten followed by seven more.
		prefs.edit().putString("choose_city", new JSONObject().put("id", "1").put("name", "北京").toString()).commit();
		ActivityListActivity a = Robolectric.buildActivity(ActivityListActivity.class).setup().get();
		XListView list = (XListView) a.findViewById(R.id.activitylist);
		// rows is the wrapped adapter, so its count leaves out the header and footer.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		TestBackend.idleUntil(() -> rows.getCount() == 10);

		// The footer row's first child is the load-more button, and that button's second child
		// holds its text.
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.getChildAt(0).performClick();
		// The second page takes the list to 17 rows, and the footer then reads as the end of the
		// list.
		TestBackend.idleUntil(() -> rows.getCount() == 17);
		assertEquals("没有更多了", ((TextView) ((ViewGroup) footer.getChildAt(0)).getChildAt(1)).getText().toString());

		// A header refresh reloads from the first page, back to ten rows, and the footer offers
		// more again.
		list.startHeaderRefresh();
		TestBackend.idleUntil(() -> rows.getCount() == 10);
		assertEquals("查看更多", ((TextView) ((ViewGroup) footer.getChildAt(0)).getChildAt(1)).getText().toString());
	}

	@Test
	public void activityListOfACityWithoutActivitiesShowsTheEmptyView() throws Exception {
		// City 3 has no activities, so the list turns GONE and the empty view is shown.
		prefs.edit().putString("choose_city", new JSONObject().put("id", "3").put("name", "广州").toString()).commit();
		ActivityListActivity a = Robolectric.buildActivity(ActivityListActivity.class).setup().get();
		TestBackend.idleUntil(() -> a.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.activitylist).getVisibility());
	}
}
