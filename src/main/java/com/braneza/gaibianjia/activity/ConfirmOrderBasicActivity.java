/*
 * Fills the basic decoration screen from the DECORATION_SERVICE extra: crossed-out market price,
 * current and per-unit prices, then two group views bound to the same service. A missing service
 * or one with neither package items nor infos shows the empty view and stops before any price is
 * read.
 */
package com.braneza.gaibianjia.activity;

import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.DECORATION_SERVICE;
import com.braneza.gaibianjia.showroom.view.BasicDecorateGroupView;
import com.braneza.gaibianjia.showroom.view.BasicDecorateProductGroupView;

/**
 * The basic decoration part of an order (what it includes, its prices and products), shown the way
 * ConfirmOrderPackageActivity shows a group's packages. The "order" extra (default true) lets the
 * products open their detail.
 */
public class ConfirmOrderBasicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_decorate_activity);
        DECORATION_SERVICE service = (DECORATION_SERVICE) getIntent().getSerializableExtra("DECORATION_SERVICE");
        // Passed to the product group view so its items can or cannot be tapped.
        boolean isClick = getIntent().getBooleanExtra("order", true);

        ((TextView) findViewById(R.id.user_top_view_title)).setText("基装");
        findViewById(R.id.user_top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This screen only displays; its confirm button is hidden.
        findViewById(R.id.confirm).setVisibility(View.GONE);

        // && binds before ||, so it is empty when service is null or both lists are empty; one
        // non-empty list is enough to show the normal layout.
        boolean empty = service == null || service.packages.items.size() == 0 && service.infos.size() == 0;
        findViewById(R.id.empty_view).setVisibility(empty ? View.VISIBLE : View.GONE);
        findViewById(R.id.normal_layout).setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) {
            return;
        }
        TextView marketPrice = (TextView) findViewById(R.id.market_price);
        marketPrice.setText("￥" + service.packages.price);
        // OR-ing the flag keeps the paint's other flags and strikes the market price through.
        marketPrice.getPaint().setFlags(marketPrice.getPaint().getFlags() | TextPaint.STRIKE_THRU_TEXT_FLAG);
        ((TextView) findViewById(R.id.current_price)).setText("￥" + service.packages.current_price);
        ((TextView) findViewById(R.id.avg_price)).setText("￥" + service.packages.unit_price);
        ((BasicDecorateGroupView) findViewById(R.id.basic_decorate_group)).bindData(service);
        ((BasicDecorateProductGroupView) findViewById(R.id.basic_decorate_product)).bindData(service, isClick);
    }

    @Override
    public void finish() {
        super.finish();
        // Run after super.finish so the closing uses the push-up animations.
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }
}
