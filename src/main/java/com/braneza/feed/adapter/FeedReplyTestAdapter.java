/*
 * Feeds replies to the base adapter's cell mechanism: each feed_reply_item cell is cast to
 * FeedReplyCell, which builds the styled reply line itself from the REPLY, the diary id and the
 * user id stored at construction. The list is passed to the base class and also kept in mList,
 * which getCount and bindData read.
 */
package com.braneza.feed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.feed.component.FeedReplyCell;
import com.braneza.feed.protocol.REPLY;
import com.braneza.gaibianjia.R;

import java.util.List;

public class FeedReplyTestAdapter extends BeeBaseAdapter {

	public List<REPLY> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	
	private int mDiaryID;
	private String mUserId;
 	
	public FeedReplyTestAdapter(Context context, List<REPLY> list, int diaryId, String userId) {
		super(context, list);
		mContext = context;
		mList = list;
		mDiaryID = diaryId;
		mUserId = userId;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the REPLY.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View createCellView() {
        return mInflater.inflate(R.layout.feed_reply_item, null);
	}

	@Override
	protected BeeCellHolder createCellHolder(View cell) {
		return null;
	}

	@Override
	protected View bindData(int position, View cell, ViewGroup parent, BeeCellHolder holder) {
		final REPLY reply = mList.get(position);
		// The root view of feed_reply_item must be a FeedReplyCell for this cast to succeed; the
		// holder argument is not used.
		FeedReplyCell cell2 = (FeedReplyCell)cell;
		cell2.bindData(reply, mDiaryID, mUserId);
		return null;
	}
	
	class ViewHolder {
        private LinearLayout mLayout;
        private TextView mContent;
	}
}
