/*
 * Shows one CombineRoomItem per ROOM. Before binding, it gives each item the id of the selected
 * PACKAGE whose ext.id equals the room's id.
 */
package com.braneza.gaibianjia.showroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.PACKAGE;
import com.braneza.gaibianjia.protocol.ROOM;
import com.braneza.gaibianjia.showroom.view.CombineRoomItem;

import java.util.ArrayList;
import java.util.List;

public class ShowRoomShoppingCardAdapter  extends BeeBaseAdapter {
    /**
     * The caller's list of selected PACKAGE objects, held by reference, so later changes by the
     * caller show up on the next bind.
     */
    ArrayList mSelectedPackageList;
    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        return null;
    }

    public ShowRoomShoppingCardAdapter(Context c, List data, ArrayList selectedList){
        super(c,data);
        this.mSelectedPackageList = selectedList;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
        ROOM  room = (ROOM)dataList.get(position);
        CombineRoomItem combineRoomItem = (CombineRoomItem)cellView;
        // Every selected package is checked against this room. When several match, the last match
        // in the list is the id that remains set.
        for (int i=0;i<mSelectedPackageList.size();i++){
            PACKAGE packageData = (PACKAGE)mSelectedPackageList.get(i);
            if(packageData.ext.id.compareTo(room.id) == 0){
                combineRoomItem.mSelectedPackageId = packageData.id;
            }
        }
        combineRoomItem.bindData(room);
        return combineRoomItem;
    }

    public int getViewTypeCount(){
        return 10000;
    }

    public int getItemViewType(int position){
        // Each position below 10000 gets its own view type, so a recycled room view returns only
        // to the position it was built for.
        return position%10000;
    }
    @Override
    public View createCellView() {
        return  mInflater.inflate(R.layout.room_combine_item, null);
    }


}
