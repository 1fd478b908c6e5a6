/*
 * Lists ORDER records in OrderListCell views inflated from order_list_cell, pushing the adapter's
 * read-only flag into each cell before binding its order.
 */
package com.braneza.gaibianjia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.component.OrderListCell;
import com.braneza.gaibianjia.protocol.ORDER;

import java.util.ArrayList;

public class OrderListAdapter extends BeeBaseAdapter {

    /**
     * Public and read on each bind, so a change shows only in cells bound after it; defaults to
     * false.
     */
    public boolean isReadOnly;
    public OrderListAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        return null;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
        OrderListCell itemCell = (OrderListCell) cellView;

        ORDER order = (ORDER) dataList.get(position);
        // Applied before bindData, so the flag is already in place when the order is bound.
        itemCell.setIsReadOnly(isReadOnly);
        itemCell.bindData(order);

        return null;
    }

    @Override
    public View createCellView() {

        return mInflater.inflate(R.layout.order_list_cell, null);
    }

}
