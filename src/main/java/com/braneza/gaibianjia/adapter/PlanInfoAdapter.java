/*
 * Lists PLAN_INFO_DETAILS entries in PlanInfoCell views inflated from planinfo_cell; bindData
 * casts the cell view and hands it the entry at that position, while createCellHolder returns null
 * because the cell's own bindData does the filling.
 */
package com.braneza.gaibianjia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.component.PlanInfoCell;
import com.braneza.gaibianjia.protocol.PLAN_INFO_DETAILS;

import java.util.ArrayList;

public class PlanInfoAdapter extends BeeBaseAdapter {

    public PlanInfoAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        return null;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
        // The cast fails with ClassCastException if the cell view is not a PlanInfoCell.
        PlanInfoCell itemCell = (PlanInfoCell) cellView;

        PLAN_INFO_DETAILS item = (PLAN_INFO_DETAILS) dataList.get(position);
        itemCell.bindData(item);

        return null;
    }

    @Override
    public View createCellView() {

        return mInflater.inflate(R.layout.planinfo_cell, null);
    }

}
