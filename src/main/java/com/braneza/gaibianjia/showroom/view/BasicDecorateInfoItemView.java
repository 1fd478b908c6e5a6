/*
 * A row view with one text label. After inflation it looks up its info_name TextView, and bindData
 * writes the given string into it.
 */
package com.braneza.gaibianjia.showroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.gaibianjia.R;

public class BasicDecorateInfoItemView extends LinearLayout {

    /**
     * Kept from whichever constructor ran; none of the code shown here reads it.
     */
    private Context mContext;
    private TextView mInfoName;

    public BasicDecorateInfoItemView(Context context) {
        super(context);
        mContext = context;
    }

    public BasicDecorateInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public BasicDecorateInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public BasicDecorateInfoItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mInfoName = (TextView) findViewById(R.id.info_name);
    }

    /**
     * Works only after onFinishInflate has run, because mInfoName stays null until then.
     */
    public void bindData(String infoName) {
        mInfoName.setText(infoName);
    }
}
