/*
 * Shows each sort option as a row with its name and a check mark, highlighting the option whose id
 * equals mSelectedSortId. The base adapter calls createCellView to make a row, createCellHolder to
 * capture its views once, and bindData to fill them for each position.
 */
package com.braneza.gaibianjia.showroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.showroom.model.ShowRoomModel;

import java.util.List;

public class ShowRoomSortAdapter extends BeeBaseAdapter
{
    /**
     * Read only at bind time, so a new value shows only on rows bound after it is set.
     */
    public int mSelectedSortId = 0;

    public ShowRoomSortAdapter(Context context, List dataList)
    {
        super(context, dataList);
    }

    public View createCellView()
    {
        return mInflater.inflate(R.layout.showroom_sortitem, null);
    }

    protected BeeCellHolder createCellHolder(View cellView)
    {
        SortHolder holder = new SortHolder();
        holder.mSortName = (TextView)cellView.findViewById(R.id.sort_name);
        holder.mCheckImage = (ImageView)cellView.findViewById(R.id.check);
        return holder;
    }

    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder baseHolder)
    {
        // The data list must hold ShowRoomModel.SORT_BY items or this cast fails;
        // ShowRoomModel.mSortList is built from them.
        ShowRoomModel.SORT_BY model = (ShowRoomModel.SORT_BY) dataList.get(position);
        SortHolder holder = (SortHolder) baseHolder;
        holder.mSortName.setText(model.sortName);
        // Both branches set the text colour and the check visibility, so a row's look depends only
        // on the current selection.
        if (model.sortId == mSelectedSortId)
        {
            holder.mSortName.setTextColor(Color.parseColor("#ff604d"));
            holder.mCheckImage.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.mSortName.setTextColor(Color.parseColor("#3f3536"));
            // INVISIBLE rather than GONE keeps the check's space in the layout, so unselected rows
            // keep the same shape.
            holder.mCheckImage.setVisibility(View.INVISIBLE);
        }
        return cellView;
    }

    public class SortHolder extends BeeCellHolder {
        public ImageView  mCheckImage;
        public TextView  mSortName;
    }
}
