/*
 * Exercises the buildings and discover tabs, the show rooms, the plan detail and its service
 * choices, the scanner and the shopping cart under Robolectric with a paused main looper, against
 * the stub server. Every test starts with a freshly signed-in user. Fragments run in a bare
 * FragmentActivity built by host rather than inside MainActivity. Follow-on screens are built from
 * the intents their caller started, through next and open, so extras travel as the app set them.
 * Replies are awaited with TestBackend.idleUntil. Some app events are posted directly on EventBus
 * as Message objects with a what code and an obj, in place of the screen that would send them.
 */
package com.braneza.gaibianjia.showroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.WebViewActivity;
import com.ZalteZa.view.Util;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.TestBackend;
import com.braneza.gaibianjia.activity.CollectionActivity;
import com.braneza.gaibianjia.activity.ConfirmOrderActivity;
import com.braneza.gaibianjia.code.activity.CaptureActivity;
import com.braneza.gaibianjia.fragment.BuildingFragment;
import com.braneza.gaibianjia.fragment.DiscoverFragment;
import com.braneza.gaibianjia.protocol.BUILDING;
import com.braneza.gaibianjia.protocol.DECORATION_PLAN;
import com.braneza.gaibianjia.protocol.DECORATION_SERVICE_GROUP;
import com.braneza.gaibianjia.protocol.ORDER_DECORATION_SERVICE;
import com.braneza.gaibianjia.protocol.PACKAGE;
import com.braneza.gaibianjia.protocol.PlanInfoResponse;
import com.braneza.gaibianjia.showroom.activity.BasicDecorateActivity;
import com.braneza.gaibianjia.showroom.activity.DecoratePackageActivity;
import com.braneza.gaibianjia.showroom.activity.OrnamentListAcitivty;
import com.braneza.gaibianjia.showroom.activity.RoomDetailActivity;
import com.braneza.gaibianjia.showroom.activity.ShowRoomActivity;
import com.braneza.gaibianjia.showroom.activity.ShowRoomDetailActivity;
import com.braneza.gaibianjia.showroom.activity.ShowRoomDiscoverDetailActivity;
import com.braneza.gaibianjia.showroom.activity.ShowRoomShoppingCartActivity;
import com.braneza.gaibianjia.utils.LocationManager;
import com.braneza.gaibianjia.wxapi.WXEntryActivity;
import com.external.eventbus.EventBus;
import com.external.maxwin.view.XListView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Buildings tab, show rooms, discover tab, plan detail with its choices, the cart, scan and share,
 * against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShowroomTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		// Runs after start, so every test has a signed-in user.
		TestBackend.signInNewUser();
	}

	private static ListAdapter adapter(ListView list) {
		ListAdapter a = list.getAdapter();
		// Unwraps a HeaderViewListAdapter so that positions and counts cover data rows only; any
		// other adapter is returned as it is.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static int count(ListView list) {
		// Returns 0 while no adapter is set, so a wait can begin before the first reply has
		// arrived.
		return adapter(list) == null ? 0 : adapter(list).getCount();
	}

	private static FragmentActivity host(Fragment f) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The fragment is added to android.R.id.content, and the transaction is executed at once
		// so its views exist when host returns.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	/** The screen a started: its intent, checked to open that class. */
	private static Intent next(Activity a, Class<? extends Activity> expected) {
		// Pops the next started activity. A null here, when nothing was started, fails on
		// getComponent.
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), it.getComponent().getClassName());
		return it;
	}

	/** The screen a started, checked to be of that class, built and set up. */
	private static <T extends Activity> T open(Activity a, Class<T> screen) {
		// Builds the new screen from the exact intent its caller started, so it receives the
		// caller's extras.
		return Robolectric.buildActivity(screen, next(a, screen)).setup().get();
	}

	/** The screen a starts when its view is tapped, as above. */
	private static <T extends Activity> T open(Activity a, View tapped, Class<T> screen) {
		tapped.performClick();
		return open(a, screen);
	}

	/** The buildings tab on its host, once its first page has loaded. */
	private static FragmentActivity buildingsTab() {
		// The buildings tab first waits for a page of exactly ten rows.
		FragmentActivity host = host(new BuildingFragment());
		XListView list = (XListView) host.findViewById(R.id.building_list);
		TestBackend.idleUntil(() -> count(list) == 10);
		return host;
	}

	@Test
	public void buildingsTabLoadsTheNextPage() {
		FragmentActivity host = buildingsTab();
		XListView list = (XListView) host.findViewById(R.id.building_list);
		// the load-more footer, hidden at the start, is back once the reply tells of more pages
		View more = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		// The footer's first child must be visible, because the first reply reports more pages.
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// The second page brings two more buildings, twelve in all.
		TestBackend.idleUntil(() -> count(list) == 12);
	}

	@Test
	public void buildingsTabShowsTheChosenCitysBuildings() throws Exception {
		FragmentActivity host = buildingsTab();
		XListView list = (XListView) host.findViewById(R.id.building_list);
		// A city chosen in the city screen (message 9): that city's buildings.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
				.putString("choose_city", new JSONObject().put("id", "2").put("name", "上海").toString()).commit();
		// The message carries only the city id, as message 9, so the city name in the title must
		// come from the preference written just before.
		Message city = new Message();
		city.what = 9;
		city.obj = "2";
		EventBus.getDefault().post(city);
		// City 2 has four buildings.
		TestBackend.idleUntil(() -> count(list) == 4);
		assertEquals("上海", ((TextView) host.findViewById(R.id.top_view_right)).getText().toString());
	}

	@Test
	public void buildingsTabSearchesByName() {
		FragmentActivity host = buildingsTab();
		XListView list = (XListView) host.findViewById(R.id.building_list);
		EditText search = (EditText) host.findViewById(R.id.top_search);
		search.setText("龙湖");
		// The search is started from the keyboard's search action, not from a button.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestBackend.idleUntil(() -> count(list) == 1);
		assertEquals("龙湖春江郦城", ((BUILDING) adapter(list).getItem(0)).name);
		// Pulled to refresh, the list is searched again: its rows are new once the reply is in.
		Object found = adapter(list).getItem(0);
		list.startHeaderRefresh();
		TestBackend.idleUntil(() -> adapter(list).getItem(0) != found);
		// A refresh keeps the search term, so there is still exactly one row.
		assertEquals(1, count(list));
	}

	/** The collection screen, opened from the buildings tab. */
	private static CollectionActivity collection() {
		// The collection button on the buildings tab starts CollectionActivity, which is built
		// from that intent.
		FragmentActivity host = buildingsTab();
		host.findViewById(R.id.collection).performClick();
		return open(host, CollectionActivity.class);
	}

	/** Fills in a building, a name and that phone, and sends them. */
	private static void collect(CollectionActivity c, String phone) {
		((EditText) c.findViewById(R.id.collection_building)).setText("新楼盘");
		((EditText) c.findViewById(R.id.collection_name)).setText("张三");
		((EditText) c.findViewById(R.id.collection_phone)).setText(phone);
		// Submits the form right after filling it in; the caller decides what to wait for.
		c.findViewById(R.id.collection_submit).performClick();
	}

	@Test
	public void collectionNeedsABuildingAndAValidPhone() {
		CollectionActivity c = collection();
		// An empty form is refused with the building-name toast.
		c.findViewById(R.id.collection_submit).performClick();
		assertEquals("请输入楼盘名称", ShadowToast.getTextOfLatestToast());
		collect(c, "12345");
		// A five-digit phone is rejected. The toast is awaited rather than read at once, so it may
		// follow a round trip, and the form stays open.
		TestBackend.idleUntil(() -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(c.isFinishing());
	}

	@Test
	public void aBuildingNotListedIsCollected() {
		CollectionActivity c = collection();
		collect(c, "13800001111");
		// With a valid phone the form is sent and the screen finishes.
		TestBackend.idleUntil(c::isFinishing);
	}

	@Test
	public void showRoomsFilterSortAndKeepFavouritesInStep() {
		// From the buildings tab: the first building's layouts.
		FragmentActivity host = buildingsTab();
		XListView buildings = (XListView) host.findViewById(R.id.building_list);
		// The layout button in the first building row opens that building's show room.
		adapter(buildings).getView(0, null, buildings).findViewById(R.id.layout).performClick();
		Activity rooms = open(host, ShowRoomActivity.class);
		XListView list = (XListView) rooms.findViewById(R.id.showroom_list);
		GridView styles = (GridView) rooms.findViewById(R.id.style_grid);
		// The first building is expected to list one plan and four style choices.
		TestBackend.idleUntil(() -> count(list) == 1 && styles.getAdapter().getCount() == 4);
		DECORATION_PLAN plan = (DECORATION_PLAN) adapter(list).getItem(0);
		assertEquals("保利心语现代简约A方案", plan.name);

		// Another style: none of the building's plans has it.
		styles.performItemClick(null, 1, 0);
		TestBackend.idleUntil(() -> count(list) == 0);
		// When a filter leaves no rows, empty_layout is shown.
		assertEquals(View.VISIBLE, rooms.findViewById(R.id.empty_layout).getVisibility());
		// Style 0 brings the plan back.
		styles.performItemClick(null, 0, 0);
		TestBackend.idleUntil(() -> count(list) == 1);

		// Favourite on the detail screen: the list's plan follows through the event bus.
		list.performItemClick(null, 1, 0);
		Activity detail = open(rooms, ShowRoomDetailActivity.class);
		// The share button turns visible once the plan detail has loaded.
		TestBackend.idleUntil(() -> detail.findViewById(R.id.share).getVisibility() == View.VISIBLE);
		// The star is found from the root of the list's view tree rather than through the
		// activity.
		View star = detail.findViewById(R.id.room_category_list).getRootView().findViewById(R.id.star_image);
		// Other users (other test classes share the server) may have favourited it already: counted from what the list had.
		final DECORATION_PLAN shown = (DECORATION_PLAN) adapter(list).getItem(0);
		final int before = shown.favorites_count;
		assertFalse(shown.is_favorited);
		star.performClick();
		// Each tap toggles the favourite: the first adds one to the count, the second brings it
		// back to before.
		TestBackend.idleUntil(() -> shown.is_favorited && shown.favorites_count == before + 1);
		star.performClick();
		TestBackend.idleUntil(() -> !shown.is_favorited && shown.favorites_count == before);
	}

	@Test
	public void aBuildingWithoutLayoutsOpensItsShowRoomUnfiltered() {
		FragmentActivity host = buildingsTab();
		XListView buildings = (XListView) host.findViewById(R.id.building_list);
		// The row's own BUILDING is edited before the tap, so the show room opens with no layouts
		// to filter on.
		BUILDING building = (BUILDING) adapter(buildings).getItem(0);
		building.house_layouts.clear();
		adapter(buildings).getView(0, null, buildings).findViewById(R.id.layout).performClick();
		Activity rooms = open(host, ShowRoomActivity.class);
		XListView list = (XListView) rooms.findViewById(R.id.showroom_list);
		// Unfiltered, the show room lists as many plans as the building's plans_count.
		TestBackend.idleUntil(() -> count(list) == building.plans_count);
	}

	@Test
	public void discoverTabListsFiltersAndOpensTheScanner() {
		Fragment f = new DiscoverFragment();
		FragmentActivity host = host(f);
		XListView list = (XListView) host.findViewById(R.id.showroom_list);
		GridView layouts = (GridView) host.findViewById(R.id.layout_grid);
		// The discover tab first shows ten plans and four layout choices.
		TestBackend.idleUntil(() -> count(list) == 10 && layouts.getAdapter().getCount() == 4);
		layouts.performItemClick(null, 1, 0);
		// Layout position 1 narrows the list to three plans.
		TestBackend.idleUntil(() -> count(list) == 3);
		// Sorted by price, high to low, then low to high.
		GridView sorts = (GridView) host.findViewById(R.id.sort_grid);
		// The row count does not change with a sort, so each wait is on the first row's id
		// instead.
		sorts.performItemClick(null, 4, 0);
		TestBackend.idleUntil(() -> "10".equals(((DECORATION_PLAN) adapter(list).getItem(0)).id));
		sorts.performItemClick(null, 3, 0);
		TestBackend.idleUntil(() -> "2".equals(((DECORATION_PLAN) adapter(list).getItem(0)).id));
		list.performItemClick(null, 1, 0);
		// The first data row opens the detail with its plan id as the DECORATION_PLAN extra.
		assertEquals(((DECORATION_PLAN) adapter(list).getItem(0)).id, next(host, ShowRoomDetailActivity.class).getStringExtra("DECORATION_PLAN"));
		host.findViewById(R.id.code).performClick();
		// The code button starts CaptureActivity.
		next(host, CaptureActivity.class);
	}

	@Test
	public void discoverTabsNextPageKeepsTheDistanceOrder() {
		// At the last building: its plan is the nearest, the first building's the farthest.
		Location here = new Location("gps");
		here.setLatitude(40.01);
		here.setLongitude(116.51);
		// The position is handed straight to onLocationChanged. The finally block builds a new
		// LocationManager whether or not the checks pass.
		new LocationManager(RuntimeEnvironment.getApplication()).onLocationChanged(here);
		try {
			FragmentActivity host = host(new DiscoverFragment());
			XListView list = (XListView) host.findViewById(R.id.showroom_list);
			TestBackend.idleUntil(() -> count(list) == 10);
			((GridView) host.findViewById(R.id.sort_grid)).performItemClick(null, 2, 0);
			// Sort position 2 orders plans by distance, so plan 12 comes first.
			TestBackend.idleUntil(() -> "12".equals(((DECORATION_PLAN) adapter(list).getItem(0)).id));
			((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
			// The second page adds rows 10 and 11, plans 2 and then 1. The distance order carries
			// on across pages rather than starting over.
			TestBackend.idleUntil(() -> count(list) == 12);
			assertEquals("2", ((DECORATION_PLAN) adapter(list).getItem(10)).id);
			assertEquals("1", ((DECORATION_PLAN) adapter(list).getItem(11)).id);
		} finally {
			new LocationManager(RuntimeEnvironment.getApplication());
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void scannerOpensTheCodesLinkOrSaysThereIsNone() throws Exception {
		// setup alone starts the camera for a result, using ACTION_IMAGE_CAPTURE with an
		// EXTRA_OUTPUT file URI that the photo must be written to.
		CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		Intent camera = shadowOf(scan).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());

		// A plain white 300 by 300 image holds no code, so the result text asks for a retake.
		Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		blank.eraseColor(Color.WHITE);
		save(blank, photo);
		shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals("未发现二维码，请对准二维码重拍", ((TextView) scan.findViewById(R.id.capture_result)).getText().toString());

		// capture_take starts the camera again with the same output file.
		scan.findViewById(R.id.capture_take).performClick();
		camera = shadowOf(scan).getNextStartedActivityForResult().intent;
		String url = TestBackend.start().baseUrl() + "/plans/1";
		// ZXing encodes the plan URL as a QR matrix, which is then drawn pixel by pixel, black
		// where a bit is set and white elsewhere.
		BitMatrix m = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 300, 300);
		Bitmap code = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 300; x++) {
			for (int y = 0; y < 300; y++) {
				code.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		save(code, photo);
		shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, null);
		// A decoded code opens WebViewActivity with the URL and finishes the scanner.
		assertEquals(url, next(scan, WebViewActivity.class).getStringExtra("weburl"));
		assertTrue(scan.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void scannerRecreatedWhileTheCameraIsOpenReadsThePhoto() throws Exception {
		// setup starts the camera, and the white photo is written before the activity is
		// recreated.
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class).setup();
		Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		blank.eraseColor(Color.WHITE);
		save(blank, new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// The recreated activity must still know the output file in order to read the photo
		// delivered to it.
		CaptureActivity scan = controller.recreate().get();
		shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals("未发现二维码，请对准二维码重拍", ((TextView) scan.findViewById(R.id.capture_result)).getText().toString());
	}

	private static void save(Bitmap bitmap, File file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the QR pixels reach the decoder unchanged; the quality value of 100
		// is ignored for PNG.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** The detail of plan 1, once it has loaded. */
	private static Activity openPlan() {
		// Builds ShowRoomDetailActivity for plan 1. The share button turning visible marks that
		// the plan has loaded.
		Intent it = new Intent().putExtra("DECORATION_PLAN", "1");
		Activity detail = Robolectric.buildActivity(ShowRoomDetailActivity.class, it).setup().get();
		TestBackend.idleUntil(() -> detail.findViewById(R.id.share).getVisibility() == View.VISIBLE);
		return detail;
	}

	@Test
	public void planIsSharedWithItsLinkAndTheShowRoomBookedByACall() {
		Activity detail = openPlan();
		detail.findViewById(R.id.share).performClick();
		// Sharing starts WXEntryActivity with a share_url ending in the plan's path.
		assertTrue(next(detail, WXEntryActivity.class).getStringExtra("share_url").endsWith("/plans/1"));
		// Appointment to see the show room: a call to the owner.
		detail.findViewById(R.id.subscribe_house).performClick();
		// Booking a visit starts a call intent whose data is a tel: URI with the plan's contact
		// number.
		assertEquals("tel:13900000000", shadowOf(detail).getNextStartedActivity().getDataString());
	}

	/** Taps the choice screen's button that takes its choice: the screen closes. */
	private static void take(Activity choice, int button) {
		// Taking a choice must close the choice screen.
		choice.findViewById(button).performClick();
		assertTrue(choice.isFinishing());
	}

	@Test
	public void planDetailCarriesEachChoiceBackAndOrders() {
		Activity detail = openPlan();
		// The four service rows live in the detail's window, reached from the root of the room
		// list's view tree.
		LinearLayout services = (LinearLayout) detail.findViewById(R.id.room_category_list).getRootView().findViewById(R.id.service_layout);
		assertEquals(4, services.getChildCount());
		// Before any choice, the first row shows its prompt.
		assertEquals("请选择需要的服务", ((TextView) services.getChildAt(0).findViewById(R.id.service_title)).getText().toString());

		// Basic decoration: taken.
		Activity basic = open(detail, services.getChildAt(0), BasicDecorateActivity.class);
		assertEquals(4, ((LinearLayout) basic.findViewById(R.id.basic_decorate_group)).getChildCount());
		take(basic, R.id.confirm);
		assertEquals("已选服务", ((TextView) services.getChildAt(0).findViewById(R.id.service_title)).getText().toString());

		// Materials: the second group of packages.
		Activity pkgs = open(detail, services.getChildAt(1), DecoratePackageActivity.class);
		((LinearLayout) pkgs.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
		// On the materials screen, tab 1 selects the second package group before it is taken.
		take(pkgs, R.id.decoration);

		// Furniture: its one group.
		Activity furniture = open(detail, services.getChildAt(2), DecoratePackageActivity.class);
		// The furniture screen has one group, so it is taken without choosing a tab.
		take(furniture, R.id.decoration);

		// Single products: all of them.
		Activity ornaments = open(detail, services.getChildAt(3), OrnamentListAcitivty.class);
		((android.widget.CheckBox) ornaments.findViewById(R.id.all)).setChecked(true);
		// With all four products checked, confirming carries them back to the detail.
		ornaments.findViewById(R.id.confirm).performClick();
		// Chosen ones come first, the total under the last: 基装 26000 + 主材组合二 + 家具套装 + 4 products.
		String total = ((TextView) services.getChildAt(3).findViewById(R.id.total_text)).getText().toString();
		assertTrue(total, total.startsWith("共4项服务"));

		detail.findViewById(R.id.subscribe_decoration).performClick();
		Intent order = next(detail, ConfirmOrderActivity.class);
		// The order intent carries service 1 and the four chosen services in row order. Group ids
		// 4 and 5 are the materials and furniture picks, and package_id_list holds the four
		// products.
		assertEquals("1", order.getStringExtra("service"));
		ArrayList<ORDER_DECORATION_SERVICE> chosen = (ArrayList<ORDER_DECORATION_SERVICE>) order.getSerializableExtra("services");
		assertEquals(4, chosen.size());
		assertEquals("4", chosen.get(1).group_id);
		assertEquals("5", chosen.get(2).group_id);
		assertEquals(4, ((ArrayList<?>) order.getSerializableExtra("package_id_list")).size());
	}

	@Test
	public void planDetailTotalsAGroupPricedWithCents() {
		Activity detail = openPlan();
		LinearLayout services = (LinearLayout) detail.findViewById(R.id.room_category_list).getRootView().findViewById(R.id.service_layout);
		// What the package screen posts for a materials group whose price has cents, as the catalogue's prices do.
		DECORATION_SERVICE_GROUP group = new DECORATION_SERVICE_GROUP();
		// Builds by hand the DECORATION_SERVICE_GROUP that the package screen would post.
		group.id = "3";
		group.service_id = "2";
		group.name = "主材组合一";
		group.current_price = "1999.50";
		Message chosen = new Message();
		chosen.what = 18;
		chosen.obj = group;
		// Message 18 carries the group. The total is read right after the post, without idling, so
		// the detail must handle the event at once, and it keeps the cents exactly as given.
		EventBus.getDefault().post(chosen);
		assertEquals("共1项服务  共计：￥1999.50", ((TextView) services.getChildAt(0).findViewById(R.id.total_text)).getText().toString());
	}

	@Test
	public void roomPackagesFillTheCartOnePerRoom() throws Exception {
		PlanInfoResponse info = new PlanInfoResponse();
		// The plan is read straight from the server and parsed into PlanInfoResponse, so the cart
		// and the detail receive the same plan data.
		info.fromJson(TestBackend.post("/plan/info", new JSONObject().put("id", "1")));
		Intent cartIntent = new Intent().putExtra("DECORATION_PLAN", info.plan).putExtra("PACKAGE_LIST", new ArrayList<PACKAGE>());
		// The cart starts with an empty package list and is kept alive while the rooms are chosen
		// elsewhere.
		Activity cart = Robolectric.buildActivity(ShowRoomShoppingCartActivity.class, cartIntent).setup().get();
		TextView subTotal = (TextView) cart.findViewById(R.id.sub_total_market);
		cart.findViewById(R.id.confirm).performClick();
		// Confirming before every room has a package is refused with a toast.
		assertEquals("请选择全部功能区域", ShadowToast.getTextOfLatestToast());

		Intent it = new Intent().putExtra("DECORATION_PLAN", info.plan);
		Activity detail = Robolectric.buildActivity(ShowRoomDiscoverDetailActivity.class, it).setup().get();
		ListView rooms = (ListView) detail.findViewById(R.id.room_category_list);
		// The discover detail shows a single row holding two rooms, item_one and item_two.
		TestBackend.idleUntil(() -> count(rooms) == 1);
		View row = adapter(rooms).getView(0, null, rooms);
		double[] market = new double[2];
		double current = 0;
		for (int room = 0; room < 2; room++) {
			// Each room in turn, with its second package.
			View item = ((ViewGroup) row.findViewById(room == 0 ? R.id.item_one : R.id.item_two)).getChildAt(0);
			item.performClick();
			Activity roomDetail = open(detail, RoomDetailActivity.class);
			// The wait ends when the room screen shows its two package tabs.
			TestBackend.idleUntil(() -> ((LinearLayout) roomDetail.findViewById(R.id.good_list).getRootView().findViewById(R.id.tab_layout)).getChildCount() == 2);
			((LinearLayout) roomDetail.findViewById(R.id.good_list).getRootView().findViewById(R.id.tab_layout)).getChildAt(1).performClick();
			// Tab 1 picks the room's second package, and decoration takes it and closes the room
			// screen.
			roomDetail.findViewById(R.id.decoration).performClick();
			assertTrue(roomDetail.isFinishing());
			// The expected sums come from the same plan data: market from price and total from
			// current_price of package 1, one for each room.
			market[room] = Double.parseDouble(info.plan.rooms.get(room).packages.get(1).price);
			current += Double.parseDouble(info.plan.rooms.get(room).packages.get(1).current_price);
		}
		// The cart built at the start now shows both sums formatted through Util.addComma,
		// computed from the two chosen packages.
		assertEquals("总额：￥" + Util.addComma(String.valueOf(current)), ((TextView) cart.findViewById(R.id.sub_total)).getText().toString());
		assertEquals("市场价：￥" + Util.addComma(String.valueOf(market[0] + market[1])), subTotal.getText().toString());
		// With both rooms chosen, confirm opens ConfirmOrderActivity with plan 1 and two package
		// ids, one per room.
		cart.findViewById(R.id.confirm).performClick();
		Intent order = next(cart, ConfirmOrderActivity.class);
		assertEquals("1", order.getStringExtra("plan_id"));
		assertEquals(2, ((ArrayList<?>) order.getSerializableExtra("package_id_list")).size());
	}
}
