/*
 * Pays an order's deposit in three steps: a tapped payment row fills an OrderPayModel and requests
 * payment, OnHttpResponse opens the Alipay screen with the returned payload, and onActivityResult
 * reads that screen's "pay_result". The model is the state shared by these steps: it keeps the
 * chosen payment type so the response handler can tell Alipay from other methods. Only a "success"
 * result posts Message 10 and closes.
 */
package com.braneza.gaibianjia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.Utils.Utils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.HttpApi;
import com.ZalteZa.model.HttpApiResponse;
import com.external.eventbus.EventBus;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.adapter.PayAdapter;
import com.braneza.gaibianjia.model.OrderPayModel;
import com.braneza.gaibianjia.protocol.ENUM_PAYMENT_TYPE;
import com.braneza.gaibianjia.protocol.ORDER;
import com.braneza.gaibianjia.protocol.OrderPayApi;
import com.braneza.gaibianjia.protocol.PAYMENT;

import java.util.ArrayList;

/**
 * Pays an order's deposit: shows the amount due and the payment methods ("id" is the ORDER,
 * "payments" its methods); a tapped method is requested through /order/pay, and Alipay's answer is
 * handed to AlixPayAcivity. A completed payment posts Message 10 so the order screens reload or close.
 */
public class PayAcvitiy extends BaseActivity implements HttpApiResponse {

    /**
     * Tags the Alipay screen's request so its result is matched in onActivityResult.
     */
    private static final int ALIPAY_CODE = 1;

    private ORDER order;
    private OrderPayModel orderPayModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity);
        // The "id" extra carries the whole ORDER, whose sn, deposit and id are all used.
        order = (ORDER) getIntent().getSerializableExtra("id");
        final ArrayList<PAYMENT> payments = (ArrayList<PAYMENT>) getIntent().getSerializableExtra("payments");
        orderPayModel = new OrderPayModel(this);

        ((TextView) findViewById(R.id.top_view_title)).setText("支付订金");
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.order_sn)).setText("订单号：" + order.sn);
        ((TextView) findViewById(R.id.amount)).setText("应付订金：￥" + Utils.formatBalance(order.deposit));

        ListView list = (ListView) findViewById(R.id.pay_list);
        list.setAdapter(new PayAdapter(this, payments));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's payment and the order id are stored on the model before pay,
                // since the response handler reads payment_type back from it.
                PAYMENT payment = payments.get(position);
                orderPayModel.order_id = order.id;
                orderPayModel.payment_id = payment.id;
                orderPayModel.payment_type = payment.type;
                orderPayModel.pay(PayAcvitiy.this);
            }
        });
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // An exact class match, so a subclass of OrderPayApi would not be handled here.
        if (api.getClass().equals(OrderPayApi.class)) {
            // Only Alipay with a returned payload moves on; every other type, or a missing
            // payload, shows the unsupported-method toast.
            if (orderPayModel.payment_type == ENUM_PAYMENT_TYPE.ALIPAY.value() && orderPayModel.alipay != null) {
                Intent intent = new Intent(this, AlixPayAcivity.class);
                intent.putExtra("aipay_ment", orderPayModel.alipay);
                startActivityForResult(intent, ALIPAY_CODE);
            } else {
                ToastUtil.toastShow(this, "暂不支持该支付方式");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent, as when the Alipay screen returns nothing, is ignored and the
        // screen stays open.
        if (requestCode == ALIPAY_CODE && data != null) {
            // Any value other than "success", null included, counts as not paid, and the user
            // stays here to try again.
            if ("success".equals(data.getStringExtra("pay_result"))) {
                ToastUtil.toastShow(this, "支付成功");
                Message msg = new Message();
                // The event is posted before finish so listening order screens reload or close.
                msg.what = 10;
                EventBus.getDefault().post(msg);
                finish();
            } else {
                ToastUtil.toastShow(this, "支付未完成，订单尚未支付");
            }
        }
    }
}
