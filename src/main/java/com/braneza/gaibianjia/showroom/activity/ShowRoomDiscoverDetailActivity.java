/*
 * Shows the full details of one decoration plan that arrives in the intent, and lets the user
 * call, share and favorite it. onCreate wires the views and asks DecorationModel for the plan's
 * info. OnMessageResponse then handles three kinds of reply: plan info, favorite and unfavorite.
 * It updates the model's mDecorationPlan and calls refreshFavState, which redraws the header, the
 * bottom bar and the star from that plan. Pull-to-refresh and EventBus messages with what 0 fetch
 * the plan again. The EventBus registration made in onCreate is removed in onDestroy.
 */
package com.braneza.gaibianjia.showroom.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.Utils.Utils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BeeQuery;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.activity.PhotosActivity;
import com.braneza.gaibianjia.protocol.BUILDING;
import com.braneza.gaibianjia.protocol.DECORATION_PLAN;
import com.braneza.gaibianjia.protocol.PHOTO;
import com.braneza.gaibianjia.protocol.PRICE_RANGE;
import com.braneza.gaibianjia.protocol.PlanFavoriteApi;
import com.braneza.gaibianjia.protocol.PlanInfoApi;
import com.braneza.gaibianjia.protocol.PlanUnfavoriteApi;
import com.braneza.gaibianjia.showroom.adapter.RoomCategoryAdapter;
import com.braneza.gaibianjia.showroom.model.DecorationModel;
import com.braneza.gaibianjia.showroom.view.BannerView;
import com.braneza.gaibianjia.user.acitvity.UserLoginActivity;
import com.braneza.gaibianjia.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for model replies through BusinessResponse and for pull-to-refresh through
 * IXListViewListener.
 */
public class ShowRoomDiscoverDetailActivity extends BaseActivity implements BusinessResponse, IXListViewListener {
    /**
     * Its mDecorationPlan is read by every click handler and render step, so it must stay non-null
     * after onCreate.
     */
    private DecorationModel mDecorationModel;

    private ImageView mBackImageView;

    private TextView mTopViewTitle;

    private XListView mRoomCategoryListView;
    private RoomCategoryAdapter mRoomCategoryAdapter;

    private View mHeadView;

    private LinearLayout mTelLayout;

    private ImageView mShare;

    private FrameLayout mBannerLayout;

    private ImageView mBannerCover;

    private BannerView mBannerView;
    private TextView mBannerCount;

    private ImageView mStarImageView;
    private TextView mCollectCount;

    private TextView mHouseLayout;
    private TextView mHouseArea;
    private TextView mHouseStyle;

    private LinearLayout bottom;

    private TextView mRoomNameTextView;
    private TextView mBuildingNameTextView;
    private TextView mRealPrice;

