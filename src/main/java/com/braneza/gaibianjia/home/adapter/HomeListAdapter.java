package com.braneza.gaibianjia.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.adapter.BeeBaseAdapter;

import java.util.ArrayList;

/**
 * Adapter of the home list. All home content lives in the list's header views, so it has no rows.
 */
public class HomeListAdapter extends BeeBaseAdapter {

    public HomeListAdapter(Context context, ArrayList dataList) {
        super(context, dataList);
    }

    @Override
    protected BeeCellHolder createCellHolder(View cell) {
        return null;
    }

    @Override
    protected View bindData(int position, View convertView, ViewGroup parent, BeeCellHolder h) {
        return convertView;
    }

    @Override
    public View createCellView() {
        return new View(mContext);
    }
}
