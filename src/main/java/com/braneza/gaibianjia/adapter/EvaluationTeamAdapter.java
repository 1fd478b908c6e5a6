/*
 * Lists ENGINEER records in EvaluationTeamCell views inflated from evaluation_team_cell, passing
 * each cell the engineer at its position along with the adapter-wide evaluatable flag and order
 * id.
 */
package com.braneza.gaibianjia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.component.EvaluationTeamCell;
import com.braneza.gaibianjia.protocol.ENGINEER;

import java.util.ArrayList;

public class EvaluationTeamAdapter extends BeeBaseAdapter {

    /**
     * Set only by the four-argument constructor; the two-argument one leaves it false and order_id
     * null, and both reach each cell unchanged.
     */
    private boolean isEvaluatable;
    private String order_id;

    public EvaluationTeamAdapter(Context _context, ArrayList _data) {
        super(_context, _data);
    }

    public EvaluationTeamAdapter(Context _context, ArrayList _data, boolean isEvaluatable, String order_id) {
        super(_context, _data);
        this.isEvaluatable = isEvaluatable;
        this.order_id = order_id;
    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        return null;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
        // Every row gets the same flag and order id; only the engineer varies by position.
        EvaluationTeamCell itemCell = (EvaluationTeamCell) cellView;

        ENGINEER item = (ENGINEER) dataList.get(position);
        itemCell.bindData(item, isEvaluatable, order_id);

        return null;
    }

    @Override
    public View createCellView() {

        return mInflater.inflate(R.layout.evaluation_team_cell, null);
    }

}
