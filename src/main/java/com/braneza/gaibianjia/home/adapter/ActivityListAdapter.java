/*
 * Adapts a list of ACTIVITY entries to rows inflated from activity_item_layout, and each row view
 * binds its own entry.
 */
package com.braneza.gaibianjia.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.home.view.ActivityItemView;
import com.braneza.gaibianjia.protocol.ACTIVITY;

import java.util.ArrayList;

public class ActivityListAdapter extends BeeBaseAdapter {

    public ActivityListAdapter(Context context, ArrayList dataList) {
        super(context, dataList);

    }

    @Override
    protected BeeCellHolder createCellHolder(View cell) {
        // No holder is created, so bindData receives null for h and works on convertView directly.
        return null;
    }

    @Override
    protected View bindData(int position, View convertView, ViewGroup parent, BeeCellHolder h) {

        ACTIVITY activity = (ACTIVITY) dataList.get(position);
        // The cast requires the root of activity_item_layout to be an ActivityItemView and every
        // dataList entry to be an ACTIVITY.
        ActivityItemView itemView = (ActivityItemView)convertView;
        itemView.bindData(activity);

        return itemView;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.activity_item_layout, null);
    }
}
