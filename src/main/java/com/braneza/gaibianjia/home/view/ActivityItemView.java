/*
 * Shows one ACTIVITY inflated from XML. onFinishInflate finds the five views, and bindData fills
 * them and sets a tap that opens the activity's url in WebViewActivity under the "weburl" extra.
 */
package com.braneza.gaibianjia.home.view;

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
import com.braneza.gaibianjia.protocol.ACTIVITY;
import com.braneza.gaibianjia.protocol.ENUM_ACTIVITY_STATUS;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One activity (activity_item_layout): picture, title, time, place and state; a tap opens its page.
 */
public class ActivityItemView extends LinearLayout {

    /**
     * The context given at construction, used to start the web page.
     */
    private Context mContext;
    private ImageView mImage;
    private TextView mTitle;
    private TextView mTime;
    private TextView mAddress;
    private TextView mStatus;
    /**
     * The activity bound last. The click listener reads it when tapped, not at bind time.
     */
    private ACTIVITY mActivity;

    public ActivityItemView(Context context) {
        super(context);
        mContext = context;
    }

    public ActivityItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImage = (ImageView) findViewById(R.id.activity_image);
        mTitle = (TextView) findViewById(R.id.activity_title);
        mTime = (TextView) findViewById(R.id.activity_time);
        mAddress = (TextView) findViewById(R.id.activity_address);
        mStatus = (TextView) findViewById(R.id.activity_status);
    }

    public void bindData(ACTIVITY activity) {
        mActivity = activity;
        // Without a photo, no image is loaded and the image view keeps what it shows.
        if (activity.photo != null) {
            ImageLoader.getInstance().displayImage(activity.photo.large, mImage, ZalteZaApp.optionsImage);
        }
        mTitle.setText(activity.title);
        // Start and end are shown as given, joined by " - ".
        mTime.setText(activity.started_at + " - " + activity.end_at);
        mAddress.setText(activity.address);
        // Only the FINISHED value shows 已结束; every other status shows 进行中.
        mStatus.setText(activity.status == ENUM_ACTIVITY_STATUS.FINISHED.value() ? "已结束" : "进行中");

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty url makes the tap do nothing.
                if (!TextUtils.isEmpty(mActivity.url)) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("weburl", mActivity.url);
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
