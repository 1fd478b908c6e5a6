/*
 * Lists orders of one status through an OrderModel. Pull-to-refresh reloads the list and load-more
 * fetches further pages for the same status. The status and a read-only flag come from intent
 * extras. In read-only mode, tapping an order returns it to the caller as the "order" extra with
 * RESULT_OK and closes the screen. Order-list replies update the adapter or swap in the empty
 * view, and orderModel.more decides whether load-more stays available. EventBus messages 10 and 6
 * both trigger a reload.
 */
package com.braneza.gaibianjia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.adapter.OrderListAdapter;
import com.braneza.gaibianjia.model.OrderModel;
import com.braneza.gaibianjia.protocol.ORDER;
import com.braneza.gaibianjia.protocol.OrderListApi;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderList extends BaseActivity implements BusinessResponse, IXListViewListener {

    /**
     * Intent extra key for a boolean that turns the list into a picker returning one order; it
     * defaults to false.
     */
    public static final String ORDER_READ_ONLY = "ORDER_READ_ONLY";
    /**
     * Intent extra key for the int status sent with every order request; it defaults to 0 when
     * absent.
     */
    public static final String ORDER_STATUS = "status";
    private XListView order_list;
    private OrderListAdapter orderListAdapter;
    private OrderModel orderModel;
    private int status;
    private ImageView mBack;
    private TextView mTitle;
    private LinearLayout empty_view;

    private boolean isOrderReadOnly;

    private Button look;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list);

        isOrderReadOnly = getIntent().getBooleanExtra(ORDER_READ_ONLY, false);
        status = getIntent().getIntExtra(ORDER_STATUS, 0);

        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView)findViewById(R.id.user_top_view_title);
        empty_view = (LinearLayout)findViewById(R.id.empty_view);
        look = (Button)findViewById(R.id.look);

        mTitle.setText("我的订单");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyOrderList.this.finish();
            }
        });

        orderModel = new OrderModel(this);
        orderModel.addResponseListener(this);

        order_list = (XListView)findViewById(R.id.order_list);
        order_list.setPullRefreshEnable(true);
        order_list.setXListViewListener(MyOrderList.this, 0);

        orderModel.getOrderList(status);

        // Registered without a check; onDestroy unregisters once, so each instance stays on the
        // bus from here until it is destroyed.
        EventBus.getDefault().register(this);


        if (isOrderReadOnly) {
            order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // the list has one header view in front of the orders
                    if (position - 1 >= 0 && position - 1 < orderModel.orders.size()) {
                        // Example: position 1 picks orders[0], while position 0 and any position
                        // past the last order fail the bounds check and do nothing.
                        ORDER order = orderModel.orders.get(position - 1);

                        Intent intent = new Intent();
                        // The order goes into the intent as an extra, so ORDER has to be
                        // Serializable or Parcelable for this overload to apply.
                        intent.putExtra("order", order);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }

        look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts message 24 on the bus and closes; this activity's onEvent does not react
                // to 24.
                Message msg = new Message();msg.what = 24;EventBus.getDefault().post(msg);
                MyOrderList.this.finish();
            }
        });
    }

    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith(OrderListApi.apiURI)) {
            order_list.stopRefresh();
            order_list.stopLoadMore();
            if (orderModel.orders.size() > 0) {
                order_list.setVisibility(View.VISIBLE);
                empty_view.setVisibility(View.GONE);
                // Built on the first non-empty reply and reused after, with dataList repointed to
                // the model's current list.
                if (orderListAdapter == null) {
                    orderListAdapter = new OrderListAdapter(this, orderModel.orders);
                    order_list.setAdapter(orderListAdapter);
                } else {
                    orderListAdapter.dataList = orderModel.orders;
                    orderListAdapter.notifyDataSetChanged();
                }
                // Set after every reply so the adapter always reflects the mode read from the
                // intent.
                orderListAdapter.isReadOnly = isOrderReadOnly;
                // Here the paging flag comes from the model rather than from the raw JSON; 0 turns
                // load-more off, and any other value turns it on.
                if (orderModel.more == 0) {
                    order_list.setPullLoadEnable(false);
                } else {
                    order_list.setPullLoadEnable(true);
                }
            }else{
                order_list.setVisibility(View.GONE);
                empty_view.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public void onRefresh(int id) {
        orderModel.getOrderList(status);
    }

    @Override
    public void onLoadMore(int id) {
        orderModel.getOrderListMore(status);
    }

    @Override
    protected void onDestroy() {
        // The bus subscription is dropped after the base teardown.
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Every event is cast to Message; codes 10 and 6 reload the first page for the same status,
     * and any other code is ignored.
     */
    public void onEvent(Object event) {
        Message message = (Message) event;

        if (message.what == 10) {
            orderModel.getOrderList(status);
        }

        if (message.what == 6) {
            orderModel.getOrderList(status);
        }
    }

}
