/*
 * Empty-state panel for the balance screen. Once inflated, it finds its image, text and button
 * children and sets the button to open PromoCodeActicity through the context saved by whichever
 * constructor ran. setHideRedirect switches it to the expenditure variant by hiding the button and
 * swapping the text and image. It must only be called after inflation, because the child fields
 * are set in onFinishInflate.
 */
package com.braneza.gaibianjia.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.activity.PromoCodeActicity;

/**
 * Desc : 用户收入 empty
 */

public class BalanceEmptyView extends LinearLayout{

    /**
     * Kept from construction so the button's click handler can start an activity.
     */
    private Context             mContext;

    private ImageView           mEmptyImageView;
    private TextView            mEmptyDesc;
    private Button              mEmptyButton;

    public BalanceEmptyView(Context context) {
        super(context);
        mContext = context;
    }

    public BalanceEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public BalanceEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @SuppressLint("NewApi")
    public BalanceEmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEmptyImageView = (ImageView)findViewById(R.id.empty_image);
        mEmptyDesc      = (TextView)findViewById(R.id.empty_desc);
        mEmptyButton    = (Button)findViewById(R.id.empty_button);
        mEmptyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, PromoCodeActicity.class);
                mContext.startActivity(it);
            }
        });
    }

    public void setHideRedirect() {
        // INVISIBLE rather than GONE keeps the button's space, so the image and text stay where
        // they were.
        mEmptyButton.setVisibility(INVISIBLE);
        mEmptyDesc.setText("暂无支出明细");
        mEmptyImageView.setImageResource(R.drawable.f1_expenditure_empty);
    }
}
