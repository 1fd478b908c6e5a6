/*
 * Lists ORDER_DECORATION_SERVICE entries, each in a PackageCell inflated from package_cell;
 * bindData casts the view and passes it the entry together with its position in the list.
 */
package com.braneza.gaibianjia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.component.PackageCell;
import com.braneza.gaibianjia.protocol.ORDER_DECORATION_SERVICE;

import java.util.List;

public class PackeageAdapter extends BeeBaseAdapter {

    public PackeageAdapter(Context _context, List _data) {
        super(_context, _data);
    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        return null;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {

        // Positions at or beyond dataList.size() skip binding and hand back the view as it was.
        if (position < dataList.size()) {

            PackageCell mPackageCell = (PackageCell)cellView;
            ORDER_DECORATION_SERVICE pack = (ORDER_DECORATION_SERVICE) dataList.get(position);
            // The same index is used to fetch the entry and is passed on with it.
            mPackageCell.bindData(pack,position);
        }

        return cellView;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.package_cell,null);
    }
}
