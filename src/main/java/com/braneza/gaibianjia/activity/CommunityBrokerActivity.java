/*
 * Shows a menu screen with three rows and a back button. onCreate sets the layout and calls
 * initView, which finds the views, sets the title and registers the activity itself as the click
 * listener for all four views. onClick routes by view id: the rule row opens WebViewActivity with
 * GaibianjiaAppConst.partner_url() in the "weburl" extra, the other two rows start BrokerActivity
 * and PromoCodeActicity, and back finishes the screen.
 */
package com.braneza.gaibianjia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.activity.WebViewActivity;
import com.braneza.gaibianjia.GaibianjiaAppConst;
import com.braneza.gaibianjia.R;

public class CommunityBrokerActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBack;
    private TextView mTitle;
    private LinearLayout mBrokerRule;
    private LinearLayout mBroker;
    private LinearLayout mCoupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come after setContentView, because findViewById searches the inflated
        // layout and would return null before it exists.
        setContentView(R.layout.activity_community_broker);
        initView();
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mBrokerRule = (LinearLayout) findViewById(R.id.broker_rule);
        mBroker = (LinearLayout) findViewById(R.id.broker);
        mCoupon = (LinearLayout) findViewById(R.id.coupon);

        mTitle.setText("社区合伙人");
        mBack.setOnClickListener(this);
        mBrokerRule.setOnClickListener(this);
        mBroker.setOnClickListener(this);
        mCoupon.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // An id not listed here falls to default and the click does nothing.
        switch (v.getId()){
            case R.id.broker_rule:
                Intent intent_rule = new Intent(CommunityBrokerActivity.this, WebViewActivity.class);
                intent_rule.putExtra("weburl", GaibianjiaAppConst.partner_url());
                startActivity(intent_rule);
                break;
            case R.id.broker:
                Intent intent_broker = new Intent(CommunityBrokerActivity.this, BrokerActivity.class);
                startActivity(intent_broker);
                break;
            case R.id.coupon:
                Intent intent_coupon = new Intent(CommunityBrokerActivity.this, PromoCodeActicity.class);
                startActivity(intent_coupon);
                break;
            case R.id.user_top_view_back:
                finish();
                break;
            default:
                break;
        }
    }
}
