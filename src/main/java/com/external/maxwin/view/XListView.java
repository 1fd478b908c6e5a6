/*
 * Adds a pull-to-refresh header and a load-more footer to a ListView and reports both through one
 * listener, tagged with an id. While the list is at its top, finger moves grow or shrink the
 * header, and a release past the header height switches to refreshing and calls onRefresh. The
 * header then slides to its resting height through a Scroller that a posted runnable steps. The
 * footer joins the list at the first setAdapter. A tap on it, an upward drag that ends with it in
 * view, or a fling that reaches it starts loading, and no new load starts until stopLoadMore. The
 * caller ends each refresh or load with stopRefresh or stopLoadMore once its data is in.
 */
package com.external.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header and a load-more footer, both built in code. Pulling the
 * header past its height and releasing calls onRefresh; pulling up at the end of the list,
 * flinging to it or tapping the footer calls onLoadMore while load-more is enabled.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Finger travel is divided by this before it changes the header, so a 90px drag opens the
	 * header by 50px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	/**
	 * Length of the header's slide back, in milliseconds.
	 */
	private static final int SCROLL_DURATION = 400;
	/**
	 * Height of the header content and the pull distance that arms a refresh: 120px at density 2.
	 */
	private static final int HEADER_HEIGHT_DP = 60;

	/**
	 * -1 means no gesture is being tracked. It is reset on up or cancel, and onTouchEvent then
	 * seeds it from the next event it gets.
	 */
	private float mLastY = -1;
	/**
	 * Raw Y of the last down, compared with the release point to tell an upward pull.
	 */
	private float mStartY;
	private int mTouchSlop;
	private Scroller mScroller;
	private OnScrollListener mScrollListener;
	/**
	 * Kept so that onScroll starts a load only during a fling, not on every scroll that shows the
	 * footer.
	 */
	private int mScrollState = SCROLL_STATE_IDLE;

	private IXListViewListener mListViewListener;
	/**
	 * Handed back with each onRefresh and onLoadMore, so one listener can tell several lists
	 * apart.
	 */
	private int mListenerId;

	private LinearLayout mHeaderView;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private ProgressBar mHeaderProgress;
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private LinearLayout mFooterView;
	private LinearLayout mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	/**
	 * Set once the footer has been added, so a later setAdapter does not add it a second time.
	 */
	private boolean mIsFooterReady = false;
	/**
	 * Changed by loadMoreHide and loadMoreShow; startLoadMore does nothing while it is false.
	 */
	private boolean mFooterShown = true;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The list registers itself through super, because its own setOnScrollListener only stores
		// the caller's listener, which onScroll and onScrollStateChanged then call in turn.
		super.setOnScrollListener(this);
		float density = getResources().getDisplayMetrics().density;
		mHeaderHeight = (int) (HEADER_HEIGHT_DP * density);

		// The header's height is the pulled distance; its content sits at the bottom of it. It goes in a
		// wrapping row, as the list measures a row of height 0 as unlimited.
		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setGravity(Gravity.BOTTOM);
		LinearLayout headerRow = new LinearLayout(context);
		// Starts at height 0, so the header takes no space until it is pulled.
		headerRow.addView(mHeaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mHeaderContent = row(context);
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderHint = hint(context);
		mHeaderContent.addView(mHeaderProgress);
		mHeaderContent.addView(mHeaderHint);
		// The content keeps the full header height however far the header is opened.
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
		// Not selectable, so the header row takes no clicks or focus as a list item.
		addHeaderView(headerRow, null, false);
		// The visible height is 0 and nothing is refreshing, so this sets the plain pull hint.
		setHeaderState();

		mFooterView = new LinearLayout(context);
		mFooterView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mFooterContent = row(context);
		int pad = (int) (12 * density);
		mFooterContent.setPadding(0, pad, 0, pad);
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterHint = hint(context);
		mFooterContent.addView(mFooterProgress);
		mFooterContent.addView(mFooterHint);
		mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The footer reacts to taps only through startLoadMore, which applies all of its guards.
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Load-more starts off, so the footer shows the end-of-list text with no spinner.
		setFooterState();
	}

	private static LinearLayout row(Context context) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		return row;
	}

	private static TextView hint(Context context) {
		TextView hint = new TextView(context);
		hint.setTextColor(0xff999999);
		hint.setTextSize(14);
		// 8dp of left padding keeps the hint clear of the spinner beside it.
		hint.setPadding((int) (8 * context.getResources().getDisplayMetrics().density), 0, 0, 0);
		return hint;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, at the first setAdapter, after the header.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener, int id) {
		mListViewListener = listener;
		mListenerId = id;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE rather than GONE keeps the content's space, so the header height still lines
		// up with it.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
		// A header that is refreshing stays open until stopRefresh; otherwise it closes at once.
		if (!enable && !mPullRefreshing) {
			setVisibleHeight(0);
		}
	}

	/** Turns load-more on, showing the footer again, or off; while off the footer, if shown, reads as the end of the list. */
	public void setPullLoadEnable(boolean enable) {
		// Turning it off also ends any load in progress without telling the listener, so a later
		// load can start again.
		mEnablePullLoad = enable;
		if (enable) {
			loadMoreShow();
		} else {
			mPullLoading = false;
		}
		setFooterState();
	}

	public void loadMoreHide() {
		mFooterShown = false;
		mFooterContent.setVisibility(View.GONE);
	}

	public void loadMoreShow() {
		mFooterShown = true;
		mFooterContent.setVisibility(View.VISIBLE);
	}

	/** Shows the header as refreshing and asks the listener for fresh data. */
	public void startHeaderRefresh() {
		// The flag is set even when pull refresh is off, so stopRefresh still resets it; the
		// header only opens when pull refresh is on.
		mPullRefreshing = true;
		setHeaderState();
		if (mEnablePullRefresh) {
			// Stops any slide in progress, so the next step of mScrollStep finds it finished and
			// does not overwrite the height set here.
			mScroller.forceFinished(true);
			setVisibleHeight(mHeaderHeight);
			// Scrolls to the top so the opened header can be seen.
			setSelection(0);
		}
		if (mListViewListener != null) {
			mListViewListener.onRefresh(mListenerId);
		}
	}

	public void stopRefresh() {
		// Does nothing unless a refresh is running. Otherwise it resets the hint and slides the
		// header shut.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState();
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState();
		}
	}

	private void startLoadMore() {
		// Refuses while load-more is off, while the footer is hidden, or while a load is already
		// running, so one load runs at a time.
		if (!mEnablePullLoad || !mFooterShown || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState();
		if (mListViewListener != null) {
			mListViewListener.onLoadMore(mListenerId);
		}
	}

	private void setHeaderState() {
		// Picks the hint by state: refreshing first, then pulled past mHeaderHeight, otherwise the
		// plain pull hint.
		mHeaderProgress.setVisibility(mPullRefreshing ? View.VISIBLE : View.GONE);
		if (mPullRefreshing) {
			mHeaderHint.setText("正在刷新...");
		} else if (getVisibleHeight() > mHeaderHeight) {
			mHeaderHint.setText("松开刷新数据");
		} else {
			mHeaderHint.setText("下拉刷新");
		}
	}

	private void setFooterState() {
		mFooterProgress.setVisibility(mPullLoading ? View.VISIBLE : View.GONE);
		if (mPullLoading) {
			mFooterHint.setText("正在加载...");
		} else if (mEnablePullLoad) {
			mFooterHint.setText("查看更多");
		} else {
			mFooterHint.setText("没有更多了");
		}
	}

	private int getVisibleHeight() {
		// The header's visible height is the height in its layout params, not its measured height.
		return mHeaderView.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// Clamped at 0, so an upward drag closes the header without making the height negative.
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		// The cast truncates toward zero, so a move of 0.9px changes nothing and -0.9px changes
		// nothing either.
		setVisibleHeight((int) delta + getVisibleHeight());
		// While refreshing, the refreshing hint stays whatever the pull distance.
		if (!mPullRefreshing) {
			setHeaderState();
		}
		// Keeps the list pinned at its top while the header changes size.
		setSelection(0);
	}

	/** Slides the header back: to its full height while refreshing, else out of sight. */
	private void resetHeaderHeight() {
		int height = getVisibleHeight();
		// A refreshing header rests at its full height; otherwise it closes. At 200px with a 120px
		// header while refreshing, it slides by -80; at 90px when not refreshing, it slides by -90
		// to 0.
		int target = mPullRefreshing ? mHeaderHeight : 0;
		// A refreshing header pulled less than its full height is left where it is.
		if (height == target || (mPullRefreshing && height < mHeaderHeight)) {
			return;
		}
		mScroller.startScroll(0, height, 0, target - height, SCROLL_DURATION);
		// Drops any pending step first, so only one loop drives the Scroller.
		removeCallbacks(mScrollStep);
		post(mScrollStep);
	}

	/** Steps the header's slide on the message loop, so it ends even while nothing is drawn. */
	private final Runnable mScrollStep = new Runnable() {
		@Override
		public void run() {
			// The call that passes the duration still returns true with the end value, so the
			// header lands exactly on its target before the loop stops.
			if (mScroller.computeScrollOffset()) {
				setVisibleHeight(mScroller.getCurrY());
				// Steps about once a frame at 60Hz.
				postDelayed(this, 16);
			}
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Seen here even when a row takes the down event.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Both values are reset here because onTouchEvent may miss the down when a child row
			// handles it.
			mLastY = mStartY = ev.getRawY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the last Y when no down was seen, so the first move gives a delta of 0 instead of
		// a jump.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header changes only at the top of the list, and only when it is already open or
			// the finger moves down. An upward move with the header open shrinks it.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getVisibleHeight() > 0 || deltaY > 0)) {
				mScroller.forceFinished(true);
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Positive when the finger ended above where it started: from 800 to 700 gives 100.
			float pulledUp = mStartY - ev.getRawY();
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A release past the header height starts exactly one refresh; releases while a
				// refresh is running start none.
				if (mEnablePullRefresh && !mPullRefreshing && getVisibleHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					setHeaderState();
					if (mListViewListener != null) {
						mListViewListener.onRefresh(mListenerId);
					}
				}
				// After a new refresh this slides the header to its full height; without one it
				// slides the header shut.
				resetHeaderHeight();
			}
			// getCount includes the header and footer rows, so this holds when the footer row is
			// at least partly in view.
			if (pulledUp > mTouchSlop && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			break;
		}
		// The list still gets every event, so ordinary scrolling goes on alongside the header.
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Only stores the listener; the list stays registered with itself from initWithContext.
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// A fling that reaches the footer loads the next page.
		if (mScrollState == SCROLL_STATE_FLING && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
