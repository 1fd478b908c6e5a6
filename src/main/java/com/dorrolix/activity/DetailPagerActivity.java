/*
 * Builds a two-page vertical detail screen. The first page is a scroll view from the header
 * layout, and the second is a web view from the footer layout. Each is sized to the full screen
 * height and added as a header of an XPageListView, which snaps between them on release.
 * Pull-to-refresh is turned on and load-more is hidden and disabled.
 */
package com.dorrolix.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.braneza.gaibianjia.R;

public class DetailPagerActivity extends Activity {
	private XPageListView mListView;
	private View mHeaderView;
	private View mFooterView;
	private YsnowWebView mWebView;
	private int mScreenHeight;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_pager_activity);
		mListView = (XPageListView) findViewById(R.id.listView);
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Height of the whole default display in pixels; it becomes the height of both pages, so
		// one page fills one screen.
		mScreenHeight = dm.heightPixels;
		mHeaderView = getLayoutInflater().inflate(R.layout.detail_pager_header_view, null);
		mFooterView = getLayoutInflater().inflate(R.layout.detail_pager_footer_view, null);
		mWebView = (YsnowWebView) mFooterView.findViewById(R.id.ysnowswebview);
		mWebView.loadUrl("http://app.example/mobileadmin/mini/api/html?id=1490");
		YsnowScrollViewPageOne scrollViewOne = (YsnowScrollViewPageOne) mHeaderView.findViewById(R.id.one);
		// both pages fill exactly one screen
		scrollViewOne.getLayoutParams().height = mScreenHeight;
		mWebView.getLayoutParams().height = mScreenHeight;
		// The scroll page is added before the web page, so it sits above it in the list.
		mListView.addHeaderView(mHeaderView);
		mListView.addHeaderView(mFooterView);
		mListView.loadMoreHide();
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		// No adapter is given; the rows are the header views added above.
		mListView.setAdapter(null);
	}

}
