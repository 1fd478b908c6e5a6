/*
 * Adapts DECORATION_PLAN objects into showroom_item rows, each cast to ShowRoomItemView, which
 * fills itself from its plan.
 */
package com.braneza.gaibianjia.showroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.DECORATION_PLAN;
import com.braneza.gaibianjia.showroom.view.ShowRoomItemView;

import java.util.ArrayList;

public class ShowRoomAdapter extends BeeBaseAdapter{

    public ShowRoomAdapter(Context c, ArrayList data){
        super(c,data);
    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        // No holder is needed because ShowRoomItemView binds its own children.
        return null;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder holderBase) {
        DECORATION_PLAN plan  = (DECORATION_PLAN)dataList.get(position);
        ShowRoomItemView itemView  = (ShowRoomItemView)cellView;
        itemView.bindData(plan);
        return itemView;
    }

    @Override
    public View createCellView() {
        View cellView = mInflater.inflate(R.layout.showroom_item, null);
        return cellView;
    }
}
