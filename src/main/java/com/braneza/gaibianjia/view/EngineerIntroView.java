/*
 * Shows an engineer's introduction text and hides the intro label block when the engineer's career
 * is supervisor. Views are found in onFinishInflate, so bindData must be called after inflation.
 */
package com.braneza.gaibianjia.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.Utils.Utils;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.ENGINEER;
import com.braneza.gaibianjia.protocol.ENUM_ENGINEER_TYPE;

public class EngineerIntroView extends LinearLayout {
    private TextView mIntroInfo;
    private LinearLayout mIntroText;

    public EngineerIntroView(Context context) {
        super(context);
    }

    public EngineerIntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EngineerIntroView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EngineerIntroView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        mIntroInfo = (TextView) findViewById(R.id.engineer_intro_info);
        mIntroText = (LinearLayout) findViewById(R.id.engineer_intro_text);
    }

    /**
     * context must be an Activity, since it is cast to read the display metrics.
     */
    public void bindData(ENGINEER item, Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = (dm.widthPixels - Utils.dip2px(context, 40)) / 2;
        // 监理不显示介绍标签
        if (item.career != ENUM_ENGINEER_TYPE.SUPERVISOR.value()) {
            mIntroText.setVisibility(View.VISIBLE);
        } else {
            mIntroText.setVisibility(View.GONE);
        }
        // The intro text is set whatever the career, even when the label block is hidden.
        mIntroInfo.setText(item.intro);
    }
}
