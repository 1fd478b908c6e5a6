/*
 * Shows ORDER items in SupervisorCell rows. The inflated layout root is itself the cell, so no
 * holder is created, and bindData hands each order straight to the cell's own bindData.
 */
package com.braneza.gaibianjia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.component.SupervisorCell;
import com.braneza.gaibianjia.protocol.ORDER;

import java.util.ArrayList;

public class SupervisorAdapter extends BeeBaseAdapter {
    private Context mContext;
    public SupervisorAdapter(Context c, ArrayList dataList) {
        super(c, dataList);
        mContext=c;
    }

    @Override
    protected BeeCellHolder createCellHolder(View cell) {
        return null;
    }

    @Override
    protected View bindData(int position, View cell, ViewGroup parent, BeeCellHolder cellHolder) {
        // Relies on the layout root being a SupervisorCell; any other root throws
        // ClassCastException.
        SupervisorCell cel = (SupervisorCell) cell;
        ORDER order= (ORDER) dataList.get(position);
        cel.bindData(order);
        return null;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.team_supervsior_project_cell, null);
    }
}
