/*
 * Renders one decoration-plan row and keeps its favorite state in step with server replies. The
 * view is inflated from XML, and onFinishInflate looks up the child views and creates a
 * DecorationModel that reports back through OnMessageResponse. Because of that, bindData can only
 * run after inflation. bindData copies a DECORATION_PLAN into the children, holds on to the plan,
 * and sizes the three tag TextViews through setTextViewWidth. When a favorite or unfavorite reply
 * arrives, the held plan's flag and count are changed in place and refreshFavState is called.
 */
package com.braneza.gaibianjia.showroom.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.Utils.Utils;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.DECORATION_PLAN;
import com.braneza.gaibianjia.protocol.ProductFavoriteApi;
import com.braneza.gaibianjia.protocol.ProductUnfavoriteApi;
import com.braneza.gaibianjia.showroom.model.DecorationModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowRoomItemView extends LinearLayout implements BusinessResponse {

    private Context mContext;
    private TextView mPriceTextView;
    private ImageView mPlanCoverImageView;
    private TextView mRoomStypeTextView;
    private TextView mLayoutTextView;
    private TextView mAreaTextView;
    private ImageView mStarImageView;
    private TextView mStarCountTextView;
    private TextView mRoomName;
    private ImageView mShowRoomLabel;
    private ImageView owner;
    private TextView distance;
    /**
     * Opened on the "user_info" preferences file in init. Both fields are public and stay null
     * until inflation finishes.
     */
    public SharedPreferences shared;
    public SharedPreferences.Editor editor;

    /**
     * Created per row in init with this view registered as its listener, so every response it
     * delivers lands in OnMessageResponse.
     */
    private DecorationModel mDecorationModel;

    /**
     * Constructors only keep the context. Child lookups wait for onFinishInflate, so a view built
     * in code without inflating a layout never gets its fields set.
     */
    public ShowRoomItemView(Context context) {
        super(context);
        mContext = context;
    }

    public ShowRoomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ShowRoomItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public ShowRoomItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Looks up children by id within this view's own layout, so the inflated XML must contain
     * every id used here. A missing id leaves its field null, and bindData then fails on it.
     */
    private void init() {
        shared = mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        editor = shared.edit();

        mPriceTextView = (TextView) findViewById(R.id.price);
        mPlanCoverImageView = (ImageView) findViewById(R.id.plan_cover);
        mRoomStypeTextView = (TextView) findViewById(R.id.room_style);
        mLayoutTextView = (TextView) findViewById(R.id.layout);
        mAreaTextView = (TextView) findViewById(R.id.area);
        mStarImageView = (ImageView) findViewById(R.id.star_image);
        mStarCountTextView = (TextView) findViewById(R.id.star_count);
        mRoomName = (TextView) findViewById(R.id.room_name);
        mShowRoomLabel = (ImageView) findViewById(R.id.has_showroom);
        owner = (ImageView) findViewById(R.id.owner);
        distance = (TextView) findViewById(R.id.distance);
        mDecorationModel = new DecorationModel(mContext);
        mDecorationModel.addResponseListener(this);
    }

    /**
     * Plan most recently passed to bindData. OnMessageResponse mutates this object, so a reply
     * applies to whichever plan is bound when it arrives.
     */
    private DECORATION_PLAN plan;

    public void bindData(DECORATION_PLAN plan) {
        this.plan = plan;


        // Only the low end of the price range is shown, formatted by Utils.formatBalance behind a
        // yen sign.
        mPriceTextView.setText("￥" + Utils.formatBalance(plan.current_price_range.low));

        // With no photos the cover image is cleared, so a reused row does not keep whatever it
        // showed before.
        if (plan.photos.size() > 0) {
            ImageLoader.getInstance().displayImage(plan.photos.get(0).large, mPlanCoverImageView, ZalteZaApp.options);
        }
        else {
            ImageLoader.getInstance().cancelDisplayTask(mPlanCoverImageView);
            mPlanCoverImageView.setImageDrawable(null);
        }

        setTextViewWidth();

        mStarCountTextView.setText(String.valueOf(plan.favorites_count));

        mRoomName.setText(plan.name);

        if (plan.has_showroom) {
            mShowRoomLabel.setVisibility(View.VISIBLE);
        }
        else {
            mShowRoomLabel.setVisibility(View.GONE);
        }

        if (plan.is_favorited) {
            mStarImageView.setImageResource(R.drawable.b1_star_solid);
        }
        else {
            mStarImageView.setImageResource(R.drawable.b1_star);
        }

        // Official plans take precedence: the recommended tag wins even when an owner is set. The
        // owner tag is used only for non-official plans that have an owner.
        if (plan.is_official) {
            owner.setVisibility(View.VISIBLE);
            owner.setImageResource(R.drawable.b1_tag_tuijian);
        }
        else if (plan.owner != null) {
            owner.setVisibility(View.VISIBLE);
            owner.setImageResource(R.drawable.b1_tag_yezhu);
        }
        else {
            owner.setVisibility(View.GONE);
        }

        // Distances above 1000 are shown in km: 2500 becomes 2500/1000.f = 2.5, which is passed as
        // "2.5" to Utils.formatDistance. Exactly 1000 still falls to the metre branch and reads
        // 1000m.
        if (plan.distance > 1000) {
            String distanceStr = "" + plan.distance/1000.f;
            distance.setText("距我" + Utils.formatDistance(distanceStr) + "km");
        }
        else {
            distance.setText("距我" + plan.distance + "m");
        }

        refreshFavState();
    }
    //让三个TextView平均显示
    private void setTextViewWidth(){
        mRoomStypeTextView.setText(plan.style.name);
        mLayoutTextView.setText(plan.house_layout.name);
        mAreaTextView.setText(plan.area);

        // Each tag's cap is a third of the screen width left after a 70dp margin. For example, on
        // a 1080px-wide screen where 70dp comes to 210px, each cap is (1080 - 210) / 3 = 290px.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width_screen = wm.getDefaultDisplay().getWidth();
        width_screen = (width_screen - Utils.dip2px(mContext, 70.0F))/3;

        //不限制尺寸地测量，以得到文本的实际宽度
        mRoomStypeTextView.getPaint().setFakeBoldText(false);
        mLayoutTextView.getPaint().setFakeBoldText(false);
        mAreaTextView.getPaint().setFakeBoldText(false);
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mRoomStypeTextView.measure(spec, spec);
        mLayoutTextView.measure(spec, spec);
        mAreaTextView.measure(spec, spec);

        ViewGroup.LayoutParams room_lp = mRoomStypeTextView.getLayoutParams();
        ViewGroup.LayoutParams layout_lp = mLayoutTextView.getLayoutParams();
        ViewGroup.LayoutParams area_lp = mAreaTextView.getLayoutParams();
                                        //实际文本宽度
        int room_width = mRoomStypeTextView.getMeasuredWidth();
        int layout_width = mLayoutTextView.getMeasuredWidth();
        int area_width = mAreaTextView.getMeasuredWidth();
        // Each width becomes the smaller of the measured width and the cap. Short text keeps its
        // own width and long text is cut to the cap, so the three together never exceed the space
        // computed above.
        if(room_width > width_screen)
            room_lp.width = width_screen;
        else
            room_lp.width = room_width;
        mRoomStypeTextView.setLayoutParams(room_lp);

        if(layout_width > width_screen)
            layout_lp.width = width_screen;
        else
            layout_lp.width = layout_width;
        mLayoutTextView.setLayoutParams(layout_lp);

        if(area_width > width_screen)
            area_lp.width = width_screen;
        else
            area_lp.width = area_width;
        mAreaTextView.setLayoutParams(area_lp);
    }

    public void refreshFavState() {
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith(ProductFavoriteApi.apiURI)) {
            ToastUtil.toastShow(mContext, "已收藏");
            plan.is_favorited = true;
            plan.favorites_count ++;
            refreshFavState();
        }
        else if (url.endsWith(ProductUnfavoriteApi.apiURI)) {
            ToastUtil.toastShow(mContext, "已取消收藏");
            plan.is_favorited = false;
            plan.favorites_count --;
            refreshFavState();
        }
    }
}
