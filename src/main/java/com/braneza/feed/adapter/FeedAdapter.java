/*
 * Lists diary entries: the base adapter supplies a feed_item cell, and this class casts it to
 * FeedView and hands it the DIARY at that position together with the index.
 */
package com.braneza.feed.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.feed.protocol.DIARY;
import com.braneza.feed.view.FeedView;
import com.braneza.gaibianjia.R;

import java.util.List;

public class FeedAdapter extends BeeBaseAdapter
{		
	public FeedAdapter(Context context, List dataList) {
		super(context, dataList);
	}

	/**
	 * The new list is kept by reference, not copied, and the list view is told to redraw.
	 */
	public void setData(List list) {
		dataList = list;
		notifyDataSetChanged();
	}

	@Override
	protected BeeCellHolder createCellHolder(View cell) {
		return null;
	}

	@Override
	protected View bindData(int position, View cell, ViewGroup parent, BeeCellHolder holder) {
		DIARY diary = (DIARY)dataList.get(position);
		// The root view of feed_item must be a FeedView, or this cast throws.
		FeedView feedView = (FeedView)cell;
		feedView.bindData(diary, position);
		return null;
	}

	@Override
	public View createCellView() {
        return mInflater.inflate(R.layout.feed_item, null);
	}
}