    private TextView mHasShowRoomTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.showroom_discoverdetail);
        // The header is inflated with no parent, so its widgets must be looked up through
        // mHeadView rather than the activity's findViewById.
        mHeadView = this.getLayoutInflater().inflate(R.layout.showroom_discoverdetail_header, null);
        mRoomCategoryListView = (XListView) findViewById(R.id.room_category_list);
        mRoomCategoryListView.setPullRefreshEnable(false);
        mRoomCategoryListView.setPullLoadEnable(false);
        mRoomCategoryListView.loadMoreHide();
        mDecorationModel = new DecorationModel(this);
        // The intent must carry a DECORATION_PLAN with an id and a building, or the fetch below
        // and the building-name lookup throw NullPointerException.
        mDecorationModel.mDecorationPlan = (DECORATION_PLAN) getIntent().getSerializableExtra("DECORATION_PLAN");
        mDecorationModel.addResponseListener(this);
        // The reply comes back through OnMessageResponse, which shows the list, the share button
        // and the bottom bar only once plan info arrives.
        mDecorationModel.fetchPlanInfo(mDecorationModel.mDecorationPlan.id, true);
        bottom = (LinearLayout) findViewById(R.id.bottom);

        // The adapter starts empty, and its dataList is swapped for the plan's rooms when the plan
        // info arrives.
        mRoomCategoryAdapter = new RoomCategoryAdapter(this, new ArrayList<>());
        mRoomCategoryListView.setAdapter(mRoomCategoryAdapter);
        mRoomCategoryListView.addHeaderView(mHeadView);
        // Pull-to-refresh is switched on again here after being turned off above. The listener id
        // 0 is what onRefresh receives.
        mRoomCategoryListView.setPullRefreshEnable(true);
        mRoomCategoryListView.setXListViewListener(this, 0);

        mBannerLayout = (FrameLayout)mHeadView.findViewById(R.id.banner_layout);
        mBannerCover = (ImageView)mHeadView.findViewById(R.id.banner_cover);
        // A tap anywhere on the banner opens the photo viewer with the plan's whole photo list.
        mBannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowRoomDiscoverDetailActivity.this, PhotosActivity.class);
                intent.putExtra("photos",mDecorationModel.mDecorationPlan.photos);
                startActivity(intent);
            }
        });
        mStarImageView = (ImageView)findViewById(R.id.star_image);
        mTelLayout = (LinearLayout)findViewById(R.id.telLayout);
        mHasShowRoomTextView = (TextView)findViewById(R.id.has_showroom);
        mBannerCount = (TextView)mHeadView.findViewById(R.id.banner_photo_counts);
        mRoomNameTextView = (TextView)mHeadView.findViewById(R.id.showroom_name);
        mBuildingNameTextView = (TextView)mHeadView.findViewById(R.id.showroom_building);
        // Shows the building name from the intent's plan at once, before the fetched info replaces
        // it in refreshFavState.
        mBuildingNameTextView.setText(mDecorationModel.mDecorationPlan.building.name);
        mRealPrice = (TextView)mHeadView.findViewById(R.id.real_price);
        mCollectCount = (TextView)findViewById(R.id.collect_count);
        mHouseLayout = (TextView)mHeadView.findViewById(R.id.house_layout);
        mHouseArea = (TextView)mHeadView.findViewById(R.id.house_area);
        mHouseStyle = (TextView)mHeadView.findViewById(R.id.house_style);
        mBackImageView = (ImageView)findViewById(R.id.top_view_back);
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopViewTitle = (TextView)findViewById(R.id.top_view_title);

        mShare = (ImageView)findViewById(R.id.share);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowRoomDiscoverDetailActivity.this, WXEntryActivity.class);
                // The share image is the first photo's large URL, and it is added only when the
                // plan has at least one photo.
                if(mDecorationModel.mDecorationPlan.photos.size() > 0) {
                    intent.putExtra("share_image", mDecorationModel.mDecorationPlan.photos.get(0).large);
                }
                intent.putExtra("share_title","我家新房");
                // The link is the host plus the plan id, so a plan with id "42" shares host +
                // "/plans/42".
                intent.putExtra("share_url",BeeQuery.hostUrl() + "/plans/" + mDecorationModel.mDecorationPlan.id);
                intent.putExtra("share_content","我在『我家新房』发一套很满意的装修方案，快来看看吧，一起享受家装之旅~");
                startActivity(intent);
                overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            }
        });

        // The check stops a second registration, which would deliver each event twice.
        if(!EventBus.getDefault().isregister(this)){
            EventBus.getDefault().register(this);
        }
    }
    /**
     * Redraws every header and bottom-bar field from mDecorationPlan. The plan's
     * current_price_range, house_layout, style and building must be non-null, or this throws.
     */
    public void refreshFavState(){
        if(mDecorationModel.mDecorationPlan.photos.size() > 0) {
            PHOTO photo = mDecorationModel.mDecorationPlan.photos.get(0);
            ImageLoader.getInstance().displayImage(photo.large, mBannerCover, ZalteZaApp.optionsImage);
        }
        mRoomNameTextView.setText(mDecorationModel.mDecorationPlan.name);
        mBuildingNameTextView.setText(mDecorationModel.mDecorationPlan.building.name);
        PRICE_RANGE current_price_range = mDecorationModel.mDecorationPlan.current_price_range;
        // Both ends are formatted by Utils.formatBalance, giving text of the form "￥low~￥high".
        mRealPrice.setText("￥" + Utils.formatBalance(current_price_range.low) + "~￥" + Utils.formatBalance(current_price_range.high));
        mCollectCount.setText(String.valueOf(mDecorationModel.mDecorationPlan.favorites_count));

        mHouseLayout.setText(mDecorationModel.mDecorationPlan.house_layout.name);
        mHouseArea.setText(mDecorationModel.mDecorationPlan.area + "m²");
        mHouseStyle.setText(mDecorationModel.mDecorationPlan.style.name);
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowRoomDiscoverDetailActivity.this.finish();
            }
        });
        mTopViewTitle.setText(mDecorationModel.mDecorationPlan.name);
        final BUILDING building = mDecorationModel.mDecorationPlan.building;
        // With a non-empty telephone, a tap dials it. Otherwise the layout is hidden, and nothing
        // here ever makes it visible again.
        if(building.telephone != null && building.telephone.length() > 0) {
            mTelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_CALL places the call directly rather than opening the dialer, which
                    // Android permits only with the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + building.telephone));
                    ShowRoomDiscoverDetailActivity.this.startActivity(intent);
                }
            });
        }else{
            mTelLayout.setVisibility(View.GONE);
        }
        if(mDecorationModel.mDecorationPlan.has_showroom){
            mHasShowRoomTextView.setVisibility(View.VISIBLE);
        }else{
            mHasShowRoomTextView.setVisibility(View.GONE);
        }

        // With 5 photos, this reads "共5张图".
        int bannerCount = mDecorationModel.mDecorationPlan.photos.size();
        mBannerCount.setText("共" + String.valueOf(bannerCount) + "张图");
        mCollectCount.setText(String.valueOf(mDecorationModel.mDecorationPlan.favorites_count));

        // The star's click handler is rebuilt on every refresh, so what a tap toggles always
        // matches is_favorited as last applied. A tap changes only the icon at once; the flag and
        // count change when the server responds. A tap while its request is pending sends none.
        if(mDecorationModel.mDecorationPlan.is_favorited == true){
            mStarImageView.setImageResource(R.drawable.b1_star_solid);
            mStarImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the stored isLogin flag is false, the tap opens the login screen and
                    // sends no request.
                    if(!shared.getBoolean("isLogin", false)){
                        Intent intent = new Intent(ShowRoomDiscoverDetailActivity.this, UserLoginActivity.class);
                        startActivity(intent);
                        ShowRoomDiscoverDetailActivity.this.overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                    }
                    else if (!mDecorationModel.isSendingMessage(PlanUnfavoriteApi.apiURI)) {
                        mDecorationModel.unfavPlan(mDecorationModel.mDecorationPlan.id);
                        mStarImageView.setImageResource(R.drawable.b1_star);
                    }
                }
            });
        }else{
            mStarImageView.setImageResource(R.drawable.b1_star);
            mStarImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!shared.getBoolean("isLogin", false)){
                        Intent intent = new Intent(ShowRoomDiscoverDetailActivity.this, UserLoginActivity.class);
                        startActivity(intent);
                        ShowRoomDiscoverDetailActivity.this.overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                    }
                    else if (!mDecorationModel.isSendingMessage(PlanFavoriteApi.apiURI)) {
                        mDecorationModel.favPlan(mDecorationModel.mDecorationPlan.id);
                        mStarImageView.setImageResource(R.drawable.b1_star_solid);
                    }
                }
            });
        }
    }
    /**
     * Dispatches on the suffix of the request URL. Replies from other APIs are ignored.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if(url.endsWith(PlanInfoApi.apiURI)) {
            // Stops the refresh and load indicators even when the plan turns out null.
            mRoomCategoryListView.stopRefresh();
            mRoomCategoryListView.stopLoadMore();
            if(mDecorationModel.mDecorationPlan != null)
            {
                mRoomCategoryListView.setVisibility(View.VISIBLE);
                mShare.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                // The adapter is given the plan's own rooms list, not a copy, so later changes to
                // that list show up after the next notify.
                mRoomCategoryAdapter.dataList = mDecorationModel.mDecorationPlan.rooms;
                mRoomCategoryAdapter.notifyDataSetChanged();
                refreshFavState();
            }
        }
        else if(url.endsWith(PlanFavoriteApi.apiURI)){
            ToastUtil.toastShow(ShowRoomDiscoverDetailActivity.this, "已收藏");
            // The flag and count are updated locally from the reply, not fetched again. For
            // example, 7 favorites become 8.
            mDecorationModel.mDecorationPlan.is_favorited = true;
            mDecorationModel.mDecorationPlan.favorites_count++;

            // Announces the change on the EventBus: what 13 carries the plan id, and what 14 is
            // posted on unfavorite.
            Message msg = new Message();
            msg.what = 13;
            msg.obj = mDecorationModel.mDecorationPlan.id;
            EventBus.getDefault().post(msg);
            refreshFavState();
        }
        else if(url.endsWith(PlanUnfavoriteApi.apiURI)){
            ToastUtil.toastShow(ShowRoomDiscoverDetailActivity.this, "已取消收藏");
            mDecorationModel.mDecorationPlan.is_favorited = false;
            mDecorationModel.mDecorationPlan.favorites_count--;

            Message msg = new Message();
            msg.what = 14;
            msg.obj = mDecorationModel.mDecorationPlan.id;
            EventBus.getDefault().post(msg);
            refreshFavState();
        }
    }
    @Override
    public void onRefresh(int id){
        // Ignores the listener id and fetches the same plan again.
        mDecorationModel.fetchPlanInfo(mDecorationModel.mDecorationPlan.id, false);
    }
    @Override
    public void onLoadMore(int id) {
    }
    @Override
    public void onDestroy() {
        if(EventBus.getDefault().isregister(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
    public void onEvent(Object event) {
        // Every event on the bus is cast to Message, so posting any other type throws
        // ClassCastException here.
        Message message = (Message) event;
        if(message.what == 0)
        {
            mDecorationModel.fetchPlanInfo(mDecorationModel.mDecorationPlan.id, false);
        }
    }
}
