/*
 * List cell for one balance record. onFinishInflate finds the four text views in the inflated
 * layout, and bindData then copies the record's title, sn, amount and created_at into them.
 * bindData must come after inflation, because the text view fields are null until then.
 */
package com.braneza.gaibianjia.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.BALANCE_RECORD;

/**
 * Desc : 用户收入cell
 */

public class IncomeCell extends LinearLayout{

    /**
     * Set only by bindData.
     */
    private BALANCE_RECORD      mBalanceRecord;
    private TextView            mIncomeName;
    private TextView            mIncomeSn;
    private TextView            mIncomeTime;
    private TextView            mIncomeAmount;

    public IncomeCell(Context context) {
        super(context);
    }

    public IncomeCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IncomeCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("NewApi")
    public IncomeCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIncomeName     = (TextView)findViewById(R.id.income_name);
        mIncomeSn       = (TextView)findViewById(R.id.income_sn);
        mIncomeTime     = (TextView)findViewById(R.id.income_time);
        mIncomeAmount   = (TextView)findViewById(R.id.income_amount);
    }

    /**
     * Each call overwrites all four texts, so a recycled cell shows only the newest record.
     */
    public void bindData(BALANCE_RECORD balanceRecord) {
        mBalanceRecord  = balanceRecord;
        mIncomeName.setText(balanceRecord.title);
        mIncomeSn.setText(balanceRecord.sn);
        mIncomeAmount.setText(balanceRecord.amount);
        mIncomeTime.setText(balanceRecord.created_at);
    }
}
