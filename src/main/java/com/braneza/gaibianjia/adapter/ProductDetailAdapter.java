/*
 * Shows PRODUCT_PROPERTY entries as name and value pairs in product_detail_cell rows.
 * createCellHolder finds the two text views once into a DepartmentHolder, and bindData casts the
 * holder it gets back to that type and writes the property's name and value into it.
 */
package com.braneza.gaibianjia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.PRODUCT_PROPERTY;

import java.util.ArrayList;

public class ProductDetailAdapter extends BeeBaseAdapter {

    public ProductDetailAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        DepartmentHolder h;
        h = new DepartmentHolder();
        h.name = (TextView) cellView.findViewById(R.id.name);
        h.value = (TextView) cellView.findViewById(R.id.value);
        return h;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
        PRODUCT_PROPERTY property = (PRODUCT_PROPERTY) dataList.get(position);
        DepartmentHolder dh = (DepartmentHolder) h;
        // The holder's views were found inside this row's cell view, so writing them updates the
        // row that is returned.
        dh.name.setText(property.name);
        dh.value.setText(property.value);
        return cellView;
    }

    @Override
    public View createCellView() {
        View cellView = mInflater.inflate(R.layout.product_detail_cell, null);
        return cellView;
    }

    class DepartmentHolder extends BeeBaseAdapter.BeeCellHolder {
        private TextView name;
        private TextView value;
    }
}
