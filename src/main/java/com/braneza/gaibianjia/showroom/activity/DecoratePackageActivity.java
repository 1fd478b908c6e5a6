/*
 * Shows the decoration packages of one DECORATION_SERVICE passed in the intent, with one tab per
 * group that still has packages, the selected group's prices in a list header and that group's
 * packages in a ListView. Tab clicks come back to onClick through each tab's integer tag, which
 * records mSelectedPackagePos and swaps the prices, the adapter and the section header data to
 * that group. While the list scrolls, checkSectionState tracks which package is first visible and
 * rotates three stacked SectionHeader views through above, shown and below slots via
 * showSectionAnimation and ResetData. The decoration button posts the chosen group on the EventBus
 * as a Message with what 18 and closes the screen.
 */
package com.braneza.gaibianjia.showroom.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.Utils.Utils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.activity.PhotosActivity;
import com.braneza.gaibianjia.home.view.SectionHeader;
import com.braneza.gaibianjia.protocol.DECORATION_SERVICE;
import com.braneza.gaibianjia.protocol.DECORATION_SERVICE_GROUP;
import com.braneza.gaibianjia.protocol.PACKAGE;
import com.braneza.gaibianjia.protocol.RoomInfoApi;
import com.braneza.gaibianjia.showroom.adapter.DecoratePackageAdapter;
import com.braneza.gaibianjia.showroom.view.BannerView;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the group tabs only; the banner, back button and decoration
 * button each get their own anonymous listener.
 */
public class DecoratePackageActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, AbsListView.OnScrollListener {
    private TextView mAvgPrice;
    private TextView mCurrentPrice;
    private TextView mMarketPrice;
    private DecoratePackageAdapter decoratePackageAdapter;

    private DECORATION_SERVICE mDecorationService;

