/*
 * Renders one order in a list: building and address, effect picture, plan name, area, layout,
 * style, total price and a status label, plus cancel and pay actions. init runs after inflation,
 * looks up the views and creates two models. OrderModel reports back through OnMessageResponse,
 * and OrderPaymentModel reports through OnHttpResponse. Cancelling goes through a confirm dialog,
 * then an OrderModel request, then an EventBus message carrying the cancelled id; every cell
 * registered while attached receives it, and only the one bound to that id relabels itself. Paying
 * fetches the payment options and opens the pay screen when any exist.
 */
package com.braneza.gaibianjia.component;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.Utils.Utils;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.model.HttpApi;
import com.ZalteZa.model.HttpApiResponse;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.Util;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.braneza.gaibianjia.GaibianjiaApp;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.activity.OrderDetailActivity;
import com.braneza.gaibianjia.activity.PayAcvitiy;
import com.braneza.gaibianjia.model.OrderModel;
import com.braneza.gaibianjia.model.OrderPaymentModel;
import com.braneza.gaibianjia.protocol.ENUM_ORDER_STATUS;
import com.braneza.gaibianjia.protocol.ORDER;
import com.braneza.gaibianjia.protocol.OrderCancelApi;
import com.braneza.gaibianjia.protocol.OrderPaymentsApi;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListCell extends LinearLayout implements BusinessResponse,HttpApiResponse {

    private TextView buildingName;
    private TextView orderStatus;
    private ImageView img;
    private TextView decorationName;
    private TextView area;
    private TextView layout;
    private TextView style;
    private TextView price;
    private Button cancle;
    private Button pay;
    /**
     * Must be set before bindData, which reads it to decide whether the actions show and whether
     * tapping the cell opens the detail screen.
     */
    private boolean isReadOnly;

    private OrderModel orderModel;
    private OrderPaymentModel orderPaymentModel;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public OrderListCell(Context context) {
        super(context);
        mContext = context;
    }
    private Context mContext;

    public OrderListCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public OrderListCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OrderListCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        init();
    }

    /**
     * Registration is tied to the window, so detached cells stop receiving cancel broadcasts.
     * Every attached cell receives each posted event.
     */
    @Override
    protected void onAttachedToWindow() {
        EventBus.getDefault().register(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private View layoutLine;
    private View areaLine;
    private LinearLayout mActionLayout;
    private void init() {
        buildingName = (TextView) findViewById(R.id.building);
        orderStatus = (TextView) findViewById(R.id.order_state);
        img = (ImageView) findViewById(R.id.img);
        decorationName = (TextView) findViewById(R.id.name);

        layout = (TextView) findViewById(R.id.house_layouts);
        layoutLine = findViewById(R.id.house_layouts_line);
        area = (TextView) findViewById(R.id.area);
        areaLine = findViewById(R.id.area_line);
        style = (TextView) findViewById(R.id.style);

        price = (TextView) findViewById(R.id.price);
        cancle = (Button) findViewById(R.id.cancle);
        pay = (Button) findViewById(R.id.pay);
        // orderModel takes this cell as its response listener here. orderPaymentModel instead
        // receives the cell on each request, in the pay button handler.
        orderModel = new OrderModel(mContext);
        orderModel.addResponseListener(this);
        orderPaymentModel = new OrderPaymentModel(mContext);
        mActionLayout = (LinearLayout) findViewById(R.id.action_layout);
    }

    public void setIsReadOnly(boolean isReadOnly) {
        this.isReadOnly = isReadOnly;
    }

    private ORDER order;
    /**
     * Id of the order whose cancel request is in flight. It is set just before the request so the
     * response handler can name that order in the broadcast.
     */
    private String cancellingOrderId;
    /**
     * Order fields that are empty leave their views as they were, except area, layout and style,
     * whose views are explicitly shown or hidden. order.ext must be non-null. If planinfo is null,
     * the whole plan section is left unchanged.
     */
    public void bindData(final ORDER order) {
        this.order = order;
        if(order.ext.planinfo != null){

            if(!TextUtils.isEmpty(order.ext.planinfo.building)){
                buildingName.setText(order.ext.planinfo.building);
            }
            if(!TextUtils.isEmpty(order.ext.planinfo.address)){
                // The address is appended straight after the building text with no separator;
                // building "B2" with address "Unit 5" gives "B2Unit 5".
                buildingName.append(order.ext.planinfo.address);
            }
            if(!TextUtils.isEmpty(order.ext.planinfo.effectpic)){
                imageLoader.displayImage(order.ext.planinfo.effectpic, img, GaibianjiaApp.options);
            }
            if(!TextUtils.isEmpty(order.ext.planinfo.name)){
                decorationName.setText(order.ext.planinfo.name);
            }
            if(!TextUtils.isEmpty(order.ext.planinfo.area)){
                // The HTML renders a small superscript 2, so area "90" shows as 90m².
                area.setText(Html.fromHtml(order.ext.planinfo.area +  "m<small><sup>2</sup></small>"));
                areaLine.setVisibility(VISIBLE);
                area.setVisibility(VISIBLE);
            }else{
                areaLine.setVisibility(GONE);
                area.setVisibility(GONE);
            }
            if(!TextUtils.isEmpty(order.ext.planinfo.layout)){
                layout.setText(order.ext.planinfo.layout);
                layout.setVisibility(VISIBLE);
                layoutLine.setVisibility(VISIBLE);
            }else{
                layout.setVisibility(GONE);
                layoutLine.setVisibility(GONE);
            }
            if(!TextUtils.isEmpty(order.ext.planinfo.style)){
                style.setText(order.ext.planinfo.style);
                // areaLine is shared with the area branch above, and this style check runs last,
                // so it decides areaLine's final visibility.
                areaLine.setVisibility(VISIBLE);
            }else{
                areaLine.setVisibility(GONE);
            }
            // Runs after the texts are set, because it measures their natural widths.
            setTextWidth();

        }
        if(order.total_fee != null){
            // The total is formatted by Util.addComma and shown after the total label and the yuan
            // sign.
            price.setText("总额：￥" + Util.addComma(order.total_fee));
        }
        // Read-only cells hide the action row and get no row click handler. The cancel and pay
        // listeners below are still attached.
        if(isReadOnly){
            mActionLayout.setVisibility(GONE);
        }else{
            // The status is compared against each ENUM_ORDER_STATUS value, and only CREATED shows
            // the cancel and pay buttons. A status that matches no branch leaves the label and
            // buttons as an earlier bind set them.
            if (order.status == ENUM_ORDER_STATUS.UNKOWN.value()) {
                orderStatus.setText("状态未知");
                orderStatus.setTextColor(Color.parseColor("#9d9999"));
                cancle.setVisibility(GONE);
                pay.setVisibility(GONE);
                mActionLayout.setVisibility(GONE);
            } else if (order.status == ENUM_ORDER_STATUS.CREATED.value()) {
                orderStatus.setText("待付订金");
                cancle.setVisibility(VISIBLE);
                pay.setVisibility(VISIBLE);
                mActionLayout.setVisibility(GONE);
                orderStatus.setTextColor(Color.parseColor("#2EBF1C"));
            } else if (order.status == ENUM_ORDER_STATUS.CANCELLED.value()) {
                orderStatus.setText("已取消");
                orderStatus.setTextColor(Color.parseColor("#9d9999"));
                cancle.setVisibility(GONE);
                pay.setVisibility(GONE);
                mActionLayout.setVisibility(GONE);
            } else if (order.status == ENUM_ORDER_STATUS.FAILED.value()) {
                orderStatus.setText("预约失败");
                cancle.setVisibility(GONE);
                pay.setVisibility(GONE);
                mActionLayout.setVisibility(GONE);
                orderStatus.setTextColor(Color.parseColor("#FF604F"));
            } else if (order.status == ENUM_ORDER_STATUS.CONTRACT_PENDING.value()) {
                orderStatus.setText("待签合同");
                cancle.setVisibility(GONE);
                pay.setVisibility(GONE);
                mActionLayout.setVisibility(GONE);
                orderStatus.setTextColor(Color.parseColor("#2EBF1C"));
            } else if (order.status == ENUM_ORDER_STATUS.DECORATE_PREPARING.value()) {
                orderStatus.setText("等待装修");
                cancle.setVisibility(GONE);
                pay.setVisibility(GONE);
                mActionLayout.setVisibility(GONE);
                orderStatus.setTextColor(Color.parseColor("#2EBF1C"));
            } else if (order.status == ENUM_ORDER_STATUS.DECORATE_PENDING.value()) {
                orderStatus.setText("正在装修");
                cancle.setVisibility(GONE);
                mActionLayout.setVisibility(GONE);
                pay.setVisibility(GONE);
                orderStatus.setTextColor(Color.parseColor("#2EBF1C"));
            } else if (order.status == ENUM_ORDER_STATUS.DECORATE_SHUTDOWN.value()) {
                orderStatus.setText("停工");
                cancle.setVisibility(GONE);
                pay.setVisibility(GONE);
                mActionLayout.setVisibility(GONE);
                orderStatus.setTextColor(Color.parseColor("#2EBF1C"));
            } else if (order.status == ENUM_ORDER_STATUS.DONE.value()) {
                orderStatus.setText("装修完成");
                cancle.setVisibility(GONE);
                pay.setVisibility(GONE);
                mActionLayout.setVisibility(GONE);
                orderStatus.setTextColor(Color.parseColor("#2EBF1C"));
            } else if (order.status == ENUM_ORDER_STATUS.IN_MAINTENANCE.value()) {
                orderStatus.setText("保修期内");
                cancle.setVisibility(GONE);
                pay.setVisibility(GONE);
                mActionLayout.setVisibility(GONE);
                orderStatus.setTextColor(Color.parseColor("#2EBF1C"));
            } else if (order.status == ENUM_ORDER_STATUS.OUT_MAINTENANCE.value()) {
                orderStatus.setText("保修期外");
                cancle.setVisibility(GONE);
                pay.setVisibility(GONE);
                mActionLayout.setVisibility(GONE);
                orderStatus.setTextColor(Color.parseColor("#2EBF1C"));
            }

            // Tapping the cell opens the order detail screen with the order id under key "id",
            // using the push_right_in/push_right_out transition. mContext must be an Activity for
            // the cast.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    intent.putExtra("id", order.id);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });
        }

        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                final MyDialog myDialog = new MyDialog(mContext, "是否取消订单");
                myDialog.negative.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                });
                myDialog.positive.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recorded before the request starts, so OnMessageResponse can report
                        // which order was cancelled.
                        cancellingOrderId = order.id;
                        orderModel.orderCancel(order.id);
                        myDialog.dismiss();
                    }
                });
                myDialog.show();
            }
        });

        pay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model carries the order id as a field, so the id is set before paymens is
                // called with this cell as the response target.
                orderPaymentModel.order_id = order.id;
                orderPaymentModel.paymens(OrderListCell.this);

            }
        });
    }

    // caps each of the area/layout/style labels at a third of the available row width
    private void setTextWidth() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        int width_screen = wm.getDefaultDisplay().getWidth();
        // Cap = (screen width × 0.71 − Utils.dip2px(mContext, 12)) / 3, cast to int before the
        // integer division. A 1080-pixel screen with a dip2px result of 36 gives (int)(766.8 − 36)
        // = 730, then 730 / 3 = 243.
        width_screen = (int)(width_screen*0.71 - Utils.dip2px(mContext,12))/3;

        area.getPaint();
        layout.getPaint();
        style.getPaint();
        // UNSPECIFIED lets each label measure to its natural text width, with no limit from the
        // parent.
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        area.measure(w,h);
        layout.measure(w,h);
        style.measure(w,h);
        ViewGroup.LayoutParams layout_lp = style.getLayoutParams();
        ViewGroup.LayoutParams layout_lp_front = layout.getLayoutParams();
        ViewGroup.LayoutParams area_lp_front = area.getLayoutParams();
        // width_layout holds area's measured width and width_area holds layout's. Each label is
        // then set to the smaller of its own width and the cap: with a cap of 243, a natural width
        // of 300 becomes 243 and 120 stays 120.
        int width_layout = area.getMeasuredWidth();
        int width_area = layout.getMeasuredWidth();
        int width_style = style.getMeasuredWidth();
        if(width_layout > width_screen){
            area_lp_front.width = width_screen;
        }else{
            area_lp_front.width = width_layout;
        }
        area.setLayoutParams(area_lp_front);
        if(width_area > width_screen){
            layout_lp_front.width = width_screen;
        }else{
            layout_lp_front.width = width_area;
        }
        layout.setLayoutParams(layout_lp_front);
        if(width_style > width_screen){
            layout_lp.width = width_screen;
        }else{
            layout_lp.width = width_style;
        }
        style.setLayoutParams(layout_lp);



    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Any response whose URL ends with the cancel API path is broadcast as a message with what
        // 6 and the recorded order id.
        if(url.endsWith(OrderCancelApi.apiURI)){
            Message msg = new Message();
            msg.what = 6;
            msg.obj = cancellingOrderId;
            EventBus.getDefault().post(msg);

        }
    }
    /**
     * EventBus delivers posted events here while the cell is registered. Each event is cast to
     * Message, and code 6 marks a cancellation. Every attached cell sees it, so the id comparison
     * picks out the cell showing that order.
     */
    public void onEvent(Object event) {
        Message message = (Message) event;
        if (message.what == 6) {
            String order_id = (String) message.obj;
            if (order.id.equals(order_id)) {
                // Updates the label in place without a reload.
                orderStatus.setText("已取消");
                orderStatus.setTextColor(Color.parseColor("#9d9999"));
                cancle.setVisibility(GONE);
                mActionLayout.setVisibility(GONE);
            }
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {

        // Compares the concrete API class, so only payment-list responses are handled. With an
        // empty payment list nothing opens.
        if (api.getClass().equals(OrderPaymentsApi.class)) {
            if(orderPaymentModel.payments.size() > 0){
                Intent intent = new Intent(mContext, PayAcvitiy.class);
                // The whole ORDER goes under key "id", together with the payment list and a flag
                // marking that the pay screen was opened from a list.
                intent.putExtra("id",order);
                intent.putExtra("payments", orderPaymentModel.payments);
                intent.putExtra("is_pay_list",true);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

            }

        }

    }
}
