/*
 * Lays out ROOM entries three to a row, and getCount reports the number of rows rather than rooms.
 * Each row view holds three slot layouts, and each slot carries its own inflated RoomCategoryItem.
 * getView is overridden to read back the holder that createCellView stored in the view's tag. It
 * then records the row position and calls bindData, which maps row n to data indices 3n, 3n+1 and
 * 3n+2.
 */
package com.braneza.gaibianjia.showroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.ROOM;
import com.braneza.gaibianjia.showroom.view.RoomCategoryItem;

import java.util.List;

public class RoomCategoryAdapter extends BeeBaseAdapter {

    public RoomCategoryAdapter(Context context, List data) {
        super(context,data);
    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        return null;
    }

    @Override
    public int getCount() {
        // Rounds up so a partial last row still counts. Seven rooms give ceil(7/3.0) = 3 rows, and
        // the last row holds only index 6. A null list gives 0.
        return dataList != null ? (int)Math.ceil(dataList.size()*1.0f/3) : 0;
    }

    public int getViewTypeCount(){
        return 10000;
    }

    public int getItemViewType(int position){
        // Each row position below 10000 gets its own type, so a recycled row view comes back only
        // to the row it was built for.
        return position%10000;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
        CategoryHolder holder = (CategoryHolder)h;
        // The first slot is always filled, because every counted row n satisfies 3n < size.
        ROOM room = (ROOM)dataList.get(position*3);
        holder.mRoomCategoryItemOne.bindData(room);
        // Missing slots are made INVISIBLE rather than GONE, so the remaining items keep their
        // one-third width. Filled slots are made visible again.
        if (position*3+1 < dataList.size()){
            ROOM room2 = (ROOM)dataList.get(position*3+1);
            holder.mRoomLayoutTwo.setVisibility(View.VISIBLE);
            holder.mRoomCategoryItemTwo.bindData(room2);
        }else{
            holder.mRoomLayoutTwo.setVisibility(View.INVISIBLE);
        }

        if (position*3+2 < dataList.size()){
            ROOM room3 = (ROOM)dataList.get(position*3+2);
            holder.mRoomLayoutThree.setVisibility(View.VISIBLE);
            holder.mRoomCategoryItemThree.bindData(room3);
        }else{
            holder.mRoomLayoutThree.setVisibility(View.INVISIBLE);
        }

        return  cellView;
    }


    @Override
    public View createCellView() {
        View groupView = mInflater.inflate(R.layout.room_category_item_group,null);
        CategoryHolder holder  = new CategoryHolder();
        holder.mRoomLayoutOne = (LinearLayout)groupView.findViewById(R.id.item_one);
        holder.mRoomLayoutTwo = (LinearLayout)groupView.findViewById(R.id.item_two);
        holder.mRoomLayoutThree = (LinearLayout)groupView.findViewById(R.id.item_three);

        // Each slot gets its own RoomCategoryItem. The item is added to its slot layout once here
        // and only rebound afterwards.
        holder.mRoomCategoryItemOne = (RoomCategoryItem)mInflater.inflate(R.layout.room_category_item, null);
        // One LayoutParams object is shared by all three items, so each item fills its slot
        // layout.
        LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        holder.mRoomCategoryItemOne.setLayoutParams(layoutParams);
        holder.mRoomLayoutOne.addView(holder.mRoomCategoryItemOne);

        holder.mRoomCategoryItemTwo = (RoomCategoryItem)mInflater.inflate(R.layout.room_category_item, null);
        holder.mRoomCategoryItemTwo.setLayoutParams(layoutParams);
        holder.mRoomLayoutTwo.addView(holder.mRoomCategoryItemTwo);

        holder.mRoomCategoryItemThree = (RoomCategoryItem)mInflater.inflate(R.layout.room_category_item, null);
        holder.mRoomCategoryItemThree.setLayoutParams(layoutParams);
        holder.mRoomLayoutThree.addView(holder.mRoomCategoryItemThree);

        if (holder != null) {
            groupView.setTag(holder);
        }

        return groupView;
    }

    @Override
    public View getView(int position, View cellView, ViewGroup parent) {
        // A null cellView means there is nothing to reuse, so a new row is built with its three
        // items and tagged holder. A reused view already carries its holder in the tag.
        if (cellView == null) {
            cellView = createCellView();
        }

        CategoryHolder holder = (CategoryHolder)cellView.getTag();
        if (holder != null) {
            // The holder records which row it currently shows.
            holder.position = position;
        }

        bindData(position, cellView, parent, holder);

        return cellView;
    }

    /**
     * Holds the three slot layouts, whose visibility bindData toggles, and the item views placed
     * inside them.
     */
    public class CategoryHolder extends BeeCellHolder {
        public LinearLayout mRoomLayoutOne;
        public LinearLayout mRoomLayoutTwo;
        public LinearLayout mRoomLayoutThree;

        public RoomCategoryItem mRoomCategoryItemOne;
        public RoomCategoryItem mRoomCategoryItemTwo;
        public RoomCategoryItem mRoomCategoryItemThree;
    }

}
