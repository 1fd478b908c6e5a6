/*
 * Shows one room taken from the intent. A list header holds its first photo, photo count, layout,
 * area, style and one tab per decoration package, above a list of the selected package's goods.
 * onCreate builds the header, starts getRoomInfo on RoomModel and calls init() at once with the
 * intent's room. When OnMessageResponse receives the matching reply it replaces mRoom and calls
 * init() again. Tab clicks reach onClick, which uses the tab's tag as an index into
 * mRoom.packages, and the decoration button posts the selected package on the default EventBus.
 */
package com.braneza.gaibianjia.showroom.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.Utils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.external.maxwin.view.XListView;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.activity.PhotosActivity;
import com.braneza.gaibianjia.model.RoomModel;
import com.braneza.gaibianjia.protocol.PACKAGE;
import com.braneza.gaibianjia.protocol.PHOTO;
import com.braneza.gaibianjia.protocol.ROOM;
import com.braneza.gaibianjia.protocol.RoomInfoApi;
import com.braneza.gaibianjia.protocol.RoomInfoResponse;
import com.braneza.gaibianjia.showroom.adapter.RoomGoodsAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomDetailActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

    /**
     * Starts as the intent's ROOM and is replaced by the server's copy when the info reply
     * arrives; click handlers read whichever value is current at click time.
     */
    private ROOM mRoom;

    private XListView mGoodListView;
    private LinearLayout mRoomDetailHeader;
    private LinearLayout mTabLayout, mPackageLayout;
    private ImageView mBackImageView, mBannerCover;
    private TextView mTopViewTitle;
    private TextView mBannerCountTextView, mMarketPrice, mShopPrice, mHouseLayout, mHouseArea, mPackageMaterial,
            mPackageNameTextView, mDecorationTextView, mHouseStyle;
    private View mDividerLine;

    /**
     * Index into mRoom.packages of the package on screen. init sets it to 0 and onClick sets it to
     * a tab's tag; the decoration button reads it.
     */
    private int mSelectedPackagePos;

    private RoomModel mRoomModel;
    /**
     * Raw list of the tab TextViews built by init. onClick walks it to reset every tab, and init
     * clears it before rebuilding.
     */
    private ArrayList mTabList = new ArrayList();

    private RoomGoodsAdapter roomGoodsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_detail);
        mRoom = (ROOM) getIntent().getSerializableExtra("ROOM");

        // Inflated with a null parent and only joined to the hierarchy when added as a list
        // header, so its children are looked up on the header, not with findViewById.
        mRoomDetailHeader = (LinearLayout) getLayoutInflater().inflate(R.layout.room_detail_header, null);
        mTabLayout = (LinearLayout) mRoomDetailHeader.findViewById(R.id.tab_layout);
        mBannerCover = (ImageView) mRoomDetailHeader.findViewById(R.id.banner_cover);
        mPackageLayout = (LinearLayout) mRoomDetailHeader.findViewById(R.id.package_layout);
        mPackageMaterial = (TextView) mRoomDetailHeader.findViewById(R.id.package_material);
        mDividerLine = mRoomDetailHeader.findViewById(R.id.divider_line);
        mHouseLayout = (TextView) mRoomDetailHeader.findViewById(R.id.house_layout);
        mHouseArea = (TextView) mRoomDetailHeader.findViewById(R.id.house_area);
        mHouseStyle = (TextView) mRoomDetailHeader.findViewById(R.id.house_style);
        mPackageNameTextView = (TextView) mRoomDetailHeader.findViewById(R.id.package_name);
        mMarketPrice = (TextView) mRoomDetailHeader.findViewById(R.id.market_price);
        mShopPrice = (TextView) mRoomDetailHeader.findViewById(R.id.shop_price);
        // Only the first photo's large image is shown, and tapping it opens PhotosActivity with
        // the whole photo list. With no photos the cover gets neither an image nor a click
        // handler.
        if (mRoom.photos.size() > 0) {
            PHOTO photo = mRoom.photos.get(0);
            ImageLoader.getInstance().displayImage(photo.large, mBannerCover, ZalteZaApp.optionsImage);
            mBannerCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RoomDetailActivity.this, PhotosActivity.class);
                    intent.putExtra("photos", mRoom.photos);
                    startActivity(intent);
                }
            });
        }
        mBannerCountTextView = (TextView) mRoomDetailHeader.findViewById(R.id.banner_photo_counts);
        int photoCount = mRoom.photos.size();
        // For example, 5 photos give the text 共5张图.
        mBannerCountTextView.setText("共" + String.valueOf(photoCount) + "张图");

        mBackImageView = (ImageView) findViewById(R.id.top_view_back);
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTopViewTitle = (TextView) findViewById(R.id.top_view_title);
        mTopViewTitle.setText(mRoom.category.name);

        mGoodListView = (XListView) findViewById(R.id.good_list);
        mDecorationTextView = (TextView) findViewById(R.id.decoration);

        // The listener is registered before the request so the reply reaches OnMessageResponse;
        // meanwhile init() below fills the screen from the intent's room.
        mRoomModel = new RoomModel(this);
        mRoomModel.addResponseListener(this);
        mRoomModel.getRoomInfo(mRoom.id);

        // The header is added before init sets the first adapter, since on older platform versions
        // ListView accepts headers only before setAdapter.
        mGoodListView.addHeaderView(mRoomDetailHeader);
        init();
    }

    /**
     * Runs from onCreate and again after each room info reply. It therefore resets the selection,
     * clears mTabList and removes the old tab views before rebuilding from the current mRoom.
     */
    private void init() {
        if (mRoom.plan != null && mRoom.plan.house_layout != null) {
            mHouseLayout.setText(mRoom.plan.house_layout.name);
        }
        // For example, an area of 80 shows as 80m².
        mHouseArea.setText(mRoom.area + "m\u00b2");
        if (mRoom.plan != null && mRoom.plan.style != null) {
            mHouseStyle.setText(mRoom.plan.style.name);
        }
        // With packages, the first one supplies the package name, prices, goods list and button
        // texts. Without packages, the goods list gets an empty adapter and the package views are
        // hidden.
        if (mRoom.packages.size() > 0) {
            PACKAGE firstPackage = mRoom.packages.get(0);
            // the first tab is shown as selected again, so the selection follows it
            mSelectedPackagePos = 0;
            mDecorationTextView.setVisibility(View.VISIBLE);
            mPackageLayout.setVisibility(View.VISIBLE);
            mPackageMaterial.setVisibility(View.VISIBLE);
            mDividerLine.setVisibility(View.VISIBLE);
            mTabLayout.setVisibility(View.VISIBLE);
            mMarketPrice.setText("市场价：￥" + Utils.formatBalance(firstPackage.price));
            mShopPrice.setText("现价：￥" + Utils.formatBalance(firstPackage.price));
            mPackageNameTextView.setText(firstPackage.name);
            roomGoodsAdapter = new RoomGoodsAdapter(RoomDetailActivity.this, firstPackage.items);
            mGoodListView.setAdapter(roomGoodsAdapter);
            mDecorationTextView.setText("用" + firstPackage.name + "装修");
            mPackageMaterial.setText(firstPackage.name + "材料");
            // Reads mSelectedPackagePos at click time, so it sends whichever tab is selected then.
            // It writes the room id into the package's ext before posting it with message code 5.
            mDecorationTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PACKAGE packageData = mRoom.packages.get(mSelectedPackagePos);
                    packageData.ext.id = mRoom.id;
                    Message msg = new Message();
                    msg.what = 5;
                    msg.obj = packageData;
                    EventBus.getDefault().post(msg);
                    finish();
                }
            });
        } else {
            // An empty adapter keeps the list showing only its header.
            ArrayList dataList = new ArrayList();
            roomGoodsAdapter = new RoomGoodsAdapter(RoomDetailActivity.this, dataList);
            mGoodListView.setAdapter(roomGoodsAdapter);
            mDecorationTextView.setVisibility(View.GONE);
            mPackageLayout.setVisibility(View.GONE);
            mPackageMaterial.setVisibility(View.GONE);
            mDividerLine.setVisibility(View.GONE);
        }

        // Without clearing, a second init would leave the earlier tabs in both the layout and
        // mTabList.
        mTabList.clear();
        mTabLayout.removeAllViews();
        // A single package gets one full-width tab, shown selected with white text; its tag 0
        // matches mSelectedPackagePos.
        if (mRoom.packages.size() == 1) {
            TextView packagename = new TextView(this);
            packagename.setText(mRoom.packages.get(0).name);
            packagename.setBackgroundResource(R.drawable.package_layout_bg_selector);
            packagename.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            packagename.setLayoutParams(layoutParams);
            packagename.setTag(0);
            packagename.setOnClickListener(this);
            packagename.setSelected(true);
            packagename.setTextColor(Color.WHITE);
            mTabList.add(packagename);
            mTabLayout.addView(packagename);
            mTabList.add(packagename);
        } else if (mRoom.packages.size() == 2) {
            // Two packages get equal-weight left and right tabs with tags 0 and 1. Only the first
            // starts selected in white; the second uses the unselected color.
            TextView packagenameOne = new TextView(this);
            packagenameOne.setText(mRoom.packages.get(0).name);
            packagenameOne.setBackgroundResource(R.drawable.package_layout_bg_left_selector);
            packagenameOne.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParamsOne = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParamsOne.weight = 1;
            packagenameOne.setLayoutParams(layoutParamsOne);
            packagenameOne.setTag(0);
            packagenameOne.setOnClickListener(this);
            packagenameOne.setSelected(true);
            packagenameOne.setTextColor(Color.WHITE);
            mTabList.add(packagenameOne);
            mTabLayout.addView(packagenameOne);

            TextView packagenameTwo = new TextView(this);
            packagenameTwo.setText(mRoom.packages.get(1).name);
            packagenameTwo.setBackgroundResource(R.drawable.package_layout_bg_right_selector);
            packagenameTwo.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParamsTwo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParamsTwo.weight = 1;
            packagenameTwo.setLayoutParams(layoutParamsTwo);
            packagenameTwo.setTag(1);
            packagenameTwo.setOnClickListener(this);
            packagenameTwo.setTextColor(Color.parseColor("#FF604F"));
            mTabList.add(packagenameTwo);
            mTabLayout.addView(packagenameTwo);


        } else if (mRoom.packages.size() > 2) {
            // Three or more packages get a left end tab, middle tabs and a right end tab. For
            // example, 4 packages give tags 0, 1, 2 and 3 with left, middle, middle and right
            // backgrounds, and tag 0 starts selected.
            TextView packagenameOne = new TextView(this);
            packagenameOne.setText(mRoom.packages.get(0).name);
            packagenameOne.setBackgroundResource(R.drawable.package_layout_bg_left_selector);
            packagenameOne.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParamsOne = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParamsOne.weight = 1;
            packagenameOne.setLayoutParams(layoutParamsOne);
            packagenameOne.setTag(0);
            packagenameOne.setOnClickListener(this);
            packagenameOne.setSelected(true);
            packagenameOne.setTextColor(Color.WHITE);
            mTabList.add(packagenameOne);
            mTabLayout.addView(packagenameOne);


            // Covers indexes 1 to size-2, so it adds nothing when there are exactly three packages
            // beyond the single middle tab.
            for (int i = 1; i < mRoom.packages.size() - 1; i++) {
                TextView packagename = new TextView(this);
                packagename.setText(mRoom.packages.get(i).name);
                packagename.setBackgroundResource(R.drawable.package_layout_bg_middle_selector);
                packagename.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                packagename.setLayoutParams(layoutParams);
                packagename.setTag(i);
                packagename.setOnClickListener(this);
                packagename.setTextColor(Color.parseColor("#FF604F"));
                mTabList.add(packagename);
                mTabLayout.addView(packagename);
            }

            TextView packagenameTwo = new TextView(this);
            packagenameTwo.setText(mRoom.packages.get(mRoom.packages.size() - 1).name);
            packagenameTwo.setBackgroundResource(R.drawable.package_layout_bg_right_selector);
            packagenameTwo.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParamsTwo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParamsTwo.weight = 1;
            packagenameTwo.setLayoutParams(layoutParamsTwo);
            // The last index, which the loop above leaves out.
            packagenameTwo.setTag(mRoom.packages.size() - 1);
            packagenameTwo.setOnClickListener(this);
            packagenameTwo.setTextColor(Color.parseColor("#FF604F"));
            mTabList.add(packagenameTwo);
            mTabLayout.addView(packagenameTwo);
        } else {
            // With no packages the tab strip keeps its space but is invisible.
            mTabLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the tab views register this activity as their click listener, so every v here
        // carries an Integer tag set by init. That tag indexes the current mRoom.packages.
        Integer position = (Integer) v.getTag();
        PACKAGE packageData = mRoom.packages.get(position);
        mSelectedPackagePos = position;
        mPackageNameTextView.setText(packageData.name);
        mPackageMaterial.setText(packageData.name + "材料");
        mMarketPrice.setText("市场价：￥" + Utils.formatBalance(packageData.price));
        mShopPrice.setText("现价：￥" + Utils.formatBalance(packageData.price));
        // Resets every tab to unselected with the unselected color, then marks the clicked tab, so
        // exactly one tab ends up highlighted.
        for (int i = 0; i < mTabList.size(); i++) {
            View view = (View) mTabList.get(i);
            view.setSelected(false);
            ((TextView) view).setTextColor(Color.parseColor("#FF604F"));
        }
        v.setSelected(true);
        ((TextView) v).setTextColor(Color.WHITE);
        mDecorationTextView.setText("用" + packageData.name + "装修");
        // Each click installs a new adapter over the chosen package's items instead of updating
        // the previous one.
        roomGoodsAdapter = new RoomGoodsAdapter(this, packageData.items);
        mGoodListView.setAdapter(roomGoodsAdapter);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only replies whose URL ends with the room info API path are handled, and a null body
        // leaves the current room on screen.
        if (url.endsWith(RoomInfoApi.apiURI)) {
            if (jo != null) {
                RoomInfoResponse response = new RoomInfoResponse();
                response.fromJson(jo);
                // The parsed room replaces mRoom entirely. The following init() returns the
                // selection to the first package even if another tab was picked before the reply
                // arrived.
                mRoom = response.room;
                for (PACKAGE v : mRoom.packages) {
                }
                init();
            }
        }
    }

}
