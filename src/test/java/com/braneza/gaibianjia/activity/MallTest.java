/*
 * Drives the mall screens under Robolectric against the stub server, and waits for asynchronous
 * replies through TestBackend.idleUntil. The start helper builds a screen from key/value string
 * extras. The products helper reads the live data list behind an XListView's header wrapper, and
 * ids turns it into a comma-framed string. The tests compare that string, the list's size or its
 * price order against what the server returns. Server data such as users and favourites carries
 * over between tests because the stub server lives for the whole JVM.
 */
package com.braneza.gaibianjia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.TestBackend;
import com.braneza.gaibianjia.model.MallModel;
import com.braneza.gaibianjia.protocol.PRODUCT;
import com.braneza.gaibianjia.protocol.ProductFavoriteApi;
import com.braneza.gaibianjia.user.acitvity.UserLoginActivity;
import com.braneza.gaibianjia.wxapi.WXEntryActivity;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The mall against the stub server: the tab's categories, a category's product list (sorts,
 * refresh, more), product detail with favouring, and the favourite products list.
 */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

	/**
	 * Runs before each test, so each one begins signed out on the app side even when an earlier
	 * test signed a new user in.
	 */
	@Before
	public void setUp() {
		// Clearing both SESSION and the user_info preferences is needed because signIn writes to
		// both.
		TestBackend.start();
		SESSION.getInstance().uid = null;
		SESSION.getInstance().sid = null;
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().clear().commit();
	}

	@Test
	public void mallTabShowsCategoriesAndOpensSubCategoryProducts() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		final Activity host = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// The tab's content is inflated only after this click, so sub_layout is looked up after
		// the wait instead of before it.
		host.findViewById(R.id.toolbar_tabthree).performClick(); // the mall tab
		TestBackend.idleUntil(() -> host.findViewById(R.id.sub_layout) != null);
		final ViewGroup subs = (ViewGroup) host.findViewById(R.id.sub_layout);
		// The category rows arrive from the server, so the test waits for all four before reading
		// the second one.
		TestBackend.idleUntil(() -> subs.getChildCount() == 4);
		assertEquals(4, ((ListView) host.findViewById(R.id.category_list)).getAdapter().getCount());

		// the second category 瓷砖 with its sub-categories 抛光砖, 仿古砖 in a horizontal list
		ViewGroup row = (ViewGroup) subs.getChildAt(1);
		assertEquals("瓷砖", ((TextView) row.findViewById(R.id.sort_name)).getText().toString());
		// The horizontal list's first child holds the sub-category item views.
		ViewGroup items = (ViewGroup) ((ViewGroup) row.findViewById(R.id.success_phone)).getChildAt(0);
		assertEquals(2, items.getChildCount());
		items.getChildAt(1).performClick();
		Intent next = shadowOf(host).getNextStartedActivity();
		// Skips any earlier started intents that do not target MallListAcitvity; if none matches,
		// next ends up null and the assertion below throws.
		while (next != null && (next.getComponent() == null || !MallListAcitvity.class.getName().equals(next.getComponent().getClassName()))) {
			next = shadowOf(host).getNextStartedActivity();
		}
		assertEquals("22", next.getStringExtra("category_id"));
		assertEquals("仿古砖", next.getStringExtra("category_title"));
	}

	@Test
	public void productListSortsRefreshesAndLoadsMore() throws Exception {
		// Extras are passed as key/value pairs to the start helper.
		Activity a = start(MallListAcitvity.class, "category_id", "1", "category_title", "地板");
		final XListView list = (XListView) a.findViewById(R.id.mall_list);
		// Category 1 holds five products in the stub data.
		TestBackend.idleUntil(() -> products(list).size() == 5);
		assertEquals("地板", ((TextView) a.findViewById(R.id.user_top_view_title)).getText().toString());

		a.findViewById(R.id.price_layout).performClick(); // first tap: price ascending
		// sortedByPrice is false for fewer than two items, so this cannot pass on a list that has
		// not loaded yet.
		TestBackend.idleUntil(() -> sortedByPrice(products(list), 1));
		a.findViewById(R.id.price_layout).performClick(); // again: descending
		TestBackend.idleUntil(() -> sortedByPrice(products(list), -1));

		// popularity: the server's order by favourites
		TestBackend.signInNewUser();
		// Favouring product 2 as a fresh user makes the popularity order differ from the default
		// one.
		final MallModel model = new MallModel(a);
		model.favProduct("2");
		// Waits until the favourite request is no longer in flight, so the server has counted it
		// before the hot sort is asked for.
		TestBackend.idleUntil(() -> !model.isSendingMessage(ProductFavoriteApi.apiURI));
		a.findViewById(R.id.hot_layout).performClick();
		// The expected order is fetched from the server with the same keys the app sends, then
		// framed like ids() output so the two strings compare exactly.
		JSONArray popular = TestBackend.post("/product/list", new JSONObject("{categroy:'1',sort:1}")).getJSONArray("products");
		final StringBuilder expected = new StringBuilder(",");
		for (int i = 0; i < popular.length(); i++) {
			expected.append(popular.getJSONObject(i).getString("id")).append(',');
		}
		TestBackend.idleUntil(() -> expected.toString().equals(ids(products(list))));

		// every category: 18 products, 10 a page
		Activity b = start(MallListAcitvity.class);
		// No category extra is given, so the list covers all 18 products at 10 per page.
		final XListView all = (XListView) b.findViewById(R.id.mall_list);
		TestBackend.idleUntil(() -> products(all).size() == 10);
		((IXListViewListener) b).onLoadMore(0);
		// The second page adds the remaining 8, for 10 + 8 = 18.
		TestBackend.idleUntil(() -> products(all).size() == 18);
		all.startHeaderRefresh(); // pull to refresh: the first page again
		// A refresh replaces the list with page one, so the size drops back to 10.
		TestBackend.idleUntil(() -> products(all).size() == 10);
	}

	@Test
	public void categoryWithoutProductsShowsEmptyView() throws Exception {
		// Category 999 has no products, so the empty view shows and the list is hidden.
		final Activity a = start(MallListAcitvity.class, "category_id", "999");
		TestBackend.idleUntil(() -> a.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.mall_list).getVisibility());
	}

	@Test
	public void productDetailShowsProductAndTogglesFavourite() throws Exception {
		Activity a = start(ProductDetailAcitivty.class, "product", "1");
		final TextView name = (TextView) a.findViewById(R.id.name);
		TestBackend.idleUntil(() -> "橡木实木地板".equals(name.getText().toString()));
		assertEquals("358.00", ((TextView) a.findViewById(R.id.current_price)).getText().toString());
		assertEquals("市场价：398.00", ((TextView) a.findViewById(R.id.price)).getText().toString());
		XListView list = (XListView) a.findViewById(R.id.product_detail_list);
		// The XListView wraps its adapter for its header and footer, so the two detail rows are
		// counted on the wrapped adapter.
		assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		a.findViewById(R.id.share).performClick(); // share goes to the WeChat screen
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
		assertTrue(share.getStringExtra("share_url").endsWith("/products/1"));

		// signed out: the favourite asks for a login
		a.findViewById(R.id.fav_layout).performClick();
		// Signed out because of setUp, so the favourite tap opens the login screen instead of
		// sending a request.
		assertEquals(UserLoginActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		TestBackend.signInNewUser();
		final TextView state = (TextView) a.findViewById(R.id.fav_state);
		TextView count = (TextView) a.findViewById(R.id.fav_count);
		// The count shown before the tap is the baseline: favouring adds one, and unfavouring
		// brings it back.
		int before = Integer.parseInt(count.getText().toString());
		a.findViewById(R.id.fav_layout).performClick();
		TestBackend.idleUntil(() -> "已收藏".equals(state.getText().toString()));
		assertEquals(String.valueOf(before + 1), count.getText().toString());
		a.findViewById(R.id.fav_layout).performClick();
		TestBackend.idleUntil(() -> "收藏".equals(state.getText().toString()));
		assertEquals(String.valueOf(before), count.getText().toString());
	}

	@Test
	public void unknownProductShowsServerError() throws Exception {
		// An unknown id makes the server reply with an error, and its message is shown as a toast.
		start(ProductDetailAcitivty.class, "product", "nope");
		TestBackend.idleUntil(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void favouriteProductsPageAndLoseOnesUnfavouritedElsewhere() throws Exception {
		// A fresh user starts with no favourites, so exactly 11 products are favoured here.
		TestBackend.signInNewUser();
		final MallModel model = new MallModel(RuntimeEnvironment.getApplication());
		for (int i = 1; i <= 11; i++) {
			model.favProduct(String.valueOf(i));
		}
		TestBackend.idleUntil(() -> !model.isSendingMessage(ProductFavoriteApi.apiURI));
		Activity favs = start(MyFavProdocts.class);
		final XListView list = (XListView) favs.findViewById(R.id.mall_list);
		// Eleven favourites at 10 per page: one page first, then load more adds the single
		// remaining item.
		TestBackend.idleUntil(() -> products(list).size() == 10);
		((IXListViewListener) favs).onLoadMore(0);
		TestBackend.idleUntil(() -> products(list).size() == 11);

		// unfavourited on its detail screen: it leaves the list
		Activity d = start(ProductDetailAcitivty.class, "product", "3");
		final TextView state = (TextView) d.findViewById(R.id.fav_state);
		TestBackend.idleUntil(() -> "已收藏".equals(state.getText().toString()));
		d.findViewById(R.id.fav_layout).performClick();
		// The favourites screen is never touched here; the list drops product 3 because of the
		// unfavourite on the detail screen.
		TestBackend.idleUntil(() -> products(list).size() == 10);
		// The comma framing keeps ",3," from matching ids such as 13.
		assertFalse(ids(products(list)).contains(",3,"));
	}

	/**
	 * Takes extras as alternating key/value strings; an odd count throws
	 * ArrayIndexOutOfBoundsException, and no extras gives an intent that only names the screen.
	 */
	private static Activity start(Class<? extends Activity> screen, String... extras) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2) {
			it.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(screen, it).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static List<PRODUCT> products(XListView list) {
		// Before the first reply no adapter is set, so an empty list lets polling conditions
		// simply read as false.
		if (list.getAdapter() == null) {
			return new ArrayList<PRODUCT>();
		}
		// Returns the adapter's own dataList field, so later calls during polling see the list as
		// it changes.
		return ((BeeBaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).dataList;
	}

	/**
	 * For products with ids 2 and 5 this gives ",2,5,".
	 */
	private static String ids(List<PRODUCT> l) {
		StringBuilder b = new StringBuilder(",");
		for (PRODUCT p : l) {
			b.append(p.id).append(',');
		}
		return b.toString();
	}

	/** Ordered by current price: 1 ascending, -1 descending. */
	private static boolean sortedByPrice(List<PRODUCT> l, int direction) {
		for (int i = 1; i < l.size(); i++) {
			// Multiplying by direction flips the check: for prices 358 then 398, compare is -1,
			// which passes at 1; at -1 it gives 1 > 0, so the list is not descending.
			if (direction * Double.compare(Double.parseDouble(l.get(i - 1).current_price), Double.parseDouble(l.get(i).current_price)) > 0) {
				return false;
			}
		}
		// A list of zero or one items counts as unsorted, so waits keep polling until real data is
		// there.
		return l.size() > 1;
	}
}
