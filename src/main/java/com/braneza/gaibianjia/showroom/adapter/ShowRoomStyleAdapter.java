/*
 * Shows decoration styles as grid cells with each style's name, drawing the cell whose id equals
 * mSelectedStyleId with the selected background and white text. The base adapter creates a cell,
 * captures its name view in a StyleHolder, then binds each position.
 */
package com.braneza.gaibianjia.showroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.DECORATION_STYLE;

import java.util.List;

public class ShowRoomStyleAdapter extends BeeBaseAdapter
{
    /**
     * Compared with each style id at bind time; a new value shows only on cells bound afterwards.
     */
    public String mSelectedStyleId = "";

    public ShowRoomStyleAdapter(Context context, List dataList)
    {
        super(context, dataList);
    }

    public View createCellView()
    {
        return mInflater.inflate(R.layout.showroom_griditem, null);
    }

    protected BeeCellHolder createCellHolder(View cellView)
    {
        StyleHolder holder = new StyleHolder();
        holder.mStyleName = (TextView) cellView.findViewById(R.id.layout_name);
        return holder;
    }

    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder baseHolder)
    {
        DECORATION_STYLE model = (DECORATION_STYLE) dataList.get(position);
        StyleHolder holder = (StyleHolder) baseHolder;
        holder.mStyleName.setText(model.name);
        // compareTo returns 0 only for equal strings, so this is an exact, case-sensitive id
        // match; model.id must not be null, or compareTo throws.
        if (0 == mSelectedStyleId.compareTo(model.id)) {
            cellView.setBackgroundResource(R.drawable.b1_btn_sel);
            holder.mStyleName.setTextColor(Color.WHITE);
        }
        else
        {
            // The else branch resets both background and colour, so a cell's look follows only the
            // current selection.
            cellView.setBackgroundResource(R.drawable.b1_btn);
            holder.mStyleName.setTextColor(Color.parseColor("#403A39"));
        }
        return cellView;
    }

    public class StyleHolder extends BeeCellHolder {
        public TextView  mStyleName;
    }
}
