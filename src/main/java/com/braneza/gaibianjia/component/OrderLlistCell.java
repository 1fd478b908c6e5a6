/*
 * A list row that shows one order: after XML inflation, onFinishInflate runs init, which looks up
 * the child views and creates an OrderModel that reports back to this row, and bindData then fills
 * the views and installs the click handlers. A cancellation can reach the row in two ways: the
 * model's reply to the cancel request sent from this row's dialog, or a bus message carrying an
 * order id, which arrives only while the row is attached to a window. Both give the row the same
 * grey status text, colour and hidden button that bindData uses for CANCELLED.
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
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.Util;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.braneza.gaibianjia.GaibianjiaApp;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.activity.OrderDetailActivity;
import com.braneza.gaibianjia.model.OrderModel;
import com.braneza.gaibianjia.protocol.ApiInterface;
import com.braneza.gaibianjia.protocol.ENUM_ORDER_STATUS;
import com.braneza.gaibianjia.protocol.ORDER;
import com.braneza.gaibianjia.protocol.PHOTO;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderLlistCell extends LinearLayout implements BusinessResponse {
    private TextView buildingName;
    private TextView orderStatus;
    private ImageView img;
    /**
     * Kept from the constructor, because views are only found later; the click handlers cast it to
     * Activity, so the row must be inflated with an Activity context.
     */
    private Context mContext;
    private TextView decorationName;
    private TextView layout;
    private TextView area;
    private TextView style;
    private TextView price;
    private Button cancle;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * The last order passed to bindData; onEvent reads its id, so it stays null until the first
     * bind.
     */
    private ORDER order;
    /**
     * Created in init with this row as its listener, so replies to requests sent through it arrive
     * in OnMessageResponse.
     */
    private OrderModel orderModel;


    /**
     * The constructors only store the context; views are looked up in onFinishInflate, so a row
     * built in code without inflating its layout keeps null view fields.
     */
    public OrderLlistCell(Context context) {
        super(context);
        mContext = context;
    }

    public OrderLlistCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public OrderLlistCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OrderLlistCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
        // Registration is paired with attach and detach so that a row taken off the screen stops
        // receiving bus events.
        EventBus.getDefault().register(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void init() {
        buildingName = (TextView) findViewById(R.id.building);
        orderStatus = (TextView) findViewById(R.id.order_state);
        img = (ImageView) findViewById(R.id.img);
        decorationName = (TextView) findViewById(R.id.name);
        layout = (TextView) findViewById(R.id.house_layouts);
        area = (TextView) findViewById(R.id.area);
        style = (TextView) findViewById(R.id.style);
        price = (TextView) findViewById(R.id.price);
        cancle = (Button) findViewById(R.id.cancle);

        // Each inflated row gets its own model.
        orderModel = new OrderModel(mContext);
        orderModel.addResponseListener(this);
    }


    /**
     * Needs order.ext, ext.building, ext.house_layout and ext.style to be non-null. Status is
     * matched against the enum value; an unknown status leaves the text, colour
     * and button from the previous bind.
     */
    public void bindData(final ORDER order) {
        // Stored so that onEvent can match incoming ids against the order this row shows now.
        this.order = order;
        buildingName.setText(order.ext.building.name);
        if (order.status == ENUM_ORDER_STATUS.CANCELLED.value()) {
            orderStatus.setText("已取消");
            orderStatus.setTextColor(Color.parseColor("#9d9999"));
            cancle.setVisibility(GONE);
        } else if (order.status == ENUM_ORDER_STATUS.FAILED.value()) {
            orderStatus.setText("预约失败");
            cancle.setVisibility(GONE);
            orderStatus.setTextColor(Color.parseColor("#ff2121"));
        } else if (order.status == ENUM_ORDER_STATUS.CREATED.value()) {
            orderStatus.setText("正在预约");
            cancle.setVisibility(VISIBLE);
            orderStatus.setTextColor(Color.parseColor("#ff9e40"));
        } else if (order.status == ENUM_ORDER_STATUS.DONE.value()) {
            orderStatus.setText("预约成功");
            cancle.setVisibility(GONE);
            orderStatus.setTextColor(Color.parseColor("#2ebe1b"));
        }

        // Only the first photo's large URL is shown; with no photos the image view keeps what it
        // showed before, as do the text views below whose source field is null.
        if (order.ext.photos != null && order.ext.photos.size() > 0) {
            PHOTO photo = order.ext.photos.get(0);
            imageLoader.displayImage(photo.large, img, GaibianjiaApp.options);
        }
        if (order.ext.name != null) {
            decorationName.setText(order.ext.name);
        }
        if (order.ext.area != null) {
            // The area string gets a unit suffix rendered as HTML, so "120" becomes
            // "120m<small><sup>2</sup></small>" and shows as 120 with m and a small raised 2.
            area.setText(Html.fromHtml(order.ext.area + "m<small><sup>2</sup></small>"));
        }
        if (order.ext.house_layout.name != null) {
            layout.setText(order.ext.house_layout.name);
        }

        if (order.ext.style.name != null) {
            style.setText(order.ext.style.name);
        }

        if (order.total_fee != null) {
            price.setText("总额：" + Util.addComma(order.total_fee) + "元");
        }

        // Both listeners are replaced on every bind, and the anonymous classes capture the order
        // parameter, so a tap always acts on the most recently bound order.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                // The detail screen is given only the order id, under the key "order_id".
                intent.putExtra("order_id", order.id);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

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
                        // This only sends the request; the status text changes later, when
                        // OnMessageResponse sees the cancel reply.
                        orderModel.orderCancel(order.id);
                        myDialog.dismiss();
                    }
                });
                myDialog.show();
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Replies are told apart by URL suffix alone; the JSON body and the AjaxStatus are not
        // read.
        if (url.endsWith(ApiInterface.ORDER_CANCEL)) {
            orderStatus.setText("已取消");
            orderStatus.setTextColor(Color.parseColor("#9d9999"));
            cancle.setVisibility(GONE);
        }
    }

    /**
     * Called by the bus while the row is registered; each event is cast to Message.
     */
    public void onEvent(Object event) {
        Message message = (Message) event;
        // message 6 carries the id of a cancelled order
        if (message.what == 6) {
            String order_id = (String) message.obj;
            // Ids are compared as strings against the bound order, so bindData must have run
            // before an event arrives.
            if (order.id.equals(order_id)) {
                orderStatus.setText("已取消");
                orderStatus.setTextColor(Color.parseColor("#9d9999"));
                cancle.setVisibility(GONE);
            }
        }
    }

}
