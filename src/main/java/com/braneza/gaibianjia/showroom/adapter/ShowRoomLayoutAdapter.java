/*
 * Shows house layouts as grid cells labelled with the layout name. The cell whose layout id equals
 * mSelectedLayoutId gets the selected background and white text.
 */
package com.braneza.gaibianjia.showroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.HOUSE_LAYOUT;

import java.util.List;

public class ShowRoomLayoutAdapter extends BeeBaseAdapter {
    /**
     * Set by callers to mark the chosen layout. Cells pick up a change on their next bind.
     */
    public String mSelectedLayoutId = "";
    public ShowRoomLayoutAdapter(Context context,List data){
        super(context,data);
    }
    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        LayoutHolder holder = new LayoutHolder();
        holder.mLayoutName = (TextView)cellView.findViewById(R.id.layout_name);
        return holder;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder holderBase) {
        HOUSE_LAYOUT layout = (HOUSE_LAYOUT)dataList.get(position);
        LayoutHolder holder = (LayoutHolder)holderBase;
        holder.mLayoutName.setText(layout.name);
        // A compareTo result of 0 means the two ids are equal strings. Both branches set the
        // background and the text colour, so a reused cell never keeps another cell's highlight.
        if (mSelectedLayoutId.compareTo(layout.id) == 0){
            cellView.setBackgroundResource(R.drawable.b1_btn_sel);
            holder.mLayoutName.setTextColor(Color.WHITE);
        }else{
            cellView.setBackgroundResource(R.drawable.b1_btn);
            holder.mLayoutName.setTextColor(Color.parseColor("#403A39"));
        }
        return  cellView;
    }

    @Override
    public View createCellView() {
        return  mInflater.inflate(R.layout.showroom_griditem, null);
    }

    public class LayoutHolder extends BeeCellHolder{
        public TextView mLayoutName;
    }
}
