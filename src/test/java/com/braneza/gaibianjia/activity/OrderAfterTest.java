/*
 * Drives the screens that follow an order under Robolectric against the stub server. Each test
 * starts signed in as the seeded owner of order 10001, and some switch to a new user part way
 * through. The call helper adds the current SESSION uid, sid and ver to a request, and order
 * parses /order/info into an ORDER. The tests use that ORDER both as the screens' intent extras
 * and as the server truth to check the screens against. Replies are asynchronous, so checks on
 * loaded data go through TestBackend.idleUntil. Helpers read rows straight from adapters and count
 * orders without header and footer views.
 */
package com.braneza.gaibianjia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.view.MyDialog;
import com.braneza.feed.activity.ImagesDetailActivity;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.TestBackend;
import com.braneza.gaibianjia.protocol.ENUM_ORDER_STATUS;
import com.braneza.gaibianjia.protocol.ENGINEER;
import com.braneza.gaibianjia.protocol.ORDER;
import com.braneza.gaibianjia.protocol.PHOTO;
import com.imagepicker.activity.PhotoWallActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The order's follow-up screens against the stub server, as the seeded owner of the finished order 10001 (and fresh users).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderAfterTest {

	/**
	 * Runs before each test; a later signInNewUser overwrites both SESSION and the stored session,
	 * so calls after it go out as the new user.
	 */
	@Before
	public void signIn() throws Exception {
		TestBackend.start();
		TestBackend.signIn("13800138000", "123456");
	}

	private static JSONObject call(String uri, JSONObject request) throws Exception {
		// put returns the same object, so the caller's request is changed in place; the uid and
		// sid are read at call time, not when the test starts.
		return TestBackend.post(uri, request.put("uid", SESSION.getInstance().uid).put("sid", SESSION.getInstance().sid).put("ver", 1));
	}

	private static ORDER order(String id) throws Exception {
		ORDER o = new ORDER();
		// Reads the server's current state, so repeated calls show changes made through the
		// screens.
		o.fromJson(call("/order/info", new JSONObject().put("id", id)).getJSONObject("order"));
		return o;
	}

	/** The rank order 10001's team member shows. */
	private static String rank(int member) {
		// Fetches afresh on each call, so an idleUntil polling it sees a rank the server has just
		// changed; checked exceptions are wrapped because a BooleanSupplier cannot throw them.
		try {
			return order("10001").teams.get(member).rank;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A row of a list as its adapter makes it (listeners bound). */
	private static View row(ListView list, int position) {
		// With a null convertView the adapter builds a new row each time, so its listeners are
		// bound but the row is not attached to the list; positions count any header views the
		// adapter wraps.
		ListAdapter a = list.getAdapter();
		return a.getView(position, null, list);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void paymentHistoryListsThePaidAmounts() throws Exception {
		Activity a = Robolectric.buildActivity(PayedPriceListActivity.class,
				new Intent().putExtra(PayedPriceListActivity.ORDER_ID, "10001")).setup().get();
		ListView list = (ListView) a.findViewById(R.id.material_listview);
		TestBackend.idleUntil(() -> list.getAdapter() != null);
		// Order 10001 has two payments, the first being the deposit.
		assertEquals(2, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("订金", ((TextView) first.findViewById(R.id.payedprice_cell_title)).getText().toString());
		assertTrue(((TextView) first.findViewById(R.id.payedprice_cell_amount)).getText().toString().startsWith("￥"));
	}

	@Test
	public void teamOpensAnEngineerAndASupervisorsSites() throws Exception {
		Activity a = Robolectric.buildActivity(TeamListActivity.class,
				new Intent().putExtra("ORDER_ID", "10001")).setup().get();
		ListView list = (ListView) a.findViewById(R.id.material_listview);
		TestBackend.idleUntil(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());
		// Position 3 is the supervisor among the four team members.
		View supervisor = row(list, 3);
		assertEquals("监理", ((TextView) supervisor.findViewById(R.id.teamlist_cell_career)).getText().toString());
		supervisor.findViewById(R.id.teamlist_cell_view).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(EngineerActivity.class.getName(), started.getComponent().getClassName());

		// Builds the engineer screen from the very intent the click started, so it tests the
		// extras the team list really sends.
		Activity e = Robolectric.buildActivity(EngineerActivity.class, started).setup().get();
		assertEquals("赵监理", text(e, R.id.engineer_name));
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) e.findViewById(R.id.engineer_supervisor_viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		// The second page loads the supervisor's sites asynchronously, hence the wait for more
		// than two items.
		pager.setCurrentItem(1);
		ListView sites = (ListView) e.findViewById(R.id.supervisor_listview);
		TestBackend.idleUntil(() -> sites.getAdapter() != null && sites.getAdapter().getCount() > 2);
	}

	@Test
	public void aSupervisorsSitesShowAgainWhenTheirTabIsOpenedAgain() throws Exception {
		// Skips the team list and passes team member 3 from the server's order directly as the
		// extra.
		Intent supervisor = new Intent().putExtra(EngineerActivity.Engineer, order("10001").teams.get(3));
		Activity e = Robolectric.buildActivity(EngineerActivity.class, supervisor).setup().get();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) e.findViewById(R.id.engineer_supervisor_viewpager);
		ListView sites = (ListView) e.findViewById(R.id.supervisor_listview);
		pager.setCurrentItem(1);
		TestBackend.idleUntil(() -> sites.getAdapter() != null && sites.getAdapter().getCount() > 2);
		// Switching away and back must show the sites again, so the same wait is repeated.
		pager.setCurrentItem(0);
		pager.setCurrentItem(1);
		TestBackend.idleUntil(() -> sites.getAdapter() != null && sites.getAdapter().getCount() > 2);
	}

	@Test
	public void ratingTheTeamNeedsStarsAndThenShowsOnly() throws Exception {
		ORDER o = order("10001");
		// An empty comment marks the order as not yet rated, which leaves the screen editable.
		assertEquals("", o.comment);
		Intent intent = new Intent().putExtra(EvaluationTeamActivity.ORDER_ID, "10001")
				.putExtra(EvaluationTeamActivity.EngineerList, o.teams).putExtra(EvaluationTeamActivity.COMMENTLIST, o.comment);
		ActivityController<EvaluationTeamActivity> c = Robolectric.buildActivity(EvaluationTeamActivity.class, intent).setup();
		EvaluationTeamActivity a = c.get();
		ListView list = (ListView) a.findViewById(R.id.evaluation_team_list);
		// The submit button lives in the row just after the last team member, at position
		// teams.size().
		View submit = list.getAdapter().getView(o.teams.size(), null, list).findViewById(R.id.evaluation_team_cell_submit);
		submit.performClick();
		assertEquals("给服务团队评个星吧", ShadowToast.getTextOfLatestToast());
		// a changed star replaces the first: 王设计's 4.8 over ten ratings plus a 1 draws as four stars, plus a 4 as five
		row(list, 0).findViewById(R.id.evaluation_team_cell_star_one).performClick();
		// With a 4.8 average over ten ratings, adding a 1 gives (48 + 1) / 11 ≈ 4.45, shown as 4;
		// after it is replaced by a 4 the sum is (48 + 4) / 11 ≈ 4.73, shown as 5.
		TestBackend.idleUntil(() -> rank(0).equals("4"));
		for (int i = 0; i < o.teams.size(); i++) {
			// Gives each member four stars so the submit check for stars is met.
			row(list, i).findViewById(R.id.evaluation_team_cell_star_four).performClick();
		}
		EditText content = (EditText) a.findViewById(R.id.evaluation_team_cell_content);
		content.setText("施工干净，准时完工");
		submit.performClick();
		// A successful submit finishes the screen with RESULT_OK, and the new rank and comment can
		// then be read back from the server.
		TestBackend.idleUntil(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		TestBackend.idleUntil(() -> rank(0).equals("5"));
		ORDER rated = order("10001");
		assertEquals("施工干净，准时完工", rated.comment);

		// Reopened with the saved comment and the rated teams, the screen shows the rating but no
		// longer offers a submit or an editable text.
		EvaluationTeamActivity shown = Robolectric.buildActivity(EvaluationTeamActivity.class, new Intent()
				.putExtra(EvaluationTeamActivity.ORDER_ID, "10001").putExtra(EvaluationTeamActivity.EngineerList, rated.teams)
				.putExtra(EvaluationTeamActivity.COMMENTLIST, rated.comment)).setup().get();
		assertEquals(View.GONE, shown.findViewById(R.id.evaluation_team_cell_submit).getVisibility());
		assertFalse(shown.findViewById(R.id.evaluation_team_cell_content).isEnabled());
	}

	@Test
	public void contractShowsItsTermsAndOpensTheFile() throws Exception {
		ORDER o = order("10001");
		Activity a = Robolectric.buildActivity(EcontractActivity.class, new Intent().putExtra(EcontractActivity.ECONTRACT, o.contract))
				.setup().get();
		assertTrue(text(a, R.id.econtract_total_fee).startsWith("￥"));
		assertEquals("已签字", text(a, R.id.econtract_status));
		// For this signed contract the end-time row is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.econtract_end_time_layout).getVisibility());
		a.findViewById(R.id.econtract_contract).performClick();
		// The file is fetched before the viewer starts, so the test waits for a started activity.
		TestBackend.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent viewer = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("application/pdf", viewer.getType());
		// The viewer intent points at a local copy of the file, and its first bytes are checked as
		// a PDF header.
		byte[] pdf = Files.readAllBytes(new File(viewer.getData().getPath()).toPath());
		assertTrue(new String(pdf, "US-ASCII").startsWith("%PDF"));

		// Pointing the contract file at an image URL (the first design's large photo) makes the
		// same button open the image viewer instead.
		o.contract.file = o.designs.get(0).photo.large;
		Activity b = Robolectric.buildActivity(EcontractActivity.class, new Intent().putExtra(EcontractActivity.ECONTRACT, o.contract))
				.setup().get();
		b.findViewById(R.id.econtract_contract).performClick();
		Intent images = shadowOf(b).getNextStartedActivity();
		assertEquals(ImagesDetailActivity.class.getName(), images.getComponent().getClassName());
		Activity detail = Robolectric.buildActivity(ImagesDetailActivity.class, images).setup().get();
		// A single image shows as "1/1".
		assertEquals("1/1", text(detail, R.id.photo_title));
	}

	@Test
	public void designsMaterialsAndPhotos() throws Exception {
		ORDER o = order("10001");
		Activity d = Robolectric.buildActivity(DesignsActivity.class, new Intent().putExtra(DesignsActivity.Designs, o.designs)).setup().get();
		ListView designs = (ListView) d.findViewById(R.id.designs_listview);
		assertEquals(3, designs.getAdapter().getCount());
		View image = row(designs, 0).findViewById(R.id.designs_cell_img);
		assertEquals(View.VISIBLE, image.getVisibility());
		image.performClick();
		// The first design has an image, and tapping it opens the image viewer.
		assertEquals(ImagesDetailActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

		Activity m = Robolectric.buildActivity(MaterialListActivity.class,
				new Intent().putExtra(MaterialListActivity.Materiallist, o.products)).setup().get();
		assertEquals(o.products.size(), ((ListView) m.findViewById(R.id.material_listview)).getAdapter().getCount());
		// Guards against the count check above passing on an empty product list.
		assertTrue(o.products.size() > 0);

		ArrayList<PHOTO> photos = new ArrayList<PHOTO>();
		for (int i = 0; i < 3; i++) {
			photos.add(o.designs.get(i).photo);
		}
		// CURRENT_PAGE counts from zero, so page 2 of three photos shows "3/3".
		Activity p = Robolectric.buildActivity(PhotosActivity.class, new Intent().putExtra("photos", photos).putExtra("CURRENT_PAGE", 2))
				.setup().get();
		assertEquals("3/3", text(p, R.id.photo_title));
	}

	/** The repair request screen for a fresh order of a new user, once its types have loaded. */
	private static AfterSaleActivity repairRequest() throws Exception {
		// Signs in a new user and creates a new order for them, so repeated repair tests do not
		// share records.
		TestBackend.signInNewUser();
		AfterSaleActivity a = Robolectric.buildActivity(AfterSaleActivity.class,
				new Intent().putExtra(AfterSaleActivity.ISREPAIR, true).putExtra(AfterSaleActivity.ORDERID, newOrder())).setup().get();
		GridView types = (GridView) a.findViewById(R.id.applyfor_repair_type);
		// The repair types come from the server, so the screen is returned only after they load.
		TestBackend.idleUntil(() -> types.getAdapter() != null);
		return a;
	}

	@Test
	public void afterSaleRequestNeedsATypeAndADescription() throws Exception {
		AfterSaleActivity a = repairRequest();
		GridView types = (GridView) a.findViewById(R.id.applyfor_repair_type);
		// Four repair types are offered.
		assertEquals(4, types.getAdapter().getCount());
		a.findViewById(R.id.applyfor_repair_commit).performClick();
		// Committing with nothing chosen is refused with a toast asking for a type.
		assertEquals("请选择维修类型", ShadowToast.getTextOfLatestToast());
		// Chooses the type at position 1 (id 1); the content field is still empty, so the next
		// refusal asks for a description.
		types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
		a.findViewById(R.id.applyfor_repair_commit).performClick();
		assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void afterSaleRequestIsRecordedWithItsTypeAndAPhotoFromTheAlbum() throws Exception {
		AfterSaleActivity a = repairRequest();
		GridView types = (GridView) a.findViewById(R.id.applyfor_repair_type);
		types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
		// a photo picked from the album is uploaded through the Qiniu replacement
		GridLayout photos = (GridLayout) a.findViewById(R.id.applyfor_repair_photo);
		// The grid's first child opens the photo source dialog.
		photos.getChildAt(0).performClick();
		// A condition that is already true pumps the main looper once, so the dialog gets shown.
		TestBackend.idleUntil(() -> true);
		File png = File.createTempFile("wall", ".png");
		FileOutputStream out = new FileOutputStream(png);
		// A small 40x30 PNG stands as the photo picked from the album.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(png.getPath());
		Intent picked = new Intent().putExtra("code", PhotoWallActivity.CODE_PICKED).putStringArrayListExtra("paths", paths);
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.avatar_album).performClick();
		// The album option starts the photo wall for a result; the test answers it with the PNG's
		// path instead of running that screen.
		Intent wall = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(PhotoWallActivity.class.getName(), wall.getComponent().getClassName());
		shadowOf(a).receiveResult(wall, Activity.RESULT_OK, picked);
		// The grid now holds the picked photo plus the add button.
		assertEquals(2, photos.getChildCount());

		((EditText) a.findViewById(R.id.applyfor_repair_content)).setText("厨房插座没电");
		a.findViewById(R.id.applyfor_repair_commit).performClick();
		TestBackend.idleUntil(a::isFinishing);
		// The order id is read back from the screen's own intent because the one newOrder returned
		// was not kept.
		String orderId = a.getIntent().getStringExtra(AfterSaleActivity.ORDERID);
		JSONArray records = call("/after_sales/list", new JSONObject().put("order_id", orderId)).getJSONArray("after_sales");
		assertEquals("厨房插座没电", records.getJSONObject(0).getString("content"));
		assertEquals(1, records.getJSONObject(0).getJSONArray("photos").length());
		// The saved type matches the one picked at position 1.
		assertEquals("墙面开裂", records.getJSONObject(0).getJSONObject("type").getString("name"));
	}

	@Test
	public void complaintRecordsAndACommentOnAHandledOne() throws Exception {
		// ISREPAIR false puts the screen into complaint mode on the seeded order, with a matching
		// title and complaint types.
		ActivityController<AfterSaleActivity> c = Robolectric.buildActivity(AfterSaleActivity.class,
				new Intent().putExtra(AfterSaleActivity.ISREPAIR, false).putExtra(AfterSaleActivity.ORDERID, "10001")).setup();
		AfterSaleActivity a = c.get();
		assertEquals("我要投诉", text(a, R.id.aftersale_applyfor));
		GridView types = (GridView) a.findViewById(R.id.applyfor_repair_type);
		TestBackend.idleUntil(() -> types.getAdapter() != null);
		assertEquals("施工质量", ((TextView) types.getAdapter().getView(0, null, types).findViewById(R.id.repair_type_item_text)).getText().toString());

		a.findViewById(R.id.aftersale_record).performClick();
		ListView records = (ListView) a.findViewById(R.id.record_list_listview);
		// Waits for more than three adapter items: two headers, the footer and at least one
		// record.
		TestBackend.idleUntil(() -> records.getAdapter() != null && records.getAdapter().getCount() > 3);
		// all of the order's records are loaded: the footer offers no more
		ViewGroup footer = (ViewGroup) ((ViewGroup) records.getAdapter().getView(records.getAdapter().getCount() - 1, null, records)).getChildAt(0);
		assertEquals("没有更多了", ((TextView) footer.getChildAt(1)).getText().toString());
		// after the pull header and the empty-state header
		View handled = records.getAdapter().getView(2, null, records);
		// This first record is a handled one, so it offers a written evaluation.
		assertEquals(View.VISIBLE, handled.findViewById(R.id.record_write_evaluate_layout).getVisibility());
		handled.findViewById(R.id.record_write_evaluate).performClick();
		Intent write = shadowOf(a).getNextStartedActivity();
		assertEquals(EvaluateActivity.class.getName(), write.getComponent().getClassName());

		EvaluateActivity e = Robolectric.buildActivity(EvaluateActivity.class, write).setup().get();
		e.findViewById(R.id.user_top_view_right).performClick();
		// An empty evaluation is refused with a toast.
		assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
		((EditText) e.findViewById(R.id.evaluate_content)).setText("处理及时");
		e.findViewById(R.id.user_top_view_right).performClick();
		TestBackend.idleUntil(e::isFinishing);
		// After saving, the evaluate screen starts an intent back carrying EVALUATE as true.
		Intent back = shadowOf(e).getNextStartedActivity();
		assertTrue(back.getBooleanExtra(EvaluateActivity.EVALUATE, false));
		// Delivering that intent as a new intent to the after-sale screen makes it update the row,
		// which is read again at the same position.
		c.newIntent(back);
		View updated = records.getAdapter().getView(2, null, records);
		assertEquals("处理及时", ((TextView) updated.findViewById(R.id.record_evaluate_content)).getText().toString());
	}

	@Test
	public void complaintRecordsShowAgainWhenTheirTabIsOpenedAgain() throws Exception {
		AfterSaleActivity a = Robolectric.buildActivity(AfterSaleActivity.class,
				new Intent().putExtra(AfterSaleActivity.ISREPAIR, false).putExtra(AfterSaleActivity.ORDERID, "10001")).setup().get();
		ListView records = (ListView) a.findViewById(R.id.record_list_listview);
		a.findViewById(R.id.aftersale_record).performClick();
		TestBackend.idleUntil(() -> orders(records) > 0);
		a.findViewById(R.id.aftersale_applyfor).performClick();
		a.findViewById(R.id.aftersale_record).performClick();
		TestBackend.idleUntil(() -> orders(records) > 0);
		// the pull header and the empty-state header, once each
		assertEquals(2, records.getHeaderViewsCount());
	}

	/** The orders an order list holds, without the pull header and the load-more footer. */
	private static int orders(ListView list) {
		// Returns 0 before any adapter is set; for example 13 items with one header and one footer
		// give 11 orders.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void myOrdersPageCancelFromARowAndPickByStatus() throws Exception {
		TestBackend.signInNewUser();
		// A fresh user with 11 orders gets two pages: 10 first, then 1.
		for (int i = 0; i < 11; i++) {
			newOrder();
		}
		Activity a = Robolectric.buildActivity(MyOrderList.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.order_list);
		TestBackend.idleUntil(() -> orders(list) == 10);
		// the load-more footer fetches page 2
		((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
		TestBackend.idleUntil(() -> orders(list) == 11);
		// Position 1 is the first order after the pull header.
		View newest = row(list, 1);
		assertEquals("待付订金", ((TextView) newest.findViewById(R.id.order_state)).getText().toString());
		newest.performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the id of the order at that row.
		assertEquals(((ORDER) list.getAdapter().getItem(1)).id, detail.getStringExtra("id"));
		newest.findViewById(R.id.cancle).performClick();
		MyDialog confirm = (MyDialog) ShadowDialog.getLatestDialog();
		// The cancel runs only after the confirm dialog's positive button is pressed.
		confirm.positive.performClick();
		// the cancel is announced on the bus and the list reloads
		TestBackend.idleUntil(() -> "已取消".equals(((TextView) row(list, 1).findViewById(R.id.order_state)).getText().toString()));
		// Kept to check that the read-only picker returns this same order.
		String cancelled = ((ORDER) list.getAdapter().getItem(1)).id;

		// Read-only mode, filtered to cancelled orders, turns the list into a picker.
		Activity pick = Robolectric.buildActivity(MyOrderList.class, new Intent().putExtra(MyOrderList.ORDER_READ_ONLY, true)
				.putExtra(MyOrderList.ORDER_STATUS, ENUM_ORDER_STATUS.CANCELLED.value())).setup().get();
		ListView picks = (ListView) pick.findViewById(R.id.order_list);
		// Only the order just cancelled matches the filter.
		TestBackend.idleUntil(() -> orders(picks) == 1);
		assertEquals(View.GONE, row(picks, 1).findViewById(R.id.cancle).getVisibility());
		picks.performItemClick(row(picks, 1), 1, 1);
		// Picking an order finishes the screen with RESULT_OK and passes the order back as a
		// Serializable extra.
		assertTrue(pick.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		assertEquals(cancelled, ((ORDER) shadowOf(pick).getResultIntent().getSerializableExtra("order")).id);
	}

	@Test
	public void orderDetailShowsTheOrderThenPaysAndCancels() throws Exception {
		Activity done = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("id", "10001")).setup().get();
		ListView services = (ListView) done.findViewById(R.id.order_detail);
		// Waits for the service rows, since the order loads from the server.
		TestBackend.idleUntil(() -> orders(services) > 0);
		assertEquals("装修完成", text(done, R.id.status));
		// The finished order offers no cancel but does offer after-sale.
		assertEquals(View.GONE, done.findViewById(R.id.cancle).getVisibility());
		assertEquals(View.VISIBLE, done.findViewById(R.id.order_detail_after_sale).getVisibility());
		ORDER o = order("10001");
		assertEquals(o.ext.services.size(), orders(services));
		// The total is shown in "#,##0.00" form, so 12345.6 would read "12,345.60".
		assertEquals(new java.text.DecimalFormat("#,##0.00").format(Double.parseDouble(o.total_fee)), text(done, R.id.price));
		assertEquals("联系人：演示业主", text(done, R.id.consignnee_name));
		assertEquals("保利心语现代简约A方案", text(done, R.id.name));

		TestBackend.signInNewUser();
		String id = newOrder();
		// Two screens on the same new order; the first keeps its old status once the second
		// cancels.
		Activity stale = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
		Activity a = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
		TestBackend.idleUntil(() -> "待付订金".equals(text(a, R.id.status)) && "待付订金".equals(text(stale, R.id.status)));
		a.findViewById(R.id.pay).performClick();
		// The pay screen starts only after an asynchronous step, so the test waits for it.
		TestBackend.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(PayAcvitiy.class.getName(), pay.getComponent().getClassName());
		Activity payScreen = Robolectric.buildActivity(PayAcvitiy.class, pay).setup().get();
		assertTrue(((ListView) payScreen.findViewById(R.id.pay_list)).getAdapter().getCount() > 0);
		// The pay screen shows the order's sn as read from the server.
		assertEquals("订单号：" + order(id).sn, text(payScreen, R.id.order_sn));

		a.findViewById(R.id.cancle).performClick();
		((MyDialog) ShadowDialog.getLatestDialog()).positive.performClick();
		TestBackend.idleUntil(() -> "已取消".equals(text(a, R.id.status)));
		assertEquals(View.GONE, a.findViewById(R.id.cancle).getVisibility());
		// The server confirms the cancel as well as the screen.
		assertEquals(ENUM_ORDER_STATUS.CANCELLED.value(), order(id).status);
		// a screen opened before the cancel still offers it: the server's refusal is shown
		stale.findViewById(R.id.cancle).performClick();
		((MyDialog) ShadowDialog.getLatestDialog()).positive.performClick();
		// The stale screen still offers cancel, the server refuses it, and its shown status stays
		// as it was.
		TestBackend.idleUntil(() -> "当前订单状态不能取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("待付订金", text(stale, R.id.status));
	}

	/** A fresh order of the signed-in user (plan 1, basic service) at a new address. */
	private static String newOrder() throws Exception {
		// Creates a consignee for the current SESSION user first, because the order needs its id.
		JSONObject consignee = call("/consignee/create", new JSONObject().put("name", "王女士").put("phone", "13900001111")
				.put("province", "").put("city", "上海").put("building", "测试小区").put("address", "2号楼"));
		String cid = consignee.getJSONObject("consignee").getString("id");
		// Plan 1 with service 1; returns the new order's id, which starts out awaiting its
		// deposit.
		return call("/order/create", new JSONObject().put("plan_id", "1").put("service", "1").put("consignee_id", cid))
				.getJSONObject("order").getString("id");
	}
}
