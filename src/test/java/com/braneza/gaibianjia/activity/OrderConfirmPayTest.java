/*
 * Robolectric tests drive the order flow end to end against TestBackend: from a plan's detail or
 * the shopping cart to the confirm screen, then the address screen, promo codes, order creation
 * and the pay screen. The @Before step starts the backend and signs in a fresh user. The session
 * helper copies that user's uid and sid into each direct request. Tests chain screens by taking
 * the intent each shadow records, starting the target activity with it, and waiting with idleUntil
 * until an asynchronous reply has changed the view being checked. Screens that are no longer
 * needed are finished.
 */
package com.braneza.gaibianjia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.TestBackend;
import com.braneza.gaibianjia.model.OrderModel;
import com.braneza.gaibianjia.protocol.DECORATION_SERVICE;
import com.braneza.gaibianjia.protocol.CONSIGNEE;
import com.braneza.gaibianjia.protocol.ORDER;
import com.braneza.gaibianjia.protocol.PACKAGE;
import com.braneza.gaibianjia.protocol.PAYMENT;
import com.braneza.gaibianjia.protocol.PlanInfoResponse;
import com.braneza.gaibianjia.showroom.activity.ShowRoomDetailActivity;
import com.braneza.gaibianjia.showroom.activity.ShowRoomShoppingCartActivity;
import com.braneza.gaibianjia.user.acitvity.MyInviatedDecoratedActivity;
import com.external.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Confirming an order, its consignee and paying it, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmPayTest {

	@Before
	public void signIn() throws Exception {
		// Every test depends on these two calls, since session reads the uid and sid of whoever is
		// signed in at the moment it is called.
		TestBackend.start();
		TestBackend.signInNewUser();
	}

	/**
	 * Reads SESSION on every call rather than caching it, so a request made after another user
	 * signs in carries the new user's credentials.
	 */
	private static JSONObject session(JSONObject o) throws Exception {
		return o.put("uid", com.braneza.gaibianjia.SESSION.getInstance().uid).put("sid", com.braneza.gaibianjia.SESSION.getInstance().sid);
	}

	/** Fills the address screen and taps 完成; answers the consignee it hands back. */
	private static CONSIGNEE save(AddAddressAcitivty screen, String name, String mobile, String city, String building, String detail) {
		((EditText) screen.findViewById(R.id.name)).setText(name);
		((EditText) screen.findViewById(R.id.mobile)).setText(mobile);
		((EditText) screen.findViewById(R.id.city)).setText(city);
		((EditText) screen.findViewById(R.id.building)).setText(building);
		((EditText) screen.findViewById(R.id.detail)).setText(detail);
		// Tapping the top-right button submits the form; what happens next depends on whether the
		// screen's own checks pass.
		screen.findViewById(R.id.user_top_view_right).performClick();
		// With an empty name or detail the screen refuses before sending anything and never
		// finishes, so waiting for it to finish would not end; null is returned instead.
		if (name.isEmpty() || detail.isEmpty()) {
			return null;
		}
		// The screen finishes only after the server has answered, and only then does its result
		// intent hold the saved consignee.
		TestBackend.idleUntil(screen::isFinishing);
		return (CONSIGNEE) shadowOf(screen).getResultIntent().getSerializableExtra(AddAddressAcitivty.CONSIGNESS);
	}

	private static void post(int what, Object obj) {
		Message m = new Message();
		m.what = what;
		m.obj = obj;
		EventBus.getDefault().post(m);
	}

	/** Starts the screen the intent names, checked to be that class. */
	private static Activity start(Class<? extends Activity> screen, Intent intent) {
		// Fails before launching if the intent targets a different class, so a wrong navigation
		// shows up as a clear assertion rather than as a screen with missing views.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Plan 1's detail with basic decoration, the second materials group and the single products
	 * chosen (the events their screens post), then 预约装修: the confirm screen it opens, once it shows the amount due.
	 */
	private static Activity confirmScreen() throws Exception {
		PlanInfoResponse info = new PlanInfoResponse();
		// Fetches the same plan the detail screen shows, so the posted group and packages are the
		// plan's own objects.
		info.fromJson(TestBackend.post("/plan/info", session(new JSONObject().put("id", "1"))));
		Activity detail = Robolectric.buildActivity(ShowRoomDetailActivity.class, new Intent().putExtra("DECORATION_PLAN", "1")).setup().get();
		// The events below are posted only once the share button is visible, after the detail
		// screen has shown its plan.
		TestBackend.idleUntil(() -> detail.findViewById(R.id.share).getVisibility() == View.VISIBLE);
		// Each post goes to the default EventBus as a Message with the given what and obj, the
		// same shape the choosing screens send.
		post(17, "1");
		post(18, info.plan.services.get(1).groups.get(1));
		post(20, info.plan.services.get(3).packages.items);
		detail.findViewById(R.id.subscribe_decoration).performClick();
		// getNextStartedActivity also removes the intent from the shadow's queue, so a later call
		// sees only newer starts.
		Intent order = shadowOf(detail).getNextStartedActivity();
		detail.finish();
		Activity confirm = start(ConfirmOrderActivity.class, order);
		// The amount due is filled in only after the confirm screen's own request returns, so an
		// empty text means it has not yet been answered.
		TestBackend.idleUntil(() -> due(confirm).length() > 0);
		return confirm;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The amount due in the bottom bar (the service rows above have prices of their own). */
	private static String due(Activity confirm) {
		// Searching the whole activity for R.id.price could hit a service row first; starting from
		// the confirm button's parent limits the search to the bottom bar.
		return ((TextView) ((View) confirm.findViewById(R.id.confirm).getParent()).findViewById(R.id.price)).getText().toString();
	}

	@Test
	public void confirmShowsTheCheckedPriceAndOpensEachPart() throws Exception {
		Activity confirm = confirmScreen();
		Intent opened = confirm.getIntent();
		// Repeats the check request with the same groups and package ids the confirm screen was
		// given, so the expected deposit comes from the server rather than from a hard-coded
		// figure.
		JSONObject check = TestBackend.post("/order/check", session(new JSONObject().put("plan_id", "1").put("service", "1")
				.put("groups", new JSONArray(opened.getStringArrayListExtra("groups")))
				.put("items", new JSONArray(opened.getStringArrayListExtra("package_id_list"))))).getJSONObject("order");
		assertEquals("￥" + check.getString("deposit"), due(confirm));
		assertEquals("保利心语现代简约A方案", text(confirm, R.id.name));

		// each service row opens its part: basic decoration, the materials group, the products
		ListView rows = (ListView) confirm.findViewById(R.id.order_detail);
		Class<?>[] screens = {ConfirmOrderBasicActivity.class, ConfirmOrderPackageActivity.class, ConfirmOrderProdoctsActivity.class};
		for (int i = 0; i < screens.length; i++) {
			// Adapter positions 1 to 3 are the three service rows checked here; position 0 is not
			// one of them.
			rows.getAdapter().getView(i + 1, null, rows).findViewById(R.id.show).performClick();
			Intent part = shadowOf(confirm).getNextStartedActivity();
			// The default is true, so this passes only when the extra is present and set to false.
			assertFalse(part.getBooleanExtra("order", true));
			// The array is typed Class<?>, so asSubclass is needed to satisfy start's bounded
			// parameter.
			Activity shown = start(screens[i].asSubclass(Activity.class), part);
			if (i == 0) {
				DECORATION_SERVICE basic = (DECORATION_SERVICE) part.getSerializableExtra("DECORATION_SERVICE");
				assertEquals("￥" + basic.packages.current_price, text(shown, R.id.current_price));
			} else if (i == 1) {
				assertEquals("主材组合二", text(shown, R.id.title));
			} else {
				assertEquals(4, ((ListView) shown.findViewById(R.id.listView)).getAdapter().getCount());
			}
		}
		confirm.finish();
	}

	@Test
	public void promoCodeIsRefusedUnlessTheServerKnowsIt() throws Exception {
		Activity confirm = confirmScreen();
		// a code the server doesn't know is refused; a known one shows its discount
		EditText code = (EditText) confirm.findViewById(R.id.discount);
		code.setText("ABCDEFG");
		// The rejection arrives asynchronously after the code is checked, so the test waits for
		// the toast rather than asserting at once.
		TestBackend.idleUntil(() -> "您输入无效，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, confirm.findViewById(R.id.discount_layout).getVisibility());
		code.setText("HOME100");
		TestBackend.idleUntil(() -> confirm.findViewById(R.id.discount_layout).getVisibility() == View.VISIBLE);
		assertEquals("-￥100", text(confirm, R.id.discout_price));
		assertTrue(text(confirm, R.id.price_info).endsWith("已优惠：￥100"));
		// a code edited after its check shows no discount until checked again
		code.setText("HOME10");
		assertEquals(View.GONE, confirm.findViewById(R.id.discount_layout).getVisibility());
		assertFalse(text(confirm, R.id.price_info).contains("已优惠"));
		confirm.finish();
	}

	@Test
	public void confirmWithoutAnAddressIsRefused() throws Exception {
		Activity confirm = confirmScreen();
		// No consignee has been picked on this screen, so confirming stops at the address check.
		confirm.findViewById(R.id.confirm).performClick();
		assertEquals("请填写装修地址", ShadowToast.getTextOfLatestToast());
		confirm.finish();
	}

	/**
	 * As a new user, the confirm screen with a consignee saved on the address screen and a friend's promo code, confirmed:
	 * answers the friend (another new user).
	 */
	private static JSONObject orderWithAFriendsCode() throws Exception {
		// The friend signs in first only to get a promo code; the next sign-in makes a second user
		// the one who places the order.
		JSONObject friend = TestBackend.signInNewUser();
		TestBackend.signInNewUser();
		Activity confirm = confirmScreen();
		confirm.findViewById(R.id.address_layout).performClick();
		// The address row opens its screen for a result, so the intent is taken from the
		// for-result queue.
		Intent pick = shadowOf(confirm).getNextStartedActivityForResult().intent;
		AddAddressAcitivty address = Robolectric.buildActivity(AddAddressAcitivty.class, pick).setup().get();
		save(address, "赵六", "13900003333", "上海", "保利心语", "8号楼808");
		// Hands the address screen's result back to the confirm screen with result code 2, as the
		// app would do after the screen finishes.
		shadowOf(confirm).receiveResult(pick, 2, shadowOf(address).getResultIntent());
		assertEquals("联系人：赵六", text(confirm, R.id.consignnee_name));
		((EditText) confirm.findViewById(R.id.discount)).setText(friend.getString("promo_code"));
		TestBackend.idleUntil(() -> confirm.findViewById(R.id.discount_layout).getVisibility() == View.VISIBLE);
		confirm.findViewById(R.id.confirm).performClick();
		// The confirm screen finishes once the order has been created, and the test waits for that
		// before returning.
		TestBackend.idleUntil(confirm::isFinishing);
		return friend;
	}

	@Test
	public void orderIsCreatedForThePickedConsigneeWithAFriendsCode() throws Exception {
		orderWithAFriendsCode();
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		OrderModel orders = new OrderModel(RuntimeEnvironment.getApplication());
		ArrayList<String> replies = new ArrayList<String>();
		// The listener records the url of each reply, so its size shows when the list request has
		// been answered.
		orders.addResponseListener((url, jo, status) -> replies.add(url));
		orders.getOrderList(0);
		TestBackend.idleUntil(() -> replies.size() == 1);
		// Only the order just placed exists, because each test signs in a new user.
		assertEquals(1, orders.orders.size());
		assertEquals("赵六", orders.orders.get(0).consignee.name);
		assertEquals(1, orders.orders.get(0).status);
	}

	@Test
	public void theFriendWhoseCodeAnOrderUsedFindsItAmongTheirInvitationsAndMayViewIt() throws Exception {
		JSONObject friend = orderWithAFriendsCode();
		// Switches the session to the friend, so the invitation list below is fetched as that
		// user.
		TestBackend.signIn(friend.getString("mobile"), "123456");
		Activity invited = Robolectric.buildActivity(MyInviatedDecoratedActivity.class).setup().get();
		ListView list = (ListView) invited.findViewById(R.id.order_list);
		// The list counts headers and footers as well, so more items than those two counts means
		// at least one order row has arrived.
		TestBackend.idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// The first data row sits right after the headers.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		Activity detail = start(OrderDetailActivity.class, shadowOf(invited).getNextStartedActivity());
		// Waits until the contract section has been hidden, which happens once the order's details
		// have loaded, and then checks the team section.
		TestBackend.idleUntil(() -> detail.findViewById(R.id.order_detail_electronic_contract).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.order_detail_team).getVisibility());
	}

	@Test
	public void cartOrdersItsRoomPackages() throws Exception {
		PlanInfoResponse info = new PlanInfoResponse();
		info.fromJson(TestBackend.post("/plan/info", session(new JSONObject().put("id", "1"))));
		// The cart starts from an empty package list and fills only through the events posted
		// below.
		Activity cart = Robolectric.buildActivity(ShowRoomShoppingCartActivity.class, new Intent().putExtra("DECORATION_PLAN", info.plan)
				.putExtra("PACKAGE_LIST", new ArrayList<PACKAGE>())).setup().get();
		// one package per room, as the room screens post them
		post(5, info.plan.rooms.get(0).packages.get(0));
		post(5, info.plan.rooms.get(1).packages.get(0));
		cart.findViewById(R.id.confirm).performClick();
		Intent order = shadowOf(cart).getNextStartedActivity();
		cart.finish();
		Activity confirm = start(ConfirmOrderActivity.class, order);
		TestBackend.idleUntil(() -> due(confirm).length() > 0);
		// Worked example: packages priced 1234.5 and 865.5 give 2100; times 0.1 is 210, rounded to
		// 210 and formatted as "210.00", so the bar should read "￥210.00". Math.round returns a
		// long, and multiplying by 1.0 turns it back into a double for the %.2f format.
		double total = Double.parseDouble(info.plan.rooms.get(0).packages.get(0).current_price)
				+ Double.parseDouble(info.plan.rooms.get(1).packages.get(0).current_price);
		assertEquals("￥" + String.format("%.2f", Math.round(total * 0.1) * 1.0), due(confirm));
		confirm.finish();
	}

	@Test
	public void orderModelOrdersTheChosenPackages() throws Exception {
		PlanInfoResponse info = new PlanInfoResponse();
		info.fromJson(TestBackend.post("/plan/info", session(new JSONObject().put("id", "1"))));
		PACKAGE chosen = info.plan.rooms.get(0).packages.get(0);
		JSONObject c = newConsignee();
		OrderModel orders = new OrderModel(RuntimeEnvironment.getApplication());
		// Orders a single package for plan "1" at a consignee created directly on the server.
		orders.create("1", new ArrayList<String>(Collections.singletonList(chosen.id)), c.getString("id"));
		TestBackend.idleUntil(() -> orders.order != null);
		// The model's total is compared as a two-decimal string, so a price of "5800" is expected
		// back as "5800.00".
		assertEquals(String.format("%.2f", Double.parseDouble(chosen.current_price)), orders.order.total_fee);
	}

	@Test
	public void consigneeIsAddedAndEdited() throws Exception {
		AddAddressAcitivty add = Robolectric.buildActivity(AddAddressAcitivty.class).setup().get();
		// the screen's own check: an empty detail is refused before anything is sent
		assertNull(save(add, "张三", "13900001111", "上海", "保利心语", ""));
		assertEquals("请输入楼盘详情", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		CONSIGNEE added = save(add, "张三", "13900001111", "上海", "保利心语", "3号楼201");
		assertFalse(added.id.isEmpty());
		assertEquals("保利心语", added.building);

		// editing starts from the consignee handed in and updates the same record
		Intent edit = new Intent().putExtra(AddAddressAcitivty.CONSIGNESS, added);
		AddAddressAcitivty editor = Robolectric.buildActivity(AddAddressAcitivty.class, edit).setup().get();
		assertEquals("3号楼201", ((EditText) editor.findViewById(R.id.detail)).getText().toString());
		CONSIGNEE edited = save(editor, "李四", "13900001111", "上海", "保利心语", "5号楼101");
		// An unchanged id shows that the record was updated rather than a second one created.
		assertEquals(added.id, edited.id);
		// an order for it goes to the edited consignee
		JSONObject order = TestBackend.post("/order/create", session(new JSONObject().put("plan_id", "1").put("service", "1")
				.put("consignee_id", added.id))).getJSONObject("order");
		assertEquals("李四", order.getJSONObject("consignee").getString("name"));
		assertEquals("5号楼101", order.getJSONObject("consignee").getString("address"));
	}

	/** A new address of the signed-in user, saved on the server. */
	private static JSONObject newConsignee() throws Exception {
		return TestBackend.post("/consignee/create", session(new JSONObject().put("name", "王五").put("phone", "13900002222")
				.put("city", "上海").put("building", "保利心语").put("address", "1号楼101"))).getJSONObject("consignee");
	}

	/** A new order of the signed-in user at a new address, on the pay screen with the payment methods the server offers. */
	private static PayAcvitiy payScreen() throws Exception {
		JSONObject c = newConsignee();
		// The order is created directly on the server with group "1", so the pay screen is tested
		// without going through the confirm screen.
		JSONObject created = TestBackend.post("/order/create", session(new JSONObject().put("plan_id", "1").put("service", "1")
				.put("groups", new JSONArray().put("1")).put("consignee_id", c.getString("id"))));
		ORDER order = new ORDER();
		order.fromJson(created.getJSONObject("order"));
		// The payment methods are asked for by the order's id and parsed one by one into PAYMENT
		// objects.
		JSONArray methods = TestBackend.post("/order/payments", session(new JSONObject().put("id", order.id))).getJSONArray("payments");
		ArrayList<PAYMENT> payments = new ArrayList<PAYMENT>();
		for (int i = 0; i < methods.length(); i++) {
			PAYMENT p = new PAYMENT();
			p.fromJson(methods.getJSONObject(i));
			payments.add(p);
		}

		// The pay screen reads the whole ORDER object under the key "id", alongside the list of
		// methods.
		Intent intent = new Intent().putExtra("id", order).putExtra("payments", payments);
		return Robolectric.buildActivity(PayAcvitiy.class, intent).setup().get();
	}

	@Test
	public void payScreenShowsTheDepositAndItsMethodsAndRefusesWeChat() throws Exception {
		PayAcvitiy pay = payScreen();
		ORDER order = (ORDER) pay.getIntent().getSerializableExtra("id");
		assertTrue(((TextView) pay.findViewById(R.id.amount)).getText().toString().contains(order.deposit));
		ListView list = (ListView) pay.findViewById(R.id.pay_list);
		// The server offers three methods; position 1 is checked to be 支付宝, and position 0 is the
		// one the test below expects to be refused.
		assertEquals(3, list.getAdapter().getCount());
		TextView second = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.name);
		assertEquals("支付宝", second.getText().toString());

		// WeChat has no payment service here
		list.performItemClick(null, 0, 0);
		TestBackend.idleUntil(() -> "暂不支持该支付方式".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
		PayAcvitiy pay = payScreen();
		ORDER order = (ORDER) pay.getIntent().getSerializableExtra("id");
		ListView list = (ListView) pay.findViewById(R.id.pay_list);
		list.performItemClick(null, 1, 1);
		// The Alipay screen is started only after an asynchronous step, so the test waits until a
		// start for a result has been recorded.
		TestBackend.idleUntil(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
		Intent alipay = shadowOf(pay).getNextStartedActivityForResult().intent;
		assertEquals(AlixPayAcivity.class.getName(), alipay.getComponent().getClassName());
		AlixPayAcivity billing = Robolectric.buildActivity(AlixPayAcivity.class, alipay).setup().get();
		// The billing screen finishes by itself and sets its result intent.
		TestBackend.idleUntil(billing::isFinishing);
		Intent result = shadowOf(billing).getResultIntent();
		assertEquals("fail", result.getStringExtra("pay_result"));

		// The result code is RESULT_OK, yet pay_result is "fail"; the pay screen follows
		// pay_result and stays open.
		shadowOf(pay).receiveResult(alipay, Activity.RESULT_OK, result);
		assertEquals("支付未完成，订单尚未支付", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());
		JSONObject info = TestBackend.post("/order/info", session(new JSONObject().put("id", order.id))).getJSONObject("order");
		// The status and the paid amount of "0.00" read straight from the server show that nothing
		// was recorded as paid.
		assertEquals(order.status, info.getInt("status"));
		assertEquals("0.00", info.getString("paid_price"));
	}
}
