/*
 * Shows PRODUCT records two per row: getCount halves the list rounding up, and bindData collects
 * the products at indexes position*2 and position*2+1 and gives them to a MallListCell inflated
 * from mall_list_two_item.
 */
package com.braneza.gaibianjia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.component.MallListCell;
import com.braneza.gaibianjia.protocol.PRODUCT;

import java.util.ArrayList;

public class MallListAdapter extends BeeBaseAdapter {

    public MallListAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        return null;
    }

    @Override
    public int getCount() {
        int count;
        // Rounds up: 4 products give 2 rows, 5 give 3 rows, and an empty list gives 0.
        if(dataList.size()%2==0) {
            count = dataList.size()/2;
        } else {
            count = dataList.size()/2 + 1;
        }

        return count;
    }
    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
        MallListCell itemCell = (MallListCell) cellView;

        ArrayList<PRODUCT> products = new ArrayList<PRODUCT>();
        PRODUCT pro_one = (PRODUCT) dataList.get(position*2);
        products.add(pro_one);

        // Only the last row of an odd-sized list lacks a second item; with 5 products row 2 gets
        // index 4 alone.
        if((position*2+1) < dataList.size()) {
            PRODUCT pro_two = (PRODUCT) dataList.get(position*2+1);
            products.add(pro_two);
        }

        itemCell.bindData(products);

        return null;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.mall_list_two_item, null);
    }

}
