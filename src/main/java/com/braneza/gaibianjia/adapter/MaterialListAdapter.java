/*
 * Lists MATERIAL records, one per MaterialListCell inflated from material_list_cell; bindData
 * casts the cell view and passes it the record at its position, and no cell holder is built.
 */
package com.braneza.gaibianjia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.component.MaterialListCell;
import com.braneza.gaibianjia.protocol.MATERIAL;

import java.util.ArrayList;

public class MaterialListAdapter extends BeeBaseAdapter {

    public MaterialListAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        return null;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
        MaterialListCell itemCell = (MaterialListCell) cellView;

        // Position is not range-checked here, so it must be below dataList.size() or get throws.
        MATERIAL item = (MATERIAL) dataList.get(position);
        itemCell.bindData(item);

        return null;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.material_list_cell, null);
    }

}
