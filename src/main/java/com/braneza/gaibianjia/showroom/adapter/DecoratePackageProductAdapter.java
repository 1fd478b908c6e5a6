/*
 * Adapts a list of PACKAGE_ITEM objects into room_good_item rows. Each row is cast to
 * RoomGoodItemView and binds itself from its item and the isClick flag.
 */
package com.braneza.gaibianjia.showroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.PACKAGE_ITEM;
import com.braneza.gaibianjia.showroom.view.RoomGoodItemView;

import java.util.ArrayList;

public class DecoratePackageProductAdapter extends BeeBaseAdapter {
    /**
     * Defaults to false, unlike the isClick fields of the sibling adapters. It is forwarded as is
     * to each item view on every bind.
     */
    public boolean isClick = false;
    public DecoratePackageProductAdapter(Context c, ArrayList data){
        super(c,data);
    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        return null;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder holderBase) {

        PACKAGE_ITEM data = (PACKAGE_ITEM)dataList.get(position);
        RoomGoodItemView itemView = (RoomGoodItemView)cellView;
        itemView.bindData(data,isClick);
        return itemView;
    }

    @Override
    public View createCellView() {
        View cellView = mInflater.inflate(R.layout.room_good_item, null);
        return cellView;
    }
}
