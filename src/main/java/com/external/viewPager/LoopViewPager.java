/*
 * Lets pages loop by wrapping the caller's adapter in LoopAdapter. When there is more than one
 * real page, LoopAdapter adds an extra position at each end: inner 0 shows the real last page and
 * inner count+1 shows the real first. When scrolling settles on either extra position, the
 * listener set in init jumps without animation to the matching real page, so the user sees no
 * seam. setAdapter starts on real page 0.
 */
package com.external.viewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager whose pages loop: with more than one page a copy of the last page sits before the
 * first and a copy of the first after the last, and settling on a copy jumps to the real page.
 */
public class LoopViewPager extends ViewPager {
	private LoopAdapter mAdapter;

	public LoopViewPager(Context context) {
		super(context);
		init();
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				if (mAdapter != null && state == SCROLL_STATE_IDLE) {
					int inner = getCurrentItem();
					// With 3 pages the inner count is 5. Settling on 0 maps to real 2 and jumps to
					// inner 3; settling on 4 maps to real 0 and jumps to inner 1.
					if (mAdapter.loops() && (inner == 0 || inner == mAdapter.getCount() - 1)) {
						setCurrentItem(mAdapter.toInnerPosition(mAdapter.toRealPosition(inner)), false);
					}
				}
			}
		});
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		mAdapter = adapter == null ? null : new LoopAdapter(adapter);
		super.setAdapter(mAdapter);
		if (mAdapter != null) {
			// Starts on real page 0, which is inner 1 when looping and 0 otherwise.
			setCurrentItem(mAdapter.toInnerPosition(0), false);
		}
	}

	/** Wraps the real adapter with the two copy pages. */
	private static class LoopAdapter extends PagerAdapter {
		final PagerAdapter real;

		LoopAdapter(PagerAdapter real) {
			this.real = real;
		}

		boolean loops() {
			// With zero or one page no extra positions are added, and inner and real positions are
			// the same.
			return real.getCount() > 1;
		}

		int toRealPosition(int inner) {
			if (!loops()) {
				return inner;
			}
			int n = real.getCount();
			// The outer modulo keeps the result non-negative: inner 0 with n=3 gives ((-1)%3+3)%3
			// = 2, and inner 4 gives 0.
			return ((inner - 1) % n + n) % n;
		}

		int toInnerPosition(int position) {
			return loops() ? position + 1 : position;
		}

		@Override
		public int getCount() {
			// Two more than the real count when looping: 3 real pages give 5 inner positions.
			return loops() ? real.getCount() + 2 : real.getCount();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each inner position is passed to the real adapter as its real position, so the real
			// adapter only ever sees 0 to n-1.
			return real.instantiateItem(container, toRealPosition(position));
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			real.destroyItem(container, toRealPosition(position), object);
		}

		@Override
		public void startUpdate(ViewGroup container) {
			real.startUpdate(container);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			real.finishUpdate(container);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return real.isViewFromObject(view, object);
		}
	}
}
