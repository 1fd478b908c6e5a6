package com.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.external.alipay.PayResult;
import com.external.eventbus.EventBus;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rules of the bundled libraries: event delivery, XListView paging state, pay-result parsing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BundledLibsTest {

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

	private static void drag(XListView list, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, fromY, 0));
		float mid = (fromY + toY) / 2;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 20, mid, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 20, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 20, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void xListViewRefreshAndLoadMoreState() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XListView list = new XListView(activity);
		activity.setContentView(list);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
		Calls calls = new Calls();
		list.setXListViewListener(calls, 5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getHeaderViewsCount());

		// Load-more is off until enabled: pulling up at the end calls nothing.
		drag(list, 60, 10);
		assertEquals(0, calls.loadMore);
		list.setPullLoadEnable(true);
		drag(list, 60, 10);
		assertEquals(1, calls.loadMore);
		assertEquals(5, calls.lastId);
		drag(list, 60, 10);
		assertEquals("no second load while one runs", 1, calls.loadMore);
		list.stopLoadMore();
		drag(list, 60, 10);
		assertEquals(2, calls.loadMore);
		list.stopLoadMore();
		list.loadMoreHide();
		drag(list, 60, 10);
		assertEquals(2, calls.loadMore);
		list.loadMoreShow();
		list.setPullLoadEnable(false);
		drag(list, 60, 10);
		assertEquals(2, calls.loadMore);

		// Pulling the header down past its height refreshes once until stopRefresh.
		drag(list, 10, 60);
		assertEquals("a short pull does not refresh", 0, calls.refresh);
		drag(list, 10, 400);
		assertEquals(1, calls.refresh);
		drag(list, 10, 400);
		assertEquals(1, calls.refresh);
		list.stopRefresh();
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
		PayResult ok = new PayResult("resultStatus={9000};memo={};result={partner=\"2088\"&success=\"true\"}");
		assertEquals("9000", ok.getResultStatus());
		assertEquals("partner=\"2088\"&success=\"true\"", ok.getResult());
		assertEquals("", ok.getMemo());

		PayResult cancelled = new PayResult("resultStatus={6001};memo={用户取消}");
		assertEquals("6001", cancelled.getResultStatus());
		assertEquals("用户取消", cancelled.getMemo());
		assertNull(cancelled.getResult());
	}
}
