/*
 * Lists BUILDING records in BuildingItemNewView rows inflated from building_new_item; bindData
 * casts the cell view and hands it the record at its position, with no cell holder.
 */
package com.braneza.gaibianjia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.BUILDING;
import com.braneza.gaibianjia.view.BuildingItemNewView;

import java.util.List;

public class BuildingNewAdapter extends BeeBaseAdapter {

    public BuildingNewAdapter(Context _context, List _data) {
        super(_context, _data);
    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        return null;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {

        // A position at or past the list size skips binding and returns the view untouched.
        if (position < dataList.size()) {

            BuildingItemNewView mBuildingItemView = (BuildingItemNewView)cellView;
            BUILDING building = (BUILDING) dataList.get(position);
            mBuildingItemView.bindData(building);
        }

        return cellView;
    }

    @Override
    public int getViewTypeCount() {
        return 10000;
    }

    @Override
    public int getItemViewType(int position) {
        // Types fall in 0..9999 to match the count of 10000; position 10005 reuses type 5.
        return position % 10000;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.building_new_item,null);
    }
}
