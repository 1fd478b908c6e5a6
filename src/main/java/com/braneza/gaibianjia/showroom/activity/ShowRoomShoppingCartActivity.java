/*
 * Shows a plan's rooms together with the packages chosen for them, totals their current and market
 * prices, and passes the chosen package ids on to order confirmation. The plan and the selected
 * package list both come from the intent. EventBus messages with what 5 replace a package sharing
 * the same ext id and recompute the totals. Messages with what 10 close the screen. Confirm moves
 * on only when there are at least as many selected packages as rooms.
 */
package com.braneza.gaibianjia.showroom.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.Utils.Utils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.Util;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.external.maxwin.view.XListView;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.activity.ConfirmOrderActivity;
import com.braneza.gaibianjia.model.OrderModel;
import com.braneza.gaibianjia.protocol.DECORATION_PLAN;
import com.braneza.gaibianjia.protocol.PACKAGE;
import com.braneza.gaibianjia.showroom.adapter.ShowRoomShoppingCardAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowRoomShoppingCartActivity extends BaseActivity implements BusinessResponse, View.OnClickListener {
    /**
     * The empty default is replaced in onCreate by the plan from the intent.
     */
    public DECORATION_PLAN mDecorationPlan = new DECORATION_PLAN();
    private ArrayList<PACKAGE> mSelectedPackageList = new ArrayList<PACKAGE>();


    private OrderModel mOrderModel;

    private XListView mShoppingList;
    private ShowRoomShoppingCardAdapter mShoppingAdapter;
    private TextView mCancelTextView;
    private TextView mConfirm;
    private TextView mSubTotal;
    private TextView mSubTotalMarket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showroom_shoppingcart);
        mShoppingList = (XListView)findViewById(R.id.shopcard_list);
        mCancelTextView = (TextView)findViewById(R.id.order_cancel);
        mCancelTextView.setOnClickListener(this);

        mDecorationPlan = (DECORATION_PLAN)getIntent().getSerializableExtra("DECORATION_PLAN");
        // The extra must be present, or later size() calls throw NullPointerException. The cast is
        // unchecked, so its elements are taken to be PACKAGE.
        mSelectedPackageList = (ArrayList)getIntent().getSerializableExtra("PACKAGE_LIST");


        mConfirm = (TextView)findViewById(R.id.confirm);
        mSubTotal = (TextView)findViewById(R.id.sub_total);
        mSubTotalMarket = (TextView)findViewById(R.id.sub_total_market);

        mOrderModel = new OrderModel(this);
        mOrderModel.addResponseListener(this);

        mShoppingAdapter = new ShowRoomShoppingCardAdapter(this, mDecorationPlan.rooms, mSelectedPackageList);
        mShoppingList.setAdapter(mShoppingAdapter);
        mShoppingList.setPullLoadEnable(false);
        mShoppingList.setPullRefreshEnable(false);
        mShoppingList.loadMoreHide();

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the counts are compared, not which rooms are covered. For example, 3 rooms
                // with 2 packages shows the toast.
                if(mSelectedPackageList.size() < mDecorationPlan.rooms.size()){
                    ToastUtil.toastShow(ShowRoomShoppingCartActivity.this, "请选择全部功能区域");
                }
                else {
                    ArrayList<String> mSelectedpackageIdList = new ArrayList<String>();
                    for (int i = 0; i < mSelectedPackageList.size(); i++) {
                        PACKAGE packItem = mSelectedPackageList.get(i);
                        mSelectedpackageIdList.add(packItem.id);
                    }
                    // What goes to the confirm screen is the list returned by
                    // Utils.removeDuplicate, not the raw one-id-per-package list.
                    mSelectedpackageIdList = Utils.removeDuplicate(mSelectedpackageIdList);
                    Intent intent = new Intent(ShowRoomShoppingCartActivity.this, ConfirmOrderActivity.class);
                    intent.putExtra("plan_id", mDecorationPlan.id);
                    intent.putExtra("DECORATION_PLAN", mDecorationPlan);
                    // The groups extra is always an empty list from this screen.
                    intent.putExtra("groups", new ArrayList<String>());
                    intent.putExtra("package_id_list", mSelectedpackageIdList);
                    startActivity(intent);
                }
            }
        });

        // Registers before the first total is drawn. It is unregistered both in finish and in
        // onDestroy.
        EventBus.getDefault().register(this);
        refreshTotal();
    }
    @Override
    public void finish(){
        EventBus.getDefault().unregister(this);
        super.finish();
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * Handles what 5 by swapping in a new package and what 10 by closing the screen. Every event
     * is cast to Message.
     */
    public void onEvent(Object event) {
        Message message = (Message) event;
        if(message.what == 5) {
            PACKAGE packageData = (PACKAGE)message.obj;
            for (int i = 0; i < mSelectedPackageList.size(); i++) {
                PACKAGE item = mSelectedPackageList.get(i);
                // Only the first package with the same ext id is removed, and the new one is
                // appended, so order shifts. For example, [A(ext 1), B(ext 2)] plus C(ext 1) gives
                // [B, C].
                if (item.ext.id.compareTo(packageData.ext.id) == 0)
                {
                    mSelectedPackageList.remove(i);
                    break;
                }
            }
            mSelectedPackageList.add(packageData);
            refreshTotal();
        }
        else if(message.what == 10){
            finish();
        }
    }
    /**
     * Sums the current and market prices of every selected package and shows both totals. An empty
     * list shows 0.0.
     */
    public void refreshTotal(){
        double subTotal = 0.0;
        double suBTotalMarket = 0.0;

        for(int i = 0; i < mSelectedPackageList.size(); i++){
            PACKAGE item = mSelectedPackageList.get(i);
            // Each current and market price must parse as a number, or NumberFormatException is
            // thrown. For example, "1200" and "800.5" add up to 2000.5.
            subTotal += Double.parseDouble(item.current_price);
            suBTotalMarket += Double.parseDouble(item.price);
        }
        // The double is turned into text first, so 2000.5 reaches Util.addComma as "2000.5".
        mSubTotal.setText("总额：￥" + Util.addComma(String.valueOf(subTotal)));
        mSubTotalMarket.setText("市场价：￥" + Util.addComma(String.valueOf(suBTotalMarket)));
        mSubTotalMarket.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // strike-through, anti-aliased
    }
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
    }
    @Override
    public void onClick(View v) {
        // Only the cancel view uses this listener. Confirm has its own.
        switch(v.getId()) {
            case R.id.order_cancel:
                finish();
                break;
        }
    }
}
