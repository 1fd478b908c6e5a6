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
 * Positions given to and reported by this pager are those of the real adapter.
 */
public class LoopViewPager extends ViewPager {
	private LoopAdapter mAdapter;
	private OnPageChangeListener mOuterListener;
	private int mPreviousPosition = -1;

	public LoopViewPager(Context context) {
		super(context);
		init();
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		super.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (mAdapter == null) {
					return;
				}
				int real = mAdapter.toRealPosition(position);
				if (real != mPreviousPosition) {
					mPreviousPosition = real;
					if (mOuterListener != null) {
						mOuterListener.onPageSelected(real);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				if (mOuterListener != null && mAdapter != null) {
					mOuterListener.onPageScrolled(mAdapter.toRealPosition(position), offset, offsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (mAdapter != null && state == SCROLL_STATE_IDLE) {
					int inner = LoopViewPager.super.getCurrentItem();
					if (mAdapter.loops() && (inner == 0 || inner == mAdapter.getCount() - 1)) {
						LoopViewPager.super.setCurrentItem(mAdapter.toInnerPosition(mAdapter.toRealPosition(inner)), false);
					}
				}
				if (mOuterListener != null) {
					mOuterListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		mAdapter = adapter == null ? null : new LoopAdapter(adapter);
		mPreviousPosition = -1;
		super.setAdapter(mAdapter);
		if (mAdapter != null) {
			super.setCurrentItem(mAdapter.toInnerPosition(0), false);
		}
	}

	@Override
	public PagerAdapter getAdapter() {
		return mAdapter == null ? null : mAdapter.real;
	}

	@Override
	public int getCurrentItem() {
		return mAdapter == null ? 0 : mAdapter.toRealPosition(super.getCurrentItem());
	}

	@Override
	public void setCurrentItem(int item) {
		setCurrentItem(item, true);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(mAdapter == null ? item : mAdapter.toInnerPosition(item), smoothScroll);
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mOuterListener = listener;
	}

	/** Wraps the real adapter with the two copy pages. */
	private static class LoopAdapter extends PagerAdapter {
		final PagerAdapter real;

		LoopAdapter(PagerAdapter real) {
			this.real = real;
		}

		boolean loops() {
			return real.getCount() > 1;
		}

		int toRealPosition(int inner) {
			if (!loops()) {
				return inner;
			}
			int n = real.getCount();
			return ((inner - 1) % n + n) % n;
		}

		int toInnerPosition(int position) {
			return loops() ? position + 1 : position;
		}

		@Override
		public int getCount() {
			return loops() ? real.getCount() + 2 : real.getCount();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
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
