/*
 * Header for one package. After inflation it looks up a name label, two price labels and a
 * good_list XListView. bindData fills the list with the package's items through a
 * RoomGoodsAdapter. init, run from onFinishInflate, has to finish before bindData, because
 * bindData sets an adapter on mGoodListView.
 */
package com.braneza.gaibianjia.showroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.maxwin.view.XListView;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.PACKAGE;
import com.braneza.gaibianjia.showroom.adapter.RoomGoodsAdapter;

public class DecoratePackageHeader extends LinearLayout {

    private Context mContext;

    private TextView mPackageName;
    private TextView mMarketPrice;
    private TextView mShopPrice;

    private XListView mGoodListView;

    private RoomGoodsAdapter roomGoodsAdapter;

    /**
     * Holds the single PACKAGE passed to the last bindData call.
     */
    private PACKAGE mPackageList;

    public DecoratePackageHeader(Context context) {
        super(context);
        mContext = context;
    }

    public DecoratePackageHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public DecoratePackageHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public DecoratePackageHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        init();
    }

    public void init() {
        mPackageName = (TextView) findViewById(R.id.package_name);
        mMarketPrice = (TextView) findViewById(R.id.market_price);
        mShopPrice = (TextView) findViewById(R.id.shop_price);
        mGoodListView = (XListView) findViewById(R.id.good_list);
    }

    public void bindData(PACKAGE packageList)
    {
        mPackageList = packageList;

        // Each call builds a fresh adapter over packageList.items instead of updating the old one,
        // so the list is rebuilt from scratch on every bind.
        roomGoodsAdapter = new RoomGoodsAdapter(mContext, mPackageList.items);
        mGoodListView.setAdapter(roomGoodsAdapter);
    }
}
