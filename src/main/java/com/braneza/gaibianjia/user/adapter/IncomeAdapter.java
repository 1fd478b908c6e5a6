/*
 * Adapts a list of balance records to list rows: each row is inflated from the income_cell layout,
 * cast to IncomeCell and given the record at its position.
 */
package com.braneza.gaibianjia.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.BALANCE_RECORD;
import com.braneza.gaibianjia.user.view.IncomeCell;

import java.util.List;

public class IncomeAdapter extends BeeBaseAdapter{
    public IncomeAdapter(Context c, List dataList) {
        super(c, dataList);
    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        return null;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeBaseAdapter.BeeCellHolder h) {
        // The list must hold BALANCE_RECORD objects and the row view must come from
        // createCellView's layout, or these casts throw ClassCastException.
        BALANCE_RECORD balanceRecord = (BALANCE_RECORD)dataList.get(position);
        IncomeCell incomeCell = (IncomeCell) cellView;
        incomeCell.bindData(balanceRecord);
        return null;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.income_cell, null);
    }

}
