/*
 * Shows diary stages in PhaseCell views and tracks one selected index. setSelectedPosition stores
 * the index and redraws, and bindData passes it to each cell before binding so the cell can pick
 * its selected or normal image.
 */
package com.braneza.feed.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.feed.component.PhaseCell;
import com.braneza.feed.protocol.DIARY_STAGE;
import com.braneza.gaibianjia.R;

import java.util.List;

public class PhaseAdapter extends BeeBaseAdapter
{		
	/**
	 * Defaults to 0, so the first stage appears selected until setSelectedPosition is called.
	 */
	private int selected_position;
	public PhaseAdapter(Context context, List dataList) {
		super(context, dataList);
	}
	
	public void setSelectedPosition(int position) {
		selected_position = position;
		notifyDataSetChanged();
	}

	@Override
	protected BeeCellHolder createCellHolder(View cell) {
		return null;
	}

	@Override
	protected View bindData(int position, View cell, ViewGroup parent, BeeCellHolder holder) {
		PhaseCell phaseCell = (PhaseCell)cell;
		DIARY_STAGE phase = (DIARY_STAGE)dataList.get(position);
		// This must come before bindData, which compares the value with the cell's own position.
		phaseCell.setPosition(selected_position);
		phaseCell.bindData(phase, position);
		
		return phaseCell;
	}

	@Override
	public View createCellView() {
        return mInflater.inflate(R.layout.phase_cell, null);
	}
}
