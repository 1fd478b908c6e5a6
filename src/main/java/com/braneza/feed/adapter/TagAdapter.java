/*
 * Shows diary tags as single text cells with one of them highlighted. getView recycles rows
 * through a ViewHolder tag, sets the tag name, and gives the row at selectedPosition red text on
 * one background while every other row gets black text on another.
 */
package com.braneza.feed.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneza.feed.protocol.DIARY_TAG;
import com.braneza.gaibianjia.R;

import java.util.ArrayList;

public class TagAdapter extends BaseAdapter {

	private ArrayList<DIARY_TAG> tagList;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Starts at 0, so the first tag is highlighted before any call to setSelectedPosition; an
	 * index outside the list highlights no row.
	 */
	private int selectedPosition;

	public TagAdapter(Context context, ArrayList<DIARY_TAG> tagList) {
		mContext = context;
		this.tagList = tagList;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return tagList.size();
	}

	@Override
	public Object getItem(int index) {
		return tagList.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The index doubles as the id, so ids follow list positions.
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tag_cell, null);
			holder = new ViewHolder();
			holder.mText = (TextView) convertView.findViewById(R.id.tag_cell_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DIARY_TAG diary_tag = tagList.get(index);
		holder.mText.setText(diary_tag.name);
		// Both branches set the color and the background, because a recycled row may still carry
		// the other style.
		if (selectedPosition == index) {
			holder.mText.setTextColor(mContext.getResources().getColor(R.color.red_color));
			holder.mText.setBackgroundResource(R.drawable.write);
		} else {
			holder.mText.setTextColor(mContext.getResources().getColor(R.color.black_color));
			holder.mText.setBackgroundResource(R.drawable.write_diary_tag);
		}
		return convertView;
	}

	/**
	 * Redraws every visible row, so the old highlight is cleared and the new one is drawn in the
	 * same pass.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	class ViewHolder {
		private TextView mText;
	}
}
