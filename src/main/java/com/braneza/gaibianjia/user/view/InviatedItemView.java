/*
 * List row for one invitation record. bindData fills four text views with the invitee's username,
 * an order-status label, an income-status label and the amount. It also makes the whole row
 * clickable, so a tap opens OrderDetailActivity for that record's order in read-only mode.
 * bindData relies on onFinishInflate having run first, since the text view fields are null until
 * then.
 */
package com.braneza.gaibianjia.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.activity.OrderDetailActivity;
import com.braneza.gaibianjia.protocol.ENUM_INVITATION_RECORD_TYPE;
import com.braneza.gaibianjia.protocol.ENUM_ORDER_STATUS;
import com.braneza.gaibianjia.protocol.INVITATION_RECORD;

/**
 * Desc : 邀请 list item view
 */

public class InviatedItemView extends LinearLayout{

    /**
     * Replaced on every bindData call. The click handler reads it when tapped, so it opens the
     * last bound record.
     */
    private INVITATION_RECORD mInvitationRecord;
    private Context mContext;
    private TextView mOrderName;
    private TextView mOrderState;
    private TextView mIncomeState;
    private TextView mMoneyAmount;

    public InviatedItemView(Context context) {
        super(context);
        mContext = context;
    }

    public InviatedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public InviatedItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @SuppressLint("NewApi")
    public InviatedItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mOrderName  = (TextView)findViewById(R.id.order_name);
        mOrderState = (TextView)findViewById(R.id.order_state);
        mIncomeState= (TextView)findViewById(R.id.income_state);
        mMoneyAmount= (TextView)findViewById(R.id.money_amount);
    }

    public void bindData(INVITATION_RECORD invitationRecord) {
        mInvitationRecord = invitationRecord;
        mOrderName.setText(mInvitationRecord.username);
        // order_status is compared against each ENUM_ORDER_STATUS value in turn. A status that
        // matches none of the seven branches leaves the state text as it was before this call.
        if (mInvitationRecord.order_status == ENUM_ORDER_STATUS.CREATED.value()) { //已经创建
            mOrderState.setText("已经创建");
        } else if(mInvitationRecord.order_status == ENUM_ORDER_STATUS.CANCELLED.value()) { //已取消
            mOrderState.setText("已取消");
        } else if(mInvitationRecord.order_status == ENUM_ORDER_STATUS.CONTRACT_PENDING.value()) { //待签合同
            mOrderState.setText("待签合同");
        } else if(mInvitationRecord.order_status == ENUM_ORDER_STATUS.DECORATE_PREPARING.value()) { //准备装修
            mOrderState.setText("准备装修");
        } else if(mInvitationRecord.order_status == ENUM_ORDER_STATUS.DECORATE_PENDING.value()) { //正在装修
            mOrderState.setText("正在装修");
        } else if(mInvitationRecord.order_status == ENUM_ORDER_STATUS.DONE.value()) { //装修完成
            mOrderState.setText("装修完成");
        } else if(mInvitationRecord.order_status == ENUM_ORDER_STATUS.FAILED.value()) { //预约失败
            mOrderState.setText("预约失败");
        }
        // Income state has two outcomes: the DONE record type shows the completed label, and every
        // other value shows the waiting label.
        if (mInvitationRecord.record_status == ENUM_INVITATION_RECORD_TYPE.DONE.value()) {
            mIncomeState.setText("已完成");
        } else {
            mIncomeState.setText("等待收入");
        }
        // A null amount skips the update, which leaves the amount text from an earlier binding or
        // from the layout.
        if (mInvitationRecord.amount != null) {
            mMoneyAmount.setText(mInvitationRecord.amount);
        }

        // A new listener replaces the previous one on each bind, so rebinding never stacks
        // handlers.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, OrderDetailActivity.class);
                it.putExtra("id", mInvitationRecord.order_id);
                it.putExtra("ORDER_READ_ONLY", true);
                mContext.startActivity(it);
            }
        });
    }
}
