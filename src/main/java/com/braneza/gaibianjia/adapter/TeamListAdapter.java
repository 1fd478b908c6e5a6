/*
 * Lists ENGINEER items without a holder: each inflated teamlist_cell root is a TeamListCell that
 * renders its engineer itself.
 */
package com.braneza.gaibianjia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.component.TeamListCell;
import com.braneza.gaibianjia.protocol.ENGINEER;

import java.util.ArrayList;

public class TeamListAdapter extends BeeBaseAdapter {


	public TeamListAdapter(Context c, ArrayList dataList) {
		super(c, dataList);
	}

	@Override
	protected BeeCellHolder createCellHolder(View cell) {
		return null;
	}

	@Override
	protected View bindData(int position, View cell, ViewGroup parent, BeeCellHolder cellHolder) {
		// The cast holds only while teamlist_cell's root view is a TeamListCell, and every list
		// element must be an ENGINEER.
		TeamListCell cel = (TeamListCell) cell;
		ENGINEER member = (ENGINEER) dataList.get(position);
		cel.bindData(member);
		return null;
	}

	@Override
	public View createCellView() {
		return mInflater.inflate(R.layout.teamlist_cell, null);
	}
}
