/*
 * Lists DESIGN records: createCellView inflates designs_cell, and bindData casts that view to
 * DesignsCell and passes it the record plus the adapter's context.
 */
package com.braneza.gaibianjia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.component.DesignsCell;
import com.braneza.gaibianjia.protocol.DESIGN;

import java.util.ArrayList;

public class DesignAdapter extends BeeBaseAdapter {

    public DesignAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        return null;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
        // The cast requires the cell view to be a DesignsCell; any other view throws
        // ClassCastException.
        DesignsCell itemCell = (DesignsCell) cellView;

        // No bounds check here, so position must be below dataList.size().
        DESIGN item = (DESIGN) dataList.get(position);
        itemCell.bindData(item, mContext);

        return null;
    }

    @Override
    public View createCellView() {

        return mInflater.inflate(R.layout.designs_cell, null);
    }

}
