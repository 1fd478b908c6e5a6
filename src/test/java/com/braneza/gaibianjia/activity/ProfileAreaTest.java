/*
 * Drives the profile-related screens under Robolectric against the stub backend that
 * TestBackend.start brings up before every test. Each test signs in, either as a fresh user or as
 * the seeded account, then opens MainActivity on its fourth tab or opens a screen directly, and
 * clicks its views. It then checks the next started activity, a toast, a view's text, the
 * user_info preferences, or the server's own answer fetched with TestBackend.post. Replies arrive
 * asynchronously, so every check that depends on one waits in TestBackend.idleUntil on a
 * condition. The image and photograph helpers write small bitmaps into the app's img folder, so
 * the album and camera results point at a real file.
 */
package com.braneza.gaibianjia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ZalteZa.view.MyDialog;
import com.braneza.gaibianjia.user.acitvity.MyInviatedDecoratedActivity;
import com.braneza.gaibianjia.user.acitvity.UserLoginActivity;
import com.imagepicker.activity.PhotoWallActivity;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.TestBackend;
import com.braneza.gaibianjia.GaibianjiaAppConst;
import com.braneza.gaibianjia.user.acitvity.AccountBalanceActivity;
import com.braneza.gaibianjia.user.acitvity.WithDrawActivity;
import com.braneza.gaibianjia.user.acitvity.WithDrawDialogActivity;
import com.external.maxwin.view.XListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile area's jobs against the stub server: the profile tab and its entries, account,
 * avatar, push and log-out, messages, feedback, favourite plans, balance and withdrawal,
 * invitations, community broker and promo code.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileAreaTest {

	@Before
	public void setUp() {
		// Called before every test, so each one starts against the stub server. The same call
		// returns that server, which the broker test uses to read what the server kept.
		TestBackend.start();
	}

	/**
	 * setup drives the activity through its lifecycle up to visible and returns the live instance.
	 * Callers pass null where the screen needs no extras, or pass the intent another screen
	 * started so the extras arrive as the app set them.
	 */
	private static <T extends Activity> T open(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/**
	 * Takes the next activity that the given one started, which removes it from the queue so later
	 * calls only see later starts. It fails unless that activity targets the expected class. If
	 * nothing was started, getNextStartedActivity gives null and the test fails on getComponent.
	 */
	private static Intent next(Activity from, Class<?> expected) {
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), it.getComponent().getClassName());
		return it;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Returns a TextView's current text as a String; it works on EditText fields as well, because
	 * EditText is a TextView.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** MainActivity of a new signed-in user, on the profile tab. */
	private static ActivityController<MainActivity> profileTab() {
		// setup runs MainActivity's full lifecycle. Clicking toolbar_tabfour then switches to the
		// profile tab, and the main looper is idled so work posted by the switch has run before
		// callers read any views.
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		mc.get().findViewById(R.id.toolbar_tabfour).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return mc;
	}

	@Test
	public void profileTabShowsTheUserAndOpensItsEntries() throws Exception {
		// signInNewUser returns the server's user object, and the profile header must show that
		// object's name.
		JSONObject user = TestBackend.signInNewUser();
		MainActivity main = profileTab().get();
		assertEquals(user.getString("name"), text(main, R.id.profile_name));
		// For a signed-in user the profile_login view must be GONE.
		assertEquals(View.GONE, main.findViewById(R.id.profile_login).getVisibility());
		// entries and screens are parallel arrays: clicking entries[i] must start screens[i]. A
		// new entry therefore needs a matching class at the same index in screens.
		int[] entries = { R.id.profile_account, R.id.profile_order, R.id.profile_fav_plan, R.id.profile_fav_product,
				R.id.profile_message, R.id.profile_balance, R.id.profile_invitation, R.id.profile_broker, R.id.profile_feedback };
		Class<?>[] screens = { MyAccount.class, MyOrderList.class, FavRoomActiivty.class, MyFavProdocts.class, MessageActivity.class,
				AccountBalanceActivity.class, MyInviatedDecoratedActivity.class, CommunityBrokerActivity.class, FeedBackActivity.class };
		// next consumes each started intent, so each iteration checks only the start caused by its
		// own click.
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			next(main, screens[i]);
		}
	}

	@Test
	public void avatarIsPickedFromTheAlbumUploadedAndSet() throws Exception {
		JSONObject user = TestBackend.signInNewUser();
		MainActivity main = profileTab().get();
		// Tapping the avatar opens a dialog, and the dialog's album button starts
		// PhotoWallActivity for a result.
		main.findViewById(R.id.profile_avatar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.avatar_album).performClick();
		Intent album = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(PhotoWallActivity.class.getName(), album.getComponent().getClassName());
		// The picker's reply is built by hand: CODE_PICKED under "code", plus a one-item path list
		// pointing at a file that image has just written.
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(image("avatar.png"));
		shadowOf(main).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("code", PhotoWallActivity.CODE_PICKED).putStringArrayListExtra("paths", paths));
		// The upload counts as done once the user JSON kept in user_info mentions a .png path.
		// Polling for that condition waits out the upload's round trip.
		TestBackend.idleUntil(() -> main.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user", "").contains(".png"));
		// The profile is read back from the server itself, so the check covers what the server
		// stored and not only what the app cached.
		JSONObject profile = TestBackend.post("/user/profile", new JSONObject().put("uid", user.getString("id")).put("sid", SESSION.getInstance().sid));
		assertTrue(profile.getJSONObject("user").getJSONObject("avatar").getString("thumb").endsWith(".png"));
	}

	@Test
	public void pushIsSwitchedOff() throws Exception {
		TestBackend.signInNewUser();
		MainActivity main = profileTab().get();
		// One click on profile_push turns push off. The wait passes only when the stored flag
		// reads 0; when the key is absent it reads as 1.
		main.findViewById(R.id.profile_push).performClick();
		TestBackend.idleUntil(() -> main.getSharedPreferences("user_info", Context.MODE_PRIVATE).getInt("push", 1) == 0);
	}

	@Test
	public void logOutLeavesAGuestThatIsAskedToSignIn() throws Exception {
		JSONObject user = TestBackend.signInNewUser();
		ActivityController<MainActivity> mc = profileTab();
		MainActivity main = mc.get();
		// MyAccount is opened on its own, while the profile tab's MainActivity stays alive so it
		// can be resumed after log-out.
		MyAccount a = open(MyAccount.class, null);
		// Once the phone field shows the user's mobile, the account screen's data has loaded, and
		// the name can be checked without waiting.
		TestBackend.idleUntil(() -> text(a, R.id.account_phone).equals(user.optString("mobile")));
		assertEquals(user.optString("name"), text(a, R.id.account_name));
		a.findViewById(R.id.logout).performClick();
		((MyDialog) ShadowDialog.getLatestDialog()).positive.performClick();
		// The confirm dialog's positive button finishes the account screen and empties the session
		// id.
		assertTrue(a.isFinishing());
		assertEquals("", SESSION.getInstance().sid);
		// Pausing and resuming MainActivity must make the profile tab show the signed-out name.
		mc.pause().resume();
		assertEquals("未登录", text(main, R.id.profile_name));
		// A guest who taps the balance entry is sent to UserLoginActivity instead of the balance
		// screen.
		main.findViewById(R.id.profile_balance).performClick();
		next(main, UserLoginActivity.class);
	}

	@Test
	public void messagesCachedRefreshedPagedLinkedAndBadgeCleared() throws Exception {
		// The seeded account is expected to have unread messages and at least ten messages on the
		// server.
		JSONObject user = TestBackend.signIn("13800138000", "123456");
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mc.get();
		// The unread badge on the main screen turns visible once the account's unread state has
		// come back.
		TestBackend.idleUntil(() -> main.findViewById(R.id.unread).getVisibility() == View.VISIBLE);

		MessageActivity m = open(MessageActivity.class, null);
		XListView list = (XListView) m.findViewById(R.id.message_list);
		// The list's adapter is only set once the first reply is in, so the wait checks for null
		// before counting rows.
		TestBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 10);
		// the footer loads pages until the last, then reads as the end and loads nothing more
		int total = TestBackend.post("/message/list", new JSONObject().put("uid", user.getString("id"))
				.put("sid", SESSION.getInstance().sid)).getJSONObject("paged").getInt("total");
		// extra is the number of header and footer rows. Subtracting it from the adapter count
		// gives the number of message rows.
		int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
		// The last adapter row is the footer. Its first child is the load-more view, and that
		// view's second child holds the footer text.
		ViewGroup more = (ViewGroup) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		// Each click loads one more page. shown is captured before the click, so the wait ends
		// only after new rows have arrived. For example, with a total of 23 and 10 rows already
		// shown, clicks continue until 23 message rows are listed.
		while (list.getAdapter().getCount() - extra < total) {
			int shown = list.getAdapter().getCount();
			more.performClick();
			TestBackend.idleUntil(() -> list.getAdapter().getCount() > shown);
		}
		// Once the last page is in, the footer reads as the end of the list.
		assertEquals("没有更多了", ((TextView) more.getChildAt(1)).getText().toString());
		// A further click must add nothing, so the count stays at total plus extra.
		more.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(total + extra, list.getAdapter().getCount());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// A HISTORY row whose url is the order link must open OrderDetailActivity. The id
			// extra is the url's last segment, 10001.
			if (item instanceof com.braneza.gaibianjia.protocol.HISTORY && ((com.braneza.gaibianjia.protocol.HISTORY) item).url.equals("gaibianjia://orders/10001")) {
				list.performItemClick(null, i, 0);
				assertEquals("10001", next(m, OrderDetailActivity.class).getStringExtra("id"));
			}
		}
		// A second MessageActivity has more than ten rows straight after setup, without any wait.
		// Those rows must therefore come from what the first screen cached.
		MessageActivity again = open(MessageActivity.class, null);
		XListView cached = (XListView) again.findViewById(R.id.message_list);
		assertTrue(cached.getAdapter().getCount() > 10);

		// Once the messages have been viewed, resuming MainActivity must hide the unread badge.
		mc.pause().resume();
		TestBackend.idleUntil(() -> main.findViewById(R.id.unread).getVisibility() == View.GONE);
	}

	@Test
	public void invitationsArePaged() throws Exception {
		TestBackend.signIn("13800138000", "123456");
		MyInviatedDecoratedActivity a = open(MyInviatedDecoratedActivity.class, null);
		XListView list = (XListView) a.findViewById(R.id.order_list);
		int extra = list.getHeaderViewsCount() + list.getFooterViewsCount();
		// The first page shows exactly ten invitation rows, counted without the header and footer.
		TestBackend.idleUntil(() -> list.getAdapter().getCount() - extra == 10);
		// The income text is a fixed prefix followed by the earned amount.
		assertTrue(text(a, R.id.total_amount).startsWith("您已获得收入￥"));
		// onLoadMore is called directly instead of clicking the footer. The second page adds two
		// rows, so the seeded account is expected to have twelve invitations.
		a.onLoadMore(0);
		TestBackend.idleUntil(() -> list.getAdapter().getCount() - extra == 12);
	}

	@Test
	public void favouritePlansAreListed() throws Exception {
		JSONObject user = TestBackend.signInNewUser();
		// The favourite is created through the server API, so the list has exactly one plan to
		// show.
		TestBackend.post("/plan/favorite", new JSONObject().put("uid", user.getString("id")).put("sid", SESSION.getInstance().sid).put("id", "1"));
		FavRoomActiivty a = open(FavRoomActiivty.class, null);
		XListView list = (XListView) a.findViewById(R.id.showroom_list);
		// the footer goes in with the adapter, so rows are counted once it is there
		TestBackend.idleUntil(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
		// The first data row sits at position getHeaderViewsCount(), because header rows come
		// first in the list's positions.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		// The plan's id is passed in the DECORATION_PLAN extra.
		assertEquals("1", next(a, com.braneza.gaibianjia.showroom.activity.ShowRoomDetailActivity.class).getStringExtra("DECORATION_PLAN"));
	}

	@Test
	public void feedbackRefusesEmptyTextThenSends() throws Exception {
		TestBackend.signInNewUser();
		FeedBackActivity a = open(FeedBackActivity.class, null);
		// Text made only of spaces counts as empty: submitting shows a toast and the screen stays
		// open.
		type(a, R.id.feedback_content, "   ");
		a.findViewById(R.id.feedback_submit).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		type(a, R.id.feedback_content, "希望增加更多北欧风格的方案");
		a.findViewById(R.id.feedback_submit).performClick();
		// With real text, the screen finishes once the send has completed.
		TestBackend.idleUntil(a::isFinishing);
	}

	@Test
	public void balanceShowsRecordsAndWithdrawLowersIt() throws Exception {
		JSONObject user = TestBackend.signIn("13800138000", "123456");
		AccountBalanceActivity a = open(AccountBalanceActivity.class, null);
		XListView income = (XListView) a.findViewById(R.id.income_list);
		// Waits until the income list has at least one record row beyond its header and footer.
		TestBackend.idleUntil(() -> income.getAdapter().getCount() > income.getHeaderViewsCount() + income.getFooterViewsCount());
		// before is the balance text. It is later parsed as a double, so it must be a plain
		// number.
		String before = text(a, R.id.money_amount);
		assertEquals(View.GONE, a.findViewById(R.id.income_empty).getVisibility());

		// The title bar's right button starts WithDrawActivity, which is then built from that very
		// intent.
		a.findViewById(R.id.user_top_view_right).performClick();
		WithDrawActivity w = open(WithDrawActivity.class, next(a, WithDrawActivity.class));
		// The withdrawal form must show the same total as the balance screen.
		assertEquals(before, text(w, R.id.total_amount));
		type(w, R.id.name, "演示业主");
		type(w, R.id.bank_id, "6222000011112222");
		// With a name and a card number but no bank name, submitting is refused with a toast.
		w.findViewById(R.id.user_top_view_right).performClick();
		assertEquals("请输入开户行名称", ShadowToast.getTextOfLatestToast());
		type(w, R.id.bank_name, "招商银行");
		type(w, R.id.withdraw_amount, "100");
		// A complete form starts WithDrawDialogActivity, which shows the amount with a currency
		// sign for confirmation.
		w.findViewById(R.id.user_top_view_right).performClick();

		WithDrawDialogActivity d = open(WithDrawDialogActivity.class, next(w, WithDrawDialogActivity.class));
		assertEquals("￥100", text(d, R.id.withdraw_amount));
		d.findViewById(R.id.confirm).performClick();
		// After the confirm's server call, the dialog screen finishes with RESULT_OK.
		TestBackend.idleUntil(d::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());

		JSONObject info = TestBackend.post("/balance/info", new JSONObject().put("uid", user.getString("id"))
				.put("sid", SESSION.getInstance().sid).put("type", 1));
		// The balance read back from the server must be lower by exactly the 100 withdrawn, within
		// 0.001 to allow for double rounding. For example, a balance of 500.00 must read 400.
		assertEquals(Double.parseDouble(before) - 100, info.getDouble("amount"), 0.001);
	}

	@Test
	public void balanceOfNewUserShowsEmptyViewLeadingToPromoCode() throws Exception {
		JSONObject user = TestBackend.signInNewUser();
		AccountBalanceActivity a = open(AccountBalanceActivity.class, null);
		// A new user has no income, so the income list ends up GONE and the empty view is shown
		// instead.
		TestBackend.idleUntil(() -> a.findViewById(R.id.income_list).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.income_empty).getVisibility());
		// The empty view's button leads to PromoCodeActicity, which must show the promo code from
		// the sign-in reply.
		a.findViewById(R.id.empty_button).performClick();
		PromoCodeActicity p = open(PromoCodeActicity.class, next(a, PromoCodeActicity.class));
		assertEquals(user.optString("promo_code"), text(p, R.id.promo_code));
	}

	/**
	 * Runs with native graphics so the JPEGs written by image are real images, and their width
	 * decodes back as 40.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void brokerIsRecommendedWithBothIdPhotos() throws Exception {
		TestBackend.signInNewUser();
		CommunityBrokerActivity c = open(CommunityBrokerActivity.class, null);
		// The coupon entry leads to the promo-code screen; the broker entry leads to the form
		// filled in below.
		c.findViewById(R.id.coupon).performClick();
		next(c, PromoCodeActicity.class);
		c.findViewById(R.id.broker).performClick();
		BrokerActivity b = open(BrokerActivity.class, next(c, BrokerActivity.class));

		type(b, R.id.name, "张经纪");
		type(b, R.id.phone, "13912345678");
		type(b, R.id.introduction, "在本小区做了五年房产经纪");
		// Text fields alone are not enough: commit is refused until the front ID photo is present.
		b.findViewById(R.id.commit).performClick();
		assertEquals("请上传身份证正面照片", ShadowToast.getTextOfLatestToast());
		// a camera left without a photo leaves the side missing
		b.findViewById(R.id.front).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.avatar_photograph).performClick();
		// A RESULT_CANCELED with null data must leave the front side unset, so the same toast
		// appears again.
		shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		b.findViewById(R.id.commit).performClick();
		assertEquals("请上传身份证正面照片", ShadowToast.getTextOfLatestToast());

		// photograph writes temp.jpg for the front and temp2.jpg for the back, the file names the
		// form is expected to read after the camera returns.
		photograph(b, R.id.front, "temp.jpg");
		photograph(b, R.id.back, "temp2.jpg");
		b.findViewById(R.id.commit).performClick();
		// Once both photos are present, the submission goes through, the form finishes and shows
		// its success toast.
		TestBackend.idleUntil(b::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		// the server keeps both pictures and serves them back
		List<JSONObject> kept = TestBackend.start().account.leads;
		// The server keeps every submitted lead in account.leads; the last one is this test's.
		JSONObject lead = kept.get(kept.size() - 1);
		for (String side : new String[] { "front_avatar", "back_avatar" }) {
			// Each side's URL is fetched from the server and decoded. A width of 40 matches the 40
			// by 30 bitmap that image writes.
			InputStream in = new URL(lead.getString(side)).openStream();
			assertEquals(40, BitmapFactory.decodeStream(in).getWidth());
			in.close();
		}
	}

	/** Takes a photo: the picker's camera entry, the camera writing its file, the result coming back. */
	private static void photograph(BrokerActivity b, int side, String name) throws Exception {
		// The side's view opens the picker dialog, whose photograph entry starts the camera for a
		// result.
		b.findViewById(side).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.avatar_photograph).performClick();
		// The camera intent is taken first, and only then is the file written, in the same order a
		// real camera would follow.
		Intent camera = shadowOf(b).getNextStartedActivityForResult().intent;
		image(name);
		// RESULT_OK with null data means the activity has to find the photo by its own file name,
		// not through the result.
		shadowOf(b).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** A small picture in the app's image folder, as the camera or the album leaves it. */
	private static String image(String name) throws Exception {
		// Writes a 40 by 30 ARGB bitmap as JPEG at quality 90 under the app's img folder, creating
		// the folder when needed. A file of the same name is overwritten, and the path is returned
		// so it can be used in an album result.
		File file = new File(GaibianjiaAppConst.FILEPATH + "img/" + name);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getPath();
	}
}
