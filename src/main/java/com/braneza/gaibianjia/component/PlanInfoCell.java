/*
 * Shows one PLAN_INFO_DETAILS as a row of a plan's detail links. onFinishInflate finds the icon
 * and name views; bindData fills them and sets a click listener that opens the item's url in
 * WebViewActivity under the "weburl" extra.
 */
package com.braneza.gaibianjia.component;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.WebViewActivity;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.PLAN_INFO_DETAILS;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Row of a plan's detail links: icon and name; a tap opens the link's page.
 */
public class PlanInfoCell extends LinearLayout {

    private ImageView mIcon;
    private TextView mName;

    public PlanInfoCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIcon = (ImageView) findViewById(R.id.planinfo_cell_icon);
        mName = (TextView) findViewById(R.id.planinfo_cell_name);
    }

    public void bindData(final PLAN_INFO_DETAILS item) {
        mName.setText(item.name);
        // When the item has no icon, no image is loaded and the icon view keeps whatever it
        // already shows.
        if (item.icon != null) {
            ImageLoader.getInstance().displayImage(item.icon.thumb, mIcon, ZalteZaApp.options);
        }
        // Each bind replaces the previous listener, so a tap always acts on the item bound last.
        // The item is captured as final for the anonymous class.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty url makes the tap do nothing.
                if (!TextUtils.isEmpty(item.url)) {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("weburl", item.url);
                    getContext().startActivity(intent);
                }
            }
        });
    }
}
