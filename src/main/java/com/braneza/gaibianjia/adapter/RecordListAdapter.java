/*
 * Lists either after-sales or complaint records in RecordView rows inflated from record_view, with
 * the constructor's isRepair flag choosing which. bindData reads the record at the position as
 * that type and passes it, the context and the position to the matching RecordView.bindData
 * overload.
 */
package com.braneza.gaibianjia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.AFTER_SALES;
import com.braneza.gaibianjia.protocol.COMPLAINT;
import com.braneza.gaibianjia.view.RecordView;

import java.util.ArrayList;

public class RecordListAdapter extends BeeBaseAdapter {

    private Context context;
    /**
     * Fixed for the adapter's life; the list must hold only AFTER_SALES when true and only
     * COMPLAINT when false, or the cast throws.
     */
    private boolean isRepair;

    public RecordListAdapter(Context context, ArrayList _data, boolean isRepair) {
        super(context, _data);
        this.context = context;
        this.isRepair = isRepair;
    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        return null;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {

        RecordView itemView = (RecordView) cellView;

        if(isRepair) {
            AFTER_SALES record = (AFTER_SALES) dataList.get(position);
            itemView.bindData(context, record, position);
        } else {
            COMPLAINT complaint = (COMPLAINT) dataList.get(position);
            itemView.bindData(context, complaint, position);
        }

        return null;
    }

    @Override
    public View createCellView() {

        return mInflater.inflate(R.layout.record_view, null);
    }

}
