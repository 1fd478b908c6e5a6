/*
 * Shows one basic decoration package, received as a serializable DECORATION_SERVICE intent extra,
 * and lets the user take or drop it. onCreate binds the package to two group views, fills the
 * market, current and unit price labels, and sets the confirm label from the is_choose_basic
 * extra. It then shows either the empty view or the scrolling layout, depending on whether the
 * package has any items or infos. Pressing confirm posts an android.os.Message on the default
 * EventBus and finishes; whoever receives it acts on the choice.
 */
package com.braneza.gaibianjia.showroom.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.external.eventbus.EventBus;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.DECORATION_SERVICE;
import com.braneza.gaibianjia.showroom.view.BasicDecorateGroupView;
import com.braneza.gaibianjia.showroom.view.BasicDecorateProductGroupView;

public class BasicDecorateActivity extends BaseActivity {
    private DECORATION_SERVICE mDecorationService;
    /**
     * Holds the is_choose_basic extra so the click handler later picks the same branch that chose
     * the button label.
     */
    private Boolean isChoose;

    private BasicDecorateGroupView mBasicDecorateGroupView;
    private BasicDecorateProductGroupView mBasicDecorateProductGroupView;

    private TextView mMarketPrice;
    private TextView mCurrentPrice;
    private TextView mAvgPrice;
    private Button mConfirmButton;
    private ImageView mBack;
    private TextView mTitle;

    private View mEmptyView;
    private ScrollView mNormalLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_decorate_activity);

        // The extra must be present: every later step dereferences mDecorationService and its
        // packages without a null check.
        mDecorationService = (DECORATION_SERVICE) getIntent().getSerializableExtra("DECORATION_SERVICE");

        mBasicDecorateGroupView = (BasicDecorateGroupView) findViewById(R.id.basic_decorate_group);
        mBasicDecorateGroupView.bindData(mDecorationService);

        mConfirmButton = (Button) this.findViewById(R.id.confirm);

        mMarketPrice = (TextView) this.findViewById(R.id.market_price);
        mMarketPrice.setText("￥"+mDecorationService.packages.price);
        // ORs the strike-through bit into the existing paint flags, so the market price shows
        // crossed out beside the current price without losing other flags.
        mMarketPrice.getPaint().setFlags(mMarketPrice.getPaint().getFlags() | TextPaint.STRIKE_THRU_TEXT_FLAG);
        mCurrentPrice = (TextView) this.findViewById(R.id.current_price);
        mCurrentPrice.setText("￥"+mDecorationService.packages.current_price);
        mAvgPrice = (TextView) this.findViewById(R.id.avg_price);
        mAvgPrice.setText("￥"+mDecorationService.packages.unit_price);
        mBasicDecorateProductGroupView = (BasicDecorateProductGroupView)
                findViewById(R.id.basic_decorate_product);
        mBasicDecorateProductGroupView.bindData(mDecorationService, true);

        mBack = (ImageView)findViewById(R.id.user_top_view_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mTitle.setText("基装");

        // Defaults to false when the extra is absent, giving the label for adding the package.
        isChoose = getIntent().getBooleanExtra("is_choose_basic", false);
        if (isChoose) {
            mConfirmButton.setText("不要了");
        } else {
            mConfirmButton.setText("需要集装");
        }

        mEmptyView = findViewById(R.id.empty_view);
        mNormalLayout = (ScrollView) findViewById(R.id.normal_layout);

        // The empty view appears only when both lists are empty; for example 0 items and 2 infos
        // still shows the normal layout.
        if (mDecorationService.packages.items.size() == 0 && mDecorationService.infos.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mNormalLayout.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mNormalLayout.setVisibility(View.VISIBLE);
        }

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners tell the actions apart by what: 28 carries no payload, while 17
                // carries the service id in obj. Both branches finish the activity after posting.
                if (isChoose) {
                    Message msg = new Message();
                    msg.what = 28;
                    EventBus.getDefault().post(msg);
                    finish();
                } else {
                    Message msg = new Message();
                    msg.what = 17;
                    msg.obj = mDecorationService.id;
                    EventBus.getDefault().post(msg);
                    finish();
                }
            }
        });
    }
}
