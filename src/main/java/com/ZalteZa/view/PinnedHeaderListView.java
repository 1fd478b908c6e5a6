/*
 * Keeps a header view that is not one of the list's children. The list measures it with its own
 * specs, lays it out at the top and draws it over the rows after the children. An adapter that
 * implements PinnedHeaderAdapter decides, for the first visible position, whether the header is
 * gone, shown, or being pushed up by the next section, and it fills the header's content and sets
 * its alpha. configureHeaderView applies that choice after every layout and whenever it is called
 * with a position.
 */
package com.ZalteZa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the current section's header pinned at its top; the adapter says, for
 * the first visible row, whether the header shows, and fills it. The adapter, as the list's
 * OnScrollListener, calls configureHeaderView(firstVisibleItem) from onScroll.
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		/** The next section's first row is pushing the header up. */
		int PINNED_HEADER_PUSHED_UP = 2;

		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}

	private static final int MAX_ALPHA = 255;

	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderVisible;
	private int mHeaderWidth;
	private int mHeaderHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Any other adapter leaves mAdapter null; configureHeaderView then returns at once and the
		// header never shows.
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header is not a child, so the list would never measure it; without this its
			// width and height would stay 0.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderWidth = mHeaderView.getMeasuredWidth();
			mHeaderHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
			// The header state is applied again after every layout, so it matches the rows even
			// when no scroll has happened.
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	public void configureHeaderView(int position) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		switch (mAdapter.getPinnedHeaderState(position)) {
		case PinnedHeaderAdapter.PINNED_HEADER_GONE:
			mHeaderVisible = false;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
			mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
			}
			mHeaderVisible = true;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
			View first = getChildAt(0);
			// With no child laid out yet, the visibility and position stay as they were.
			if (first == null) {
				break;
			}
			int bottom = first.getBottom();
			// Example: a 40 px header with the first row's bottom at 30 gives y = -10 and alpha =
			// 255 * 30 / 40 = 191. A row bottom at 40 or more leaves the header at 0 with full
			// alpha.
			int y = bottom < mHeaderHeight ? bottom - mHeaderHeight : 0;
			int alpha = bottom < mHeaderHeight ? MAX_ALPHA * (mHeaderHeight + y) / mHeaderHeight : MAX_ALPHA;
			mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
			// The header is laid out again only when its offset changes, which avoids layout work
			// on every scroll step.
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
			}
			mHeaderVisible = true;
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible) {
			// Drawn after the rows so that it covers them; when hidden it is simply not drawn,
			// though it keeps its last layout.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
