/*
 * Lays the city sections out one after another in a single list, with each section's letter shown
 * on its first row. Every lookup goes through sectionOf, which maps a list position to its section
 * using the sections' starting positions. The same mapping drives the pinned header: onScroll
 * passes the first visible row to the list, which asks getPinnedHeaderState and
 * configurePinnedHeader for the letter to pin.
 */
package com.braneza.gaibianjia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ZalteZa.view.PinnedHeaderListView;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.CITY;

import java.util.List;
import java.util.Map;

/**
 * ChooseCityActivity's list: the cities of each first-letter section in turn, each section opened
 * by its letter; the letter of the top row stays pinned while scrolling.
 */
public class CityAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

	private LayoutInflater mInflater;
	private Map<String, List<CITY>> mMap;
	private List<String> mSections;
	/**
	 * Start position of each section, ascending and in the same order as mSections.
	 */
	private List<Integer> mPositions;

	public CityAdapter(Context context, List<CITY> cities, Map<String, List<CITY>> map, List<String> sections, List<Integer> positions) {
		mInflater = LayoutInflater.from(context);
		mMap = map;
		mSections = sections;
		mPositions = positions;
	}

	/**
	 * Linear scan: with starts [0, 3, 7], position 5 gives section 1, since 3 <= 5 but 7 > 5.
	 */
	private int sectionOf(int position) {
		int section = 0;
		while (section + 1 < mPositions.size() && mPositions.get(section + 1) <= position) {
			section++;
		}
		return section;
	}

	@Override
	public int getCount() {
		// Every name in mSections must be a key of mMap, or get returns null.
		int count = 0;
		for (String section : mSections) {
			count += mMap.get(section).size();
		}
		return count;
	}

	@Override
	public CITY getItem(int position) {
		int section = sectionOf(position);
		// Offset inside the section: position 5 in the section starting at 3 is its item 2.
		return mMap.get(mSections.get(section)).get(position - mPositions.get(section));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_city_item, parent, false);
		}
		int section = sectionOf(position);
		TextView group = (TextView) convertView.findViewById(R.id.group_title);
		group.setText(mSections.get(section));
		// The letter shows only on the first row of its section.
		group.setVisibility(mPositions.get(section) == position ? View.VISIBLE : View.GONE);
		((TextView) convertView.findViewById(R.id.city_name)).setText(getItem(position).name);
		return convertView;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		if (position < 0 || position >= getCount()) {
			return PINNED_HEADER_GONE;
		}
		int next = sectionOf(position) + 1;
		// The last row before the next section, such as 6 when the next starts at 7, reports
		// PUSHED_UP so the incoming letter pushes the pinned one away.
		if (next < mPositions.size() && position == mPositions.get(next) - 1) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		((TextView) header).setText(mSections.get(sectionOf(position)));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView can redraw the header.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}
}
