/*
 * Adapts invitation records to list rows: each row is inflated from the inviated_item layout as an
 * InviatedItemView, which binds the record at its position.
 */
package com.braneza.gaibianjia.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.INVITATION_RECORD;
import com.braneza.gaibianjia.user.view.InviatedItemView;

import java.util.List;

public class InviatedAdapter extends BeeBaseAdapter{


    public InviatedAdapter(Context c, List dataList) {
        super(c, dataList);
    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        return null;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeBaseAdapter.BeeCellHolder h) {
        // These casts assume every list element is an INVITATION_RECORD and every row view came
        // from createCellView; a mixed list throws ClassCastException here.
        INVITATION_RECORD invitationRecord = (INVITATION_RECORD)dataList.get(position);
        InviatedItemView inviatedItemView = (InviatedItemView)cellView;
        inviatedItemView.bindData(invitationRecord);
        // Returns the same view it was given, now bound, not a new one.
        return cellView;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.inviated_item, null);
    }
}
