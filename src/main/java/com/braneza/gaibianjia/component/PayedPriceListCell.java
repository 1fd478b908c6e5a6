/*
 * Shows one AMOUNT_INFO as a row of the payment history. onFinishInflate looks up the three text
 * views once, and bindData then writes the item's title, amount and date into them.
 */
package com.braneza.gaibianjia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.Utils.Utils;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.AMOUNT_INFO;

/**
 * Row of the payment history: what was paid, the amount and the date.
 */
public class PayedPriceListCell extends LinearLayout {

    private TextView mTitle;
    private TextView mAmount;
    private TextView mDate;

    public PayedPriceListCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitle = (TextView) findViewById(R.id.payedprice_cell_title);
        mAmount = (TextView) findViewById(R.id.payedprice_cell_amount);
        mDate = (TextView) findViewById(R.id.payedprice_cell_date);
    }

    public void bindData(AMOUNT_INFO item) {
        mTitle.setText(item.title);
        // The amount goes through Utils.formatBalance and gets the ￥ sign in front of it. bindData
        // relies on onFinishInflate having found the views, so the cell must come from inflation.
        mAmount.setText("￥" + Utils.formatBalance(item.amount));
        mDate.setText(item.date);
    }
}
