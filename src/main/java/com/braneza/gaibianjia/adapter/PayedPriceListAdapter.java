/*
 * Lists AMOUNT_INFO entries, each in a PayedPriceListCell inflated from payedprice_list_cell;
 * bindData casts the cell view and passes it the entry at its position, and no separate cell
 * holder is made.
 */
package com.braneza.gaibianjia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.component.PayedPriceListCell;
import com.braneza.gaibianjia.protocol.AMOUNT_INFO;

import java.util.ArrayList;

public class PayedPriceListAdapter extends BeeBaseAdapter {

    public PayedPriceListAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        return null;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
        PayedPriceListCell itemCell = (PayedPriceListCell) cellView;

        // There is no bounds check, so position must be below dataList.size().
        AMOUNT_INFO item = (AMOUNT_INFO) dataList.get(position);
        itemCell.bindData(item);

        return null;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.payedprice_list_cell, null);
    }

}
