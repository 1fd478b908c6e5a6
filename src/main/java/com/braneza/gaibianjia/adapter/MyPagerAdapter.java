/*
 * Pages over a fixed list of prebuilt views: each page is added to the pager when it is needed and
 * removed when it is destroyed.
 */
package com.braneza.gaibianjia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Pages over a fixed list of ready-made views (a screen's tabs).
 */
public class MyPagerAdapter extends PagerAdapter {

	private ArrayList<LinearLayout> mViews;

	public MyPagerAdapter(Context context, ArrayList<LinearLayout> views) {
		this.mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key is its own view, so identity decides the match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same view object is added again whenever its page returns; destroyItem must remove
		// it first, since a view can have only one parent.
		container.addView(mViews.get(position));
		return mViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
