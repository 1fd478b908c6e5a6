/*
 * Lays out in code a white horizontal row of a square icon, a name that takes the leftover width,
 * and a smaller arrow. bindData fills it from a PACKAGE and sets the arrow from a shared
 * open-state map keyed by package id. A tap posts message 27 carrying that id on ShowRoomEventBus;
 * the header itself never changes the map or the arrow, so it only shows a new state after the
 * next bindData.
 */
package com.braneza.gaibianjia.home.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.PACKAGE;
import com.braneza.gaibianjia.showroom.view.ShowRoomEventBus;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**
 * Sticky header over a package list: the package's icon and name and an arrow showing whether
 * its products are open; a tap asks the package's group to open or shut (message 27).
 */
public class SectionHeader extends LinearLayout {

    private ImageView mIcon;
    private TextView mName;
    private ImageView mArrow;
    private PACKAGE mPackage;

    public SectionHeader(Context context) {
        this(context, null);
    }

    public SectionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        // 40 dp in pixels: at density 2.0 that is 80 px, which makes the icon 80×80, the arrow
        // 40×40 and the name's left padding 20 px.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(size, size));
        mName = new TextView(context);
        mName.setPadding(size / 4, 0, 0, 0);
        // Width 0 with weight 1 lets the name take all the width the icon and arrow leave.
        addView(mName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mArrow = new ImageView(context);
        mArrow.setImageResource(R.drawable.res_image);
        addView(mArrow, new LayoutParams(size / 2, size / 2));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPackage is set only in bindData, so a tap before the first bind posts nothing.
                if (mPackage != null) {
                    Message msg = new Message();
                    msg.what = 27;
                    msg.obj = mPackage.id;
                    ShowRoomEventBus.getDefault().post(msg);
                }
            }
        });
    }

    public void bindData(PACKAGE packageData, HashMap showMap) {
        mPackage = packageData;
        // With ext present, its name replaces packageData.name and its icon, if any, loads from
        // the large variant; without ext the icon view is left as it was.
        if (packageData.ext != null) {
            mName.setText(packageData.ext.name);
            if (packageData.ext.icon != null) {
                ImageLoader.getInstance().displayImage(packageData.ext.icon.large, mIcon);
            }
        } else {
            mName.setText(packageData.name);
        }
        // showMap is a raw map, hence the cast; a missing id gives null and counts as shut (0
        // degrees), while TRUE turns the arrow -180 degrees.
        Boolean open = (Boolean) showMap.get(packageData.id);
        mArrow.setRotation(open != null && open ? -180 : 0);
    }
}