    private LinearLayout mTopView;
    private ImageView mBackImageView;
    private TextView mTopViewTitle;
    private LinearLayout mNormalLayout;
    private ListView mGoodListView;
    private LinearLayout mDecoratePackageHeader;
    private TextView mDecorationTextView;
    private View mEmptyView;
    private LinearLayout mTabLayout;
    private View mDividerLine;
    /**
     * Tab TextViews in the order they were added, so onClick can clear the selected state and
     * colour of every tab before marking the clicked one.
     */
    private ArrayList mTabList=new ArrayList();
    /**
     * Index into mDecorationService.groups of the selected tab; it stays 0 until a tab is clicked,
     * so the first group is the default.
     */
    private int mSelectedPackagePos;
    /**
     * Holds the three DateHolder entries built in onCreate; it is only created when at least one
     * group has packages.
     */
    private ArrayList mSectionList;
    private FrameLayout mBannerLayout;
    private BannerView mBannerView;
    private SectionHeader mSectionHeaderTop;
    private SectionHeader mSectionHeaderMiddle;
    private SectionHeader mSectionHeaderBottom;
    private View.OnLayoutChangeListener mLayoutChangeListener;
    /**
     * Id of the package last seen at the top of the list; null while the list header is still on
     * screen, which tells checkSectionState that the shown header must be made visible again.
     */
    private String mCurrentPackageId;
    /**
     * First visible list position at the last header rotation, compared with the new one to pick
     * the rotation direction.
     */
    private int mPreVisiablePos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.decorate_package_activity);
        // The service must be in the intent under this key, because it is dereferenced below
        // without a null check.
        mDecorationService = (DECORATION_SERVICE)getIntent().getSerializableExtra("DECORATION_SERVICE");

        // Inflated without a parent because it is added to the ListView as a header view, not to
        // this activity's layout.
        mDecoratePackageHeader = (LinearLayout)getLayoutInflater().inflate(R.layout.decorate_package_header, null);
        mTabLayout=(LinearLayout)findViewById(R.id.tab_layout);
        mDividerLine = mDecoratePackageHeader.findViewById(R.id.divider_line);
        mMarketPrice=(TextView)mDecoratePackageHeader.findViewById(R.id.market_price);
        // Adds the strike-through flag while keeping the paint's other flags, so the market price
        // shows crossed out.
        mMarketPrice.getPaint().setFlags(mMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mCurrentPrice=(TextView)mDecoratePackageHeader.findViewById(R.id.current_price);
        mAvgPrice=(TextView)mDecoratePackageHeader.findViewById(R.id.avg_price);
        mEmptyView = findViewById(R.id.empty_view);

        mNormalLayout = (LinearLayout) findViewById(R.id.normal_layout);
        mBannerLayout = (FrameLayout) mDecoratePackageHeader.findViewById(R.id.banner_layout);
        mTopView = (LinearLayout) findViewById(R.id.top_view);
        // Only with at least one photo is the banner built and the banner area made clickable to
        // open PhotosActivity with the photo list; otherwise the layout keeps its own content.
        if (mDecorationService.photos.size() > 0) {
            mBannerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(DecoratePackageActivity.this, PhotosActivity.class);
                    intent.putExtra("photos", mDecorationService.photos);
                    startActivity(intent);


                }
            });
            // The inflated banner replaces whatever the banner layout held, then gets the photo
            // list to show.
            mBannerView = (BannerView)getLayoutInflater().inflate(R.layout.news_banner, null);
            mBannerLayout.removeAllViews();
            mBannerLayout.addView(mBannerView);

            mBannerView.bindData(mDecorationService.photos);
        }
        mBackImageView  = (ImageView) findViewById(R.id.top_view_back);
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopViewTitle = (TextView) findViewById(R.id.top_view_title);
        mTopViewTitle.setText(mDecorationService.category.name);
        mGoodListView = (ListView) findViewById(R.id.good_list);
        mDecorationTextView = (TextView) findViewById(R.id.decoration);

        mSectionHeaderTop = (SectionHeader)findViewById(R.id.section_top);
        mSectionHeaderMiddle = (SectionHeader)findViewById(R.id.section_middle);
        mSectionHeaderBottom = (SectionHeader)findViewById(R.id.section_bottom);


        // The header must be added before init sets the adapter, since older ListView versions
        // reject addHeaderView after setAdapter; from here on list position 0 is this header, not
        // a package.
        mGoodListView.addHeaderView(mDecoratePackageHeader);
        mGoodListView.setOnScrollListener(this);
        // Runs after every view is found and before the section headers are bound, because the
        // binding below reads the adapter that init creates.
        init();

        // mSelectedPackagePos is still 0 here, so this only runs when init left at least one
        // group. Each header gets a slot: top above (2), middle shown (1), bottom below (0);
        // middle starts on the first package and bottom on the second, which is what ResetData
        // binds when the first package is at the top.
        if (mSelectedPackagePos < mDecorationService.groups.size()) {
            DECORATION_SERVICE_GROUP decorationServiceGroup = mDecorationService.groups.get(mSelectedPackagePos);
            mSectionList = new ArrayList();
            DateHolder dateHolder = new DateHolder();
            dateHolder.mSectionLayout = mSectionHeaderTop;
            dateHolder.mCurrentIndex = 2;
            mSectionList.add(dateHolder);
            if(decorationServiceGroup.packages.size()>0){
                PACKAGE packagedata = decorationServiceGroup.packages.get(0);
                mSectionHeaderTop.bindData(packagedata, decoratePackageAdapter.ShowDetailMap);
            }

            dateHolder = new DateHolder();
            dateHolder.mSectionLayout = mSectionHeaderMiddle;
            dateHolder.mCurrentIndex = 1;
            mSectionList.add(dateHolder);
            if(decorationServiceGroup.packages.size()>0){
                PACKAGE packagedata = decorationServiceGroup.packages.get(0);
                mSectionHeaderMiddle.bindData(packagedata, decoratePackageAdapter.ShowDetailMap);
            }

            dateHolder = new DateHolder();
            dateHolder.mSectionLayout = mSectionHeaderBottom;
            dateHolder.mCurrentIndex = 0;
            mSectionList.add(dateHolder);
            if(decorationServiceGroup.packages.size()>1){
                PACKAGE packagedata = decorationServiceGroup.packages.get(1);
                mSectionHeaderBottom.bindData(packagedata, decoratePackageAdapter.ShowDetailMap);
            }
        }
        // On the middle header's first layout, the listener removes itself so it runs once, then
        // moves the headers to their slot positions (top at a y of -50, middle at 0dp, bottom at
        // 50dp), all fully transparent, so no header shows until the list scrolls past its header
        // view.
        mLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mSectionHeaderMiddle.removeOnLayoutChangeListener(mLayoutChangeListener);
                mSectionHeaderTop.animate().y(-50F).alpha(0F);
                mSectionHeaderMiddle.animate().y(Utils.dip2px(DecoratePackageActivity.this, 0F)).alpha(0F);
                mSectionHeaderBottom.animate().y(Utils.dip2px(DecoratePackageActivity.this, 50F)).alpha(0F);
            }
        };
        mSectionHeaderMiddle.addOnLayoutChangeListener(mLayoutChangeListener);
    }

    /**
     * Drops every group whose packages list is empty, which changes the groups list of the service
     * object itself, then fills the prices, list and decoration button from the first remaining
     * group and builds the tabs; with no group left it shows the empty view instead. Every later
     * group index relies on this filtering having run.
     */
    private void init() {

        Iterator<DECORATION_SERVICE_GROUP> iterator = mDecorationService.groups.iterator();
        while (iterator.hasNext()){
            DECORATION_SERVICE_GROUP decorationServiceGroup = iterator.next();
            if(decorationServiceGroup.packages.size()==0){
                iterator.remove();
            }
        }
        if(mDecorationService.groups.size() > 0) {
            DECORATION_SERVICE_GROUP decorationServiceGroup = mDecorationService.groups.get(0);
            // Each price is turned into a string, passed through Utils.formatBalance and shown
            // after a yuan sign; onClick repeats this for the chosen group.
            mMarketPrice.setText("￥" + Utils.formatBalance(String.valueOf(decorationServiceGroup.price)));
            mCurrentPrice.setText("￥" + Utils.formatBalance(String.valueOf(decorationServiceGroup.current_price)));
            mAvgPrice.setText("￥" + Utils.formatBalance(String.valueOf(decorationServiceGroup.unit_price)));

            decoratePackageAdapter = new DecoratePackageAdapter(this, mDecorationService.groups.get(0).packages);
            mGoodListView.setAdapter(decoratePackageAdapter);
            mDecorationTextView.setText("用" + decorationServiceGroup.name + "装修");
            mDecorationTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the group of the tab selected at click time, not the first group bound
                    // when the listener was set.
                    DECORATION_SERVICE_GROUP DecorationServiceGroup = mDecorationService.groups.get(mSelectedPackagePos);
                    boolean isHasProduct=false;
                    // isHasProduct becomes true as soon as any package of the group has a
                    // non-empty items list; the loop does not stop early.
                    for(int i=0;i<DecorationServiceGroup.packages.size();i++){
                        PACKAGE packagedata=DecorationServiceGroup.packages.get(i);
                        if(packagedata.items.size()>0){
                            isHasProduct=true;
                        }
                    }
                    //如果“产品组合”下没有“产品”数据，提示“暂时不能选择该服务”
                    if (DecorationServiceGroup.packages.size()==0 || !isHasProduct){
                        ToastUtil.toastShow(DecoratePackageActivity.this, "暂时不能选择该服务");
                    }else {
                        // Posts the chosen group with what 18 on the default EventBus so a
                        // subscriber for that code receives it, then closes this screen.
                        Message msg = new Message();
                        msg.what = 18;
                        msg.obj = DecorationServiceGroup;
                        EventBus.getDefault().post(msg);
                        finish();
                    }
                }
            });
            // Shows the normal layout and hides the empty view; the else branch does the reverse,
            // hides the decoration button and divider, and still sets an empty adapter so the list
            // has one.
            mEmptyView.setVisibility(View.GONE);
            mNormalLayout.setVisibility(View.VISIBLE);
        }else {

            ArrayList<PACKAGE> dataList = new ArrayList<PACKAGE>();
            decoratePackageAdapter = new DecoratePackageAdapter(this, dataList);
            mGoodListView.setAdapter(decoratePackageAdapter);
            mDecorationTextView.setVisibility(View.GONE);
            mDividerLine.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mNormalLayout.setVisibility(View.GONE);

        }

        // Tabs are rebuilt from scratch, and each tab's tag is its group index, which onClick
        // reads back. One group gets a single full-width tab, two get left and right halves, and
        // more get a left tab, middle tabs and a right tab, all with weight 1; for example, four
        // groups give tags 0 (left), 1 and 2 (middle), 3 (right).
        mTabList.clear();
        mTabLayout.removeAllViews();
        if (mDecorationService.groups.size() == 1) {
            DECORATION_SERVICE_GROUP decorationServiceGroup = mDecorationService.groups.get(0);
            TextView packagename = new TextView(this);
            packagename.setText(decorationServiceGroup.name);
            packagename.setBackgroundResource(R.drawable.package_layout_bg_selector);
            packagename.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            packagename.setLayoutParams(layoutParams);
            packagename.setTag(0);
            packagename.setOnClickListener(this);
            packagename.setSelected(true);
            packagename.setTextColor(Color.WHITE);
            mTabList.add(packagename);
            mTabLayout.addView(packagename);

            mTabList.add(packagename);
        }else if (mDecorationService.groups.size() == 2){
            TextView packagenameOne = new TextView(this);
            packagenameOne.setText(mDecorationService.groups.get(0).name);
            packagenameOne.setBackgroundResource(R.drawable.package_layout_bg_left_selector);
            packagenameOne.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParamsOne = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParamsOne.weight=1;
            packagenameOne.setLayoutParams(layoutParamsOne);
            packagenameOne.setTag(0);
            packagenameOne.setOnClickListener(this);
            // The first tab starts selected with white text, while the others use #FF604F,
            // matching what onClick applies.
            packagenameOne.setSelected(true);
            packagenameOne.setTextColor(Color.WHITE);
            mTabList.add(packagenameOne);
            mTabLayout.addView(packagenameOne);

            TextView packagenameTwo = new TextView(this);
            packagenameTwo.setText(mDecorationService.groups.get(1).name);

            packagenameTwo.setBackgroundResource(R.drawable.package_layout_bg_right_selector);
            packagenameTwo.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParamsTwo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParamsTwo.weight=1;
            packagenameTwo.setLayoutParams(layoutParamsTwo);
            packagenameTwo.setTag(1);
            packagenameTwo.setOnClickListener(this);
            packagenameTwo.setTextColor(Color.parseColor("#FF604F"));
            mTabList.add(packagenameTwo);
            mTabLayout.addView(packagenameTwo);
        } else if (mDecorationService.groups.size() > 2) {
            TextView packagenameOne = new TextView(this);
            packagenameOne.setText(mDecorationService.groups.get(0).name);
            packagenameOne.setBackgroundResource(R.drawable.package_layout_bg_left_selector);
            packagenameOne.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParamsOne = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParamsOne.weight=1;
            packagenameOne.setLayoutParams(layoutParamsOne);
            packagenameOne.setTag(0);
            packagenameOne.setOnClickListener(this);
            packagenameOne.setSelected(true);
            packagenameOne.setTextColor(Color.WHITE);
            mTabList.add(packagenameOne);
            mTabLayout.addView(packagenameOne);

            for(int i=1;i<mDecorationService.groups.size()-1;i++){
                TextView packagename = new TextView(this);
                packagename.setText(mDecorationService.groups.get(i).name);
                packagename.setBackgroundResource(R.drawable.package_layout_bg_middle_selector);
                packagename.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.weight=1;
                packagename.setLayoutParams(layoutParams);
                packagename.setTag(i);
                packagename.setOnClickListener(this);
                packagename.setTextColor(Color.parseColor("#FF604F"));
                mTabList.add(packagename);
                mTabLayout.addView(packagename);
            }
            TextView packagenameTwo = new TextView(this);
            packagenameTwo.setText(mDecorationService.groups.get(mDecorationService.groups.size()-1).name);

            packagenameTwo.setBackgroundResource(R.drawable.package_layout_bg_right_selector);
            packagenameTwo.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParamsTwo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParamsTwo.weight=1;
            packagenameTwo.setLayoutParams(layoutParamsTwo);
            packagenameTwo.setTag(mDecorationService.groups.size()-1);
            packagenameTwo.setOnClickListener(this);
            packagenameTwo.setTextColor(Color.parseColor("#FF604F"));
            mTabList.add(packagenameTwo);
            mTabLayout.addView(packagenameTwo);
        } else {

            // No groups left: the tab bar is made invisible but, unlike GONE, still takes its
            // space.
            mTabLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Pairs one SectionHeader with its current slot: 2 is above and hidden, 1 is shown, 0 is below
     * and hidden.
     */
    private class DateHolder {
        private SectionHeader mSectionLayout;
        private int mCurrentIndex;
    }


    @Override
    public void onClick(View v) {
        // The tag set in init is the group index, so this only works for views holding an Integer
        // tag, which among the views shown here are the tabs.
        Integer position = (Integer)v.getTag();
        DECORATION_SERVICE_GROUP decorationServiceGroup = mDecorationService.groups.get(position);
        mSelectedPackagePos = position;
        mMarketPrice.setText("￥" + Utils.formatBalance(String.valueOf(decorationServiceGroup.price)));
        mCurrentPrice.setText("￥"+Utils.formatBalance(String.valueOf(decorationServiceGroup.current_price)));
        mAvgPrice.setText("￥" + Utils.formatBalance(String.valueOf(decorationServiceGroup.unit_price)));

        for(int i=0;i<mTabList.size();i++){
            TextView view = (TextView)mTabList.get(i);
            view.setSelected(false);
            view.setTextColor(Color.parseColor("#FF604F"));
        }
        v.setSelected(true);
        ((TextView)v).setTextColor(Color.WHITE);

        // A new adapter is made for the chosen group's packages instead of updating the old one,
        // and the headers below are bound with this new adapter's ShowDetailMap.
        decoratePackageAdapter = new DecoratePackageAdapter(this, mDecorationService.groups.get(position).packages);
        mGoodListView.setAdapter(decoratePackageAdapter);
        mDecorationTextView.setText("用" + decorationServiceGroup.name + "装修");

        // Rebinds the headers by view, top and middle to the first package and bottom to the
        // second, as onCreate does; each DateHolder keeps its current slot index.
        DECORATION_SERVICE_GROUP DECORATION_SERVICE_GROUP = mDecorationService.groups.get(mSelectedPackagePos);
        if(DECORATION_SERVICE_GROUP.packages.size()>0){
            PACKAGE packagedata = DECORATION_SERVICE_GROUP.packages.get(0);
            mSectionHeaderTop.bindData(packagedata, decoratePackageAdapter.ShowDetailMap);
        }

        if(DECORATION_SERVICE_GROUP.packages.size()>0){
            PACKAGE packagedata = DECORATION_SERVICE_GROUP.packages.get(0);
            mSectionHeaderMiddle.bindData(packagedata, decoratePackageAdapter.ShowDetailMap);
        }

        if(DECORATION_SERVICE_GROUP.packages.size()>1){
            PACKAGE packagedata = DECORATION_SERVICE_GROUP.packages.get(1);
            mSectionHeaderBottom.bindData(packagedata, decoratePackageAdapter.ShowDetailMap);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        if (url.endsWith(RoomInfoApi.apiURI)) {

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Both scroll callbacks funnel into checkSectionState, so the check runs on every scroll
        // frame as well as on state changes.
        checkSectionState();
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        checkSectionState();
    }


    /**
     * Works out which package sits at the top of the list and rotates the section headers when it
     * changes. While the list header is still the first visible row, all three headers go
     * transparent and mCurrentPackageId resets to null; otherwise readPos is the package index,
     * e.g. with one header view and first visible position 3, readPos is 2.
     */
    public void checkSectionState() {
        int firstVisibleItem = mGoodListView.getFirstVisiblePosition();
        int readPos;
        if(firstVisibleItem >= mGoodListView.getHeaderViewsCount()){
            readPos = firstVisibleItem - mGoodListView.getHeaderViewsCount() ;
        }else {
            mSectionHeaderTop.setAlpha(0F);
            mSectionHeaderMiddle.setAlpha(0F);
            mSectionHeaderBottom.setAlpha(0F);
            mCurrentPackageId = null;
            Log.e("mSectionHeaderMiddle", firstVisibleItem + "invisible");
            return;
        }

        if (mSelectedPackagePos <= mDecorationService.groups.size()) {
            DECORATION_SERVICE_GROUP DECORATION_SERVICE_GROUP = mDecorationService.groups.get(mSelectedPackagePos);

            // A first visible position past the end of the packages list changes nothing.
            if (readPos < DECORATION_SERVICE_GROUP.packages.size()) {
                PACKAGE packagedata = DECORATION_SERVICE_GROUP.packages.get(readPos);

            // A non-empty id different from the last one means the top package changed: a higher
            // first visible position than at the last rotation rotates up, and anything else,
            // equal positions included, rotates down.
            if (mCurrentPackageId != null && (mCurrentPackageId.length() > 0) && (mCurrentPackageId.compareTo(packagedata.id) != 0)) {
                mCurrentPackageId = packagedata.id;
                if (mPreVisiablePos < firstVisibleItem) {
                    showSectionAnimation(true);
                } else {
                    showSectionAnimation(false);
                }
                mPreVisiablePos = firstVisibleItem;
            } else {
                // A null id means the list has just left its header, so the header in the shown
                // slot becomes opaque again without rotating; with the same id as before, the id
                // is only stored again.
                if (mCurrentPackageId == null) {
                    for (int i = 0; i < mSectionList.size(); i++) {
                        DateHolder dateHolder = (DateHolder) mSectionList.get(i);

                        //设置中间的header可见
                        if (dateHolder.mCurrentIndex == 1) {
                            dateHolder.mSectionLayout.setAlpha(1F);
                        }
                    }
                }
                mCurrentPackageId = packagedata.id;
            }
        }}
    }

    /**
     * Moves every header one slot and places it at once, without animation. Going up, slots turn
     * 2→0, 1→2, 0→1: the shown header moves above, the one below becomes shown and the one above
     * wraps to below; going down reverses this, with +3 keeping the modulo non-negative (0 becomes
     * 2). Only slot 1 is opaque, and ResetData then binds each header to its package.
     */
    private void showSectionAnimation(boolean isUp) {
        for (int i = 0; i < mSectionList.size(); i++) {
            DateHolder dateHolder = (DateHolder)mSectionList.get(i);
            if (isUp) {
                dateHolder.mCurrentIndex = (dateHolder.mCurrentIndex + 1) % 3;
            } else {
                dateHolder.mCurrentIndex = (dateHolder.mCurrentIndex - 1 + 3) % 3;
            }

            if (dateHolder.mCurrentIndex == 2) {
                dateHolder.mSectionLayout.setY(Utils.dip2px(this, -50F));
                dateHolder.mSectionLayout.setAlpha(0F);
            } else if (dateHolder.mCurrentIndex == 1) {
                dateHolder.mSectionLayout.setY(Utils.dip2px(this, 0F));
                dateHolder.mSectionLayout.setAlpha(1F);
            } else if (dateHolder.mCurrentIndex == 0) {
                dateHolder.mSectionLayout.setY(Utils.dip2px(this, 50F));
                dateHolder.mSectionLayout.setAlpha(0F);
            }
        }
        ResetData();
    }

    /**
     * Binds each header to the package its slot stands for around readPos: slot 2 gets readPos-1,
     * slot 1 gets readPos and is made opaque, slot 0 gets readPos+1. A neighbour outside the list
     * is skipped, so that header keeps its old data; e.g. with one header view and first visible
     * position 4, readPos is 3 and the headers show packages 2, 3 and 4, the last only if it
     * exists.
     */
    public void ResetData(){
        int readPos = mGoodListView.getFirstVisiblePosition() - mGoodListView.getHeaderViewsCount();
        if (mSelectedPackagePos <= mDecorationService.groups.size()) {
            DECORATION_SERVICE_GROUP DECORATION_SERVICE_GROUP = mDecorationService.groups.get(mSelectedPackagePos);

            // Nothing is bound while the list header is on top (readPos negative) or when readPos
            // is past the last package.
            if (readPos < DECORATION_SERVICE_GROUP.packages.size() && readPos >= 0) {
                PACKAGE packagedata;

                for (int i = 0; i < mSectionList.size(); i++) {
                    DateHolder dateHolder = (DateHolder) mSectionList.get(i);

                    if (dateHolder.mCurrentIndex == 2){
                        if((readPos - 1)>= 0) {
                            packagedata = DECORATION_SERVICE_GROUP.packages.get(readPos - 1);
                            dateHolder.mSectionLayout.bindData(packagedata, decoratePackageAdapter.ShowDetailMap);
                        }
                    }else if (dateHolder.mCurrentIndex == 1){
                        packagedata = DECORATION_SERVICE_GROUP.packages.get(readPos);
                        dateHolder.mSectionLayout.bindData(packagedata, decoratePackageAdapter.ShowDetailMap);
                        dateHolder.mSectionLayout.setAlpha(1F);
                    }else if (dateHolder.mCurrentIndex == 0){
                        if( (readPos + 1)< DECORATION_SERVICE_GROUP.packages.size()) {
                            packagedata = DECORATION_SERVICE_GROUP.packages.get(readPos + 1);
                            dateHolder.mSectionLayout.bindData(packagedata, decoratePackageAdapter.ShowDetailMap);
                        }
                    }
                 }
            }
        }
    }
}
