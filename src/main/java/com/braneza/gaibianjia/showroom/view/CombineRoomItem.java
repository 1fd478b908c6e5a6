/*
 * Shows one room category as an image, a name, a price line and a row of tappable package tabs
 * built from the room's packages. bindData rebuilds the tabs on every call and marks the tab whose
 * package id equals mSelectedPackageId. onClick moves the selection to the tapped tab, records its
 * id and posts a Message with what 5 carrying the package on the default EventBus. init runs from
 * onFinishInflate and must finish before bindData, since bindData writes into the views init
 * finds.
 */
package com.braneza.gaibianjia.showroom.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.Utils;
import com.external.eventbus.EventBus;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.PACKAGE;
import com.braneza.gaibianjia.protocol.ROOM;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CombineRoomItem extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private LinearLayout mCombineLayout;
    private TextView mCombineName;
    private TextView mCombinePrice;
    private ROOM mRoom;
    private ImageView mCombineImage;
    /**
     * Holds the same tab TextViews, in the same order, as combine_layout's children, so onClick
     * can reset every tab's look.
     */
    private ArrayList mTabList = new ArrayList();
    /**
     * Public so a caller can preset it before bindData to pre-mark a tab. While it is null or
     * empty, bindData shows the room's price range.
     */
    public String mSelectedPackageId = null;

    public CombineRoomItem(Context context) {
        super(context);
        mContext = context;
    }

    public CombineRoomItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CombineRoomItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public CombineRoomItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        init();
    }

    public void bindData(ROOM room) {
        mRoom = room;

        ImageLoader.getInstance().displayImage(mRoom.category.icon.large, mCombineImage, ZalteZaApp.optionsImage);
        mCombineName.setText(mRoom.category.name);

        // Both containers are cleared together so that rebinding a reused view does not leave old
        // tabs behind or keep stale entries in mTabList.
        mTabList.clear();
        mCombineLayout.removeAllViews();
        for (int i = 0; i < mRoom.packages.size(); i++) {
            PACKAGE pack = mRoom.packages.get(i);
            TextView packagename = new TextView(mContext);
            packagename.setText(pack.name);
            packagename.setBackgroundResource(R.drawable.package_layout_bg_selector);
            packagename.setGravity(Gravity.CENTER);
            // Width fills the row and height is 24dp in pixels. With weight 1 on every tab, the
            // tabs share the row equally; three packages get a third each.
            LayoutParams params4 = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, 24));
            params4.weight = 1.0f;
            packagename.setLayoutParams(params4);
            // The index is read back in onClick to find the matching PACKAGE in mRoom.packages.
            packagename.setTag(i);
            // 12sp on every screen, what dip2px(4) gave at density 3 (1080x1920).
            packagename.setTextSize(12);
            // Margins are raw pixels, not dp. They still apply because params4 is the same object
            // already set on the tab.
            params4.setMargins(10, 10, 10, 10);
            packagename.setOnClickListener(this);

            // compareTo returning 0 means the two id strings are equal, so only the previously
            // chosen package starts out selected and white.
            if (mSelectedPackageId != null && mSelectedPackageId.compareTo(pack.id) == 0) {
                packagename.setSelected(true);
                packagename.setTextColor(Color.WHITE);
            } else {
                packagename.setTextColor(Color.parseColor("#FF604F"));
            }

            mTabList.add(packagename);
            mCombineLayout.addView(packagename);
        }

        // When a package is selected, the price text is left as it was. For example, low 100 and
        // high 500 show "￥100~￥500".
        if (mSelectedPackageId == null || mSelectedPackageId.length() == 0)
            mCombinePrice.setText("￥" + mRoom.price_range.low + "~" + "￥" + mRoom.price_range.high);
    }

    public void init() {
        mCombineLayout = (LinearLayout) findViewById(R.id.combine_layout);
        mCombineName = (TextView) findViewById(R.id.combine_name);
        mCombinePrice = (TextView) findViewById(R.id.combine_price);
        mCombineImage = (ImageView) findViewById(R.id.combine_image);
    }

    @Override
    public void onClick(View v) {
        Integer i = (Integer) v.getTag();
        PACKAGE pack = mRoom.packages.get(i);
        // Stamps the room id into the package's ext, so a receiver of the message can tell which
        // room the package belongs to.
        pack.ext.id = mRoom.id;

        // Clears every tab before selecting the tapped one, so at most one tab is selected at a
        // time.
        for (int j = 0; j < mTabList.size(); j++) {
            View view = (View) mTabList.get(j);
            view.setSelected(false);
            ((TextView)view).setTextColor(Color.parseColor("#FF604F"));
        }

        v.setSelected(true);
        ((TextView) v).setTextColor(Color.WHITE);
        mSelectedPackageId = pack.id;

        Message msg = new Message();
        // RoomCategoryItem.onEvent reacts to what 5 and reads obj as a PACKAGE.
        msg.what = 5;
        msg.obj = pack;
        EventBus.getDefault().post(msg);
    }
}
