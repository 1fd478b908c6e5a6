/*
 * Pins down behaviour of the bundled libraries. The event bus delivers by event type and stops
 * after unregister. XListView pull-to-refresh and pull-to-load-more fire once until stopped and
 * respect their enable and hide switches. The pay-result and signing utilities are checked, and
 * the photo wall returns at most nine ticked images. The XListView tests share one gesture helper
 * and one list builder that count listener calls. The photo-wall test feeds file paths through a
 * content provider registered under the media authority.
 */
package com.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.GridView;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.external.alipay.PayResult;
import com.external.alipay.SignUtils;
import com.external.eventbus.EventBus;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;
import com.braneza.gaibianjia.R;
import com.imagepicker.activity.PhotoWallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rules of the bundled libraries: event delivery, XListView paging state, pay-result parsing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BundledLibsTest {

	/**
	 * Records each String event it receives. Any Integer post must not reach it.
	 */
	public static class StringSubscriber {
		final List<Object> got = new ArrayList<Object>();

		public void onEvent(String event) {
			got.add(event);
		}
	}

	public static class IntegerSubscriber {
		final List<Object> got = new ArrayList<Object>();

		public void onEvent(Integer event) {
			got.add(event);
		}
	}

	@Test
	public void eventBusDeliversByTypeAndStopsAfterUnregister() {
		EventBus bus = new EventBus();
		StringSubscriber strings = new StringSubscriber();
		IntegerSubscriber integers = new IntegerSubscriber();
		bus.register(strings);
		bus.register(strings);
		bus.register(integers);
		assertTrue(bus.isregister(strings));

		bus.post("a");
		bus.post(7);
		assertEquals(Arrays.<Object>asList("a"), strings.got);
		assertEquals(Arrays.<Object>asList(7), integers.got);

		bus.unregister(strings);
		assertFalse(bus.isregister(strings));
		bus.post("b");
		assertEquals(1, strings.got.size());
		// The default bus is a separate instance.
		assertFalse(EventBus.getDefault().isregister(integers));
	}

	/**
	 * Counts listener calls and keeps the id passed with the last one. That should be the id given
	 * to `setXListViewListener`.
	 */
	static class Calls implements IXListViewListener {
		int refresh, loadMore, lastId;

		public void onRefresh(int id) {
			refresh++;
			lastId = id;
		}

		public void onLoadMore(int id) {
			loadMore++;
			lastId = id;
		}
	}

	/**
	 * Sends a down, two moves and an up, 20 ms apart at x = 20, then runs pending main-looper work
	 * so posted scrolls and callbacks finish. For example, `drag(60, 10)` goes 60 → 35 → 10, an
	 * upward pull; `drag(10, 400)` goes 10 → 205 → 400, a long downward pull.
	 */
	private static void drag(XListView list, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, fromY, 0));
		float mid = (fromY + toY) / 2;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 20, mid, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 20, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 20, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A list of three rows on a screen, telling calls with id 5. */
	private static XListView list(Calls calls) {
		// The list is placed in a real, set-up activity so it is attached and laid out before any
		// touch arrives.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XListView list = new XListView(activity);
		activity.setContentView(list);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
		list.setXListViewListener(calls, 5);
		// Lets the layout settle so the header and rows have their sizes before the first drag.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	@Test
	public void xListViewLoadsMoreOnceAtATimeWhileEnabledAndShown() {
		Calls calls = new Calls();
		XListView list = list(calls);
		// Load-more is off until enabled: pulling up at the end calls nothing.
		drag(list, 60, 10);
		assertEquals(0, calls.loadMore);
		list.setPullLoadEnable(true);
		// Once enabled, one pull up at the end calls `onLoadMore` with id 5.
		drag(list, 60, 10);
		assertEquals(1, calls.loadMore);
		assertEquals(5, calls.lastId);
		drag(list, 60, 10);
		assertEquals("no second load while one runs", 1, calls.loadMore);
		// `stopLoadMore` re-arms loading, so the next pull calls again.
		list.stopLoadMore();
		drag(list, 60, 10);
		assertEquals(2, calls.loadMore);
		list.stopLoadMore();
		// A hidden footer blocks loading even while loading is enabled and stopped.
		list.loadMoreHide();
		drag(list, 60, 10);
		assertEquals(2, calls.loadMore);
		// Showing the footer again does not help once loading is disabled.
		list.loadMoreShow();
		list.setPullLoadEnable(false);
		drag(list, 60, 10);
		assertEquals(2, calls.loadMore);
	}

	@Test
	public void xListViewRefreshesOnceUntilStoppedWhilePulledPastTheHeader() {
		Calls calls = new Calls();
		XListView list = list(calls);
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals("the header is hidden at rest", 0, list.getChildAt(0).getHeight());
		drag(list, 10, 60);
		assertEquals("a short pull does not refresh", 0, calls.refresh);
		drag(list, 10, 400);
		assertEquals(1, calls.refresh);
		// Waits a second so the header's scroll back settles before its height is read.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals("the header shows while refreshing", 60, list.getChildAt(0).getHeight());
		// A second long pull during a refresh does not call again.
		drag(list, 10, 400);
		assertEquals(1, calls.refresh);
		list.stopRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals("and hides after", 0, list.getChildAt(0).getHeight());
		drag(list, 10, 400);
		assertEquals(2, calls.refresh);
		list.stopRefresh();
		list.setPullRefreshEnable(false);
		drag(list, 10, 400);
		assertEquals(2, calls.refresh);
		list.startHeaderRefresh();
		assertEquals(3, calls.refresh);
	}

	@Test
	public void payResultSplitsItsFields() {
		// The fields come from the braces after each key. Status "9000" and the `&`-joined result
		// are returned without their braces.
		PayResult ok = new PayResult("resultStatus={9000};memo={};result={partner=\"2088\"&success=\"true\"}");
		assertEquals("9000", ok.getResultStatus());
		assertEquals("partner=\"2088\"&success=\"true\"", ok.getResult());

		PayResult cancelled = new PayResult("resultStatus={6001};memo={用户取消}");
		assertEquals("6001", cancelled.getResultStatus());
		// With no result field in the string, `getResult` is null rather than empty.
		assertNull(cancelled.getResult());
	}

	@Test
	public void signUtilsSignsWithSha1Rsa() throws Exception {
		// The key is a fresh RSA pair, given to `SignUtils` as Base64 of the PKCS#8 private key.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		String key = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT);
		String content = "partner=\"2088\"&total_fee=\"0.01\"&subject=\"订单\"";

		// The signature must come back as Base64 that verifies as SHA1withRSA over the UTF-8 bytes
		// of the content, including its non-ASCII subject.
		String sign = SignUtils.sign(content, key);
		Signature verifier = Signature.getInstance("SHA1withRSA");
		verifier.initVerify(pair.getPublic());
		verifier.update(content.getBytes("UTF-8"));
		assertTrue(verifier.verify(Base64.decode(sign, Base64.DEFAULT)));
		assertNull("a broken key signs nothing", SignUtils.sign(content, "bm90IGEga2V5"));
	}

	/** The device's media store, answering the image files it is given. */
	public static class FakeMedia extends ContentProvider {
		/**
		 * This field is static so the test can set the paths before Robolectric creates the
		 * provider.
		 */
		static String[] paths = new String[0];

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String path : paths) {
				cursor.addRow(new Object[] { path });
			}
			return cursor;
		}

		/**
		 * Only `query` matters to the photo wall; the other operations answer nothing.
		 */
		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void photoWallReturnsTheTickedImagesUpToNine() throws Exception {
		List<String> paths = new ArrayList<String>();
		// Creates eleven real temp files. The last path is then replaced by a missing file, which
		// the wall must drop, leaving ten.
		for (int i = 0; i < 11; i++) {
			File f = File.createTempFile("img" + i, ".jpg");
			paths.add(f.getAbsolutePath());
		}
		FakeMedia.paths = paths.toArray(new String[0]);
		FakeMedia.paths[10] = "/no/such/file.jpg";
		// Registers the provider under the "media" authority, the one the platform's media store
		// uses, so the wall's image query reaches `FakeMedia`.
		Robolectric.setupContentProvider(FakeMedia.class, "media");
		// The request carries code 200; the test expects code 100 in the result.
		PhotoWallActivity activity = Robolectric.buildActivity(PhotoWallActivity.class, new Intent().putExtra("code", 200)).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.photo_wall_grid);
		assertEquals("a missing file is left out", 10, grid.getAdapter().getCount());

		// Done with nothing ticked leaves the screen open.
		activity.findViewById(R.id.photo_wall_done).performClick();
		assertFalse("nothing ticked, nothing returned", activity.isFinishing());
		// Ticks all ten shown images, positions 0 to 9. Only nine are accepted.
		for (int i = 0; i < 10; i++) {
			grid.performItemClick(null, i, i);
		}
		grid.performItemClick(null, 0, 0);
		activity.findViewById(R.id.photo_wall_done).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent data = shadowOf(activity).getResultIntent();
		assertEquals(100, data.getIntExtra("code", -1));
		// The tenth tick was refused at the limit; unticking the first leaves 8, in tick order.
		assertEquals(paths.subList(1, 9), data.getStringArrayListExtra("paths"));
	}
}
