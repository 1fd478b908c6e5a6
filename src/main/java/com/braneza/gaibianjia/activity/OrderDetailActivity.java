/*
 * Shows one order, fetched by the id passed in the intent, in a pull-to-refresh list. A header
 * shows the status, price, contact and plan. The rows are package summaries, and a footer shows
 * dates, amounts and tiles that open related screens. onCreate binds the views and starts the
 * first order request. OnMessageResponse fills the screen when the order-info reply arrives,
 * storing the result in the order field. The cancel dialog, pay button, footer tiles and onEvent
 * all read that field afterwards, so they depend on a response having arrived. EventBus messages
 * trigger a re-fetch or open a package's detail screen, and the payment-list reply opens the pay
 * screen.
 */
package com.braneza.gaibianjia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.Utils.Utils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.model.HttpApi;
import com.ZalteZa.model.HttpApiResponse;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.Util;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;
import com.braneza.feed.activity.DiaryListActivity;
import com.braneza.gaibianjia.GaibianjiaApp;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.adapter.PackeageAdapter;
import com.braneza.gaibianjia.model.OrderModel;
import com.braneza.gaibianjia.model.OrderPaymentModel;
import com.braneza.gaibianjia.protocol.CONTRACT;
import com.braneza.gaibianjia.protocol.DECORATION_SERVICE;
import com.braneza.gaibianjia.protocol.ENUM_DECORATION_SERVICE_TYPE;
import com.braneza.gaibianjia.protocol.ENUM_ORDER_STATUS;
import com.braneza.gaibianjia.protocol.ORDER;
import com.braneza.gaibianjia.protocol.ORDER_DECORATION_SERVICE;
import com.braneza.gaibianjia.protocol.OrderCancelApi;
import com.braneza.gaibianjia.protocol.OrderInfoApi;
import com.braneza.gaibianjia.protocol.OrderPaymentsApi;
import com.braneza.gaibianjia.protocol.PACKAGE_ITEM;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives order replies through OnMessageResponse, the payment-list reply through OnHttpResponse,
 * pulls through onRefresh, and footer taps through onClick.
 */
public class OrderDetailActivity extends BaseActivity implements BusinessResponse, IXListViewListener,HttpApiResponse,View.OnClickListener {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Request code for the evaluation screen; onActivityResult matches it to decide whether to
     * refresh.
     */
    private static final int EVALUATION = 1;


    /**
     * Intent extra key; when its value is true the bottom bar is hidden in onCreate and again
     * after every order reply.
     */
    public static final String ORDER_READ_ONLY = "ORDER_READ_ONLY";

    private XListView orderDetail;
	private OrderModel orderModel;

    private OrderPaymentModel orderPaymentModel;
	private View headView;
	private View footView;
	private TextView order_status;
	private ImageView img;
	private TextView name, style, house_layouts, area, buildings;
    // 小区和户型间竖线
    private View house_layouts_line;
    // 风格和面积间竖线
    private View area_line;
	private TextView price;
	private TextView consignnee_name, consignnee_number, consignnee_address;
	private LinearLayout decoration_plan;
	private Button cancle, pay;
	private String order_id;
	/**
	 * Last loaded order, assigned only when the order-info reply carries a non-null order; it
	 * stays null until then.
	 */
	private ORDER order;

	private ImageView mBack;
	private TextView mTitle;
	private TextView order_sn;
	private TextView confirm_time;
	private TextView payed_time;
	private TextView discount;
	private TextView discout_price;
	private TextView real_price;
	private TextView payed_price;
	private TextView real_pricing;
	private TextView price_info;
	private PackeageAdapter packeageAdapter;
	private LinearLayout bottom;
    private LinearLayout payed_price_layout;
    private LinearLayout promo_code_layout;

    /**
     * Read once in onCreate from ORDER_READ_ONLY, defaulting to false.
     */
    private boolean isReadOnly;

    /**
     * 设计方案
     */
    private LinearLayout mDesignLayout;
    /**
     * 装修团队
     */
    private LinearLayout mTeamLayout;
    /**
     * 电子合同
     */
    private LinearLayout mEcontractLayout;
    /**
     * 好货
     */
    private LinearLayout mProductLayout;
    /**
     * 售后保障
     */
    private LinearLayout mAfterSaleLayout;
    /**
     * 投诉建议
     */
    private LinearLayout mComplainLayout;
    /**
     * 装修日记
     */
    private LinearLayout mDecorateDiaryLayout;
    /**
     * 评价装修公司
     */
    private LinearLayout mEvaluationLayout;

    private ImageView mEvaluationIcon;
    private ImageView mComplainIcon;
    private ImageView mAfterSaleIcon;

    /**
     * 电子合同
     */
    private CONTRACT mContract;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);

		// Order id from the "id" extra; every re-fetch and several footer screens use it.
		order_id = getIntent().getStringExtra("id");

		orderModel = new OrderModel(this);

        orderPaymentModel = new OrderPaymentModel(this);
		// The listener is registered before the first request, so the reply reaches
		// OnMessageResponse.
		orderModel.addResponseListener(this);
		// The first request passes true, while refreshes and EventBus re-fetches pass false.
		orderModel.orderInfo(order_id, true);

        isReadOnly = getIntent().getBooleanExtra(ORDER_READ_ONLY, false);

		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mTitle.setText("订单详情");
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		orderDetail = (XListView) findViewById(R.id.order_detail);

		// Header and footer are inflated without a parent, so their child views are looked up
		// through headView and footView rather than the activity's findViewById.
		headView = getLayoutInflater().inflate(R.layout.my_order_detail_head, null);

		footView = getLayoutInflater().inflate(R.layout.my_order_detail_foot, null);

		bottom = (LinearLayout) findViewById(R.id.bottom);

		orderDetail.addHeaderView(headView);
		orderDetail.addFooterView(footView);
		// Header and footer are attached before any adapter is set, as older ListView versions
		// require; the real adapter is set once the order arrives.
		orderDetail.setAdapter(null);
		orderDetail.setPullRefreshEnable(true);
		// The listener id is 0, and onRefresh ignores it.
		orderDetail.setXListViewListener(this, 0);
		// Load-more is hidden because the list only supports pulling to refresh.
		orderDetail.loadMoreHide();

		/*** 查找头部资源 **/

		order_status = (TextView) headView.findViewById(R.id.status);
		price = (TextView) headView.findViewById(R.id.price);

		consignnee_name = (TextView) headView.findViewById(R.id.consignnee_name);
		consignnee_number = (TextView) headView.findViewById(R.id.consignnee_number);

		consignnee_address = (TextView) headView.findViewById(R.id.consignnee_address);
		buildings = (TextView) headView.findViewById(R.id.building);
		name = (TextView) headView.findViewById(R.id.name);
		style = (TextView) headView.findViewById(R.id.style);
		house_layouts = (TextView) headView.findViewById(R.id.house_layouts);
        house_layouts_line = headView.findViewById(R.id.house_layouts_line);
		area = (TextView) headView.findViewById(R.id.area);
        area_line = headView.findViewById(R.id.area_line);
		img = (ImageView) headView.findViewById(R.id.img);

		decoration_plan = (LinearLayout) findViewById(R.id.decoration_plan);
		decoration_plan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		/*** 查找尾部资源 **/

		order_sn = (TextView) footView.findViewById(R.id.order_sn);
		confirm_time = (TextView) footView.findViewById(R.id.confirm_time);
		payed_time = (TextView) footView.findViewById(R.id.paid_time);
		discount = (TextView) footView.findViewById(R.id.discount);
		discout_price = (TextView) footView.findViewById(R.id.discout_price);
		real_price = (TextView) footView.findViewById(R.id.real_price);
		payed_price = (TextView) footView.findViewById(R.id.payed_price);
        payed_price_layout = (LinearLayout) footView.findViewById(R.id.payed_price_layout);
		real_pricing = (TextView) footView.findViewById(R.id.real_pricing);
		price_info = (TextView) footView.findViewById(R.id.price_info);
        promo_code_layout = (LinearLayout) footView.findViewById(R.id.promo_code_layout);

        mDesignLayout = (LinearLayout) footView.findViewById(R.id.order_detail_design);
        mTeamLayout = (LinearLayout) footView.findViewById(R.id.order_detail_team);
        mEcontractLayout = (LinearLayout) footView.findViewById(R.id.order_detail_electronic_contract);
        mProductLayout = (LinearLayout) footView.findViewById(R.id.order_detail_product);
        mAfterSaleLayout = (LinearLayout) footView.findViewById(R.id.order_detail_after_sale);
        mComplainLayout = (LinearLayout) footView.findViewById(R.id.order_detail_complain);
        mDecorateDiaryLayout = (LinearLayout) footView.findViewById(R.id.order_detail_decorate_diary);
        mEvaluationLayout = (LinearLayout) footView.findViewById(R.id.order_detail_evaluation);

        mEvaluationIcon = (ImageView) footView.findViewById(R.id.order_detail_evaluation_icon);
        mComplainIcon = (ImageView) footView.findViewById(R.id.order_detail_complaint_icon);
        mAfterSaleIcon = (ImageView) footView.findViewById(R.id.order_detail_after_sale_icon);

        // Only these tiles get a listener up front; after-sale, evaluation and complaint get
        // theirs in OnMessageResponse, depending on the order status.
        mDesignLayout.setOnClickListener(this);
        mTeamLayout.setOnClickListener(this);
        mEcontractLayout.setOnClickListener(this);
        mProductLayout.setOnClickListener(this);
        mDecorateDiaryLayout.setOnClickListener(this);

        payed_price_layout.setOnClickListener(this);

		cancle = (Button) findViewById(R.id.cancle);
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A confirmation dialog; the positive button sends the cancel request with the
				// loaded order's id, and the reply is handled in the cancel branch of
				// OnMessageResponse.
				final MyDialog myDialog = new MyDialog(OrderDetailActivity.this, "是否取消订单");
				myDialog.negative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
					}
				});
				myDialog.positive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						orderModel.orderCancel(order.id);
						myDialog.dismiss();
					}
				});
				myDialog.show();
			}
		});

		pay = (Button) findViewById(R.id.pay);
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The payment model needs the order id set before the request; the payment list
                // comes back through OnHttpResponse.
                orderPaymentModel.order_id = order.id;
                orderPaymentModel.paymens(OrderDetailActivity.this);
			}
		});

		// Subscribes onEvent to the default bus; onDestroy unsubscribes.
		EventBus.getDefault().register(this);
		// Hides the bar immediately so a read-only view never shows it while the first request is
		// pending.
		if(isReadOnly) {
			bottom.setVisibility(View.GONE);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(OrderInfoApi.apiURI)) {
			// Ends the pull header and footer animations, whether this reply came from the first
			// load or a refresh.
			orderDetail.stopRefresh();
			orderDetail.stopLoadMore();
            // Only an owner (is_owner 1) gets all eight tiles; anyone else sees just diary, design
            // and team.
            if(orderModel.order.is_owner != 1) {
                mDecorateDiaryLayout.setVisibility(View.VISIBLE);
                mDesignLayout.setVisibility(View.VISIBLE);
                mTeamLayout.setVisibility(View.VISIBLE);
                mEcontractLayout.setVisibility(View.GONE);
                mProductLayout.setVisibility(View.GONE);
                mAfterSaleLayout.setVisibility(View.GONE);
                mComplainLayout.setVisibility(View.GONE);
                mEvaluationLayout.setVisibility(View.GONE);
            } else {
                mDecorateDiaryLayout.setVisibility(View.VISIBLE);
                mDesignLayout.setVisibility(View.VISIBLE);
                mTeamLayout.setVisibility(View.VISIBLE);
                mEcontractLayout.setVisibility(View.VISIBLE);
                mProductLayout.setVisibility(View.VISIBLE);
                mAfterSaleLayout.setVisibility(View.VISIBLE);
                mComplainLayout.setVisibility(View.VISIBLE);
                mEvaluationLayout.setVisibility(View.VISIBLE);
            }
			if (orderModel.order != null) {
				orderDetail.setVisibility(View.VISIBLE);
				// Each loaded reply hides the bottom bar; the status branches below only toggle
				// the cancel and pay buttons.
				bottom.setVisibility(View.GONE);
				order = orderModel.order;
                // This relies on the numeric order of status values: any value at or above DONE
                // makes after-sale and evaluation tappable with their normal icons. A lower value
                // detaches the listeners and uses the _2 icons.
                if(order.status >= ENUM_ORDER_STATUS.DONE.value()) {
                    mAfterSaleLayout.setOnClickListener(this);
                    mEvaluationLayout.setOnClickListener(this);
                    mAfterSaleIcon.setImageResource(R.drawable.f2_after_sale);
                    mEvaluationIcon.setImageResource(R.drawable.f2_evaluation);
                }
                else {
                    mAfterSaleLayout.setOnClickListener(null);
                    mEvaluationLayout.setOnClickListener(null);
                    mAfterSaleIcon.setImageResource(R.drawable.f2_after_sale_2);
                    mEvaluationIcon.setImageResource(R.drawable.f2_evaluation_2);
                }
                // Complaints work the same way, but the threshold is DECORATE_PENDING, so they
                // open earlier than after-sale and evaluation.
                if(order.status >= ENUM_ORDER_STATUS.DECORATE_PENDING.value()) {
                    mComplainLayout.setOnClickListener(this);
                    mComplainIcon.setImageResource(R.drawable.f2_complaint_suggest);
                }
                else {
                    mComplainIcon.setImageResource(R.drawable.f2_complaint_suggest_2);
                    mComplainLayout.setOnClickListener(null);
                }
				// Maps each known status value to a label. Only CREATED shows the cancel and pay
				// buttons. A value matching no branch leaves the label and buttons as the previous
				// reply set them.
				if (order.status == ENUM_ORDER_STATUS.UNKOWN.value()) {
					order_status.setText("状态未知");
					cancle.setVisibility(View.GONE);
					pay.setVisibility(View.GONE);
					bottom.setVisibility(View.GONE);

				} else if (order.status == ENUM_ORDER_STATUS.CREATED.value()) {
					order_status.setText("待付订金");
					cancle.setVisibility(View.VISIBLE);
					pay.setVisibility(View.VISIBLE);
					bottom.setVisibility(View.GONE);
				} else if (order.status == ENUM_ORDER_STATUS.CANCELLED.value()) {
					order_status.setText("已取消");
					cancle.setVisibility(View.GONE);
					pay.setVisibility(View.GONE);
					bottom.setVisibility(View.GONE);
				} else if (order.status == ENUM_ORDER_STATUS.FAILED.value()) {
					order_status.setText("预约失败");
					cancle.setVisibility(View.GONE);
					pay.setVisibility(View.GONE);
					bottom.setVisibility(View.GONE);
				} else if (order.status == ENUM_ORDER_STATUS.CONTRACT_PENDING.value()) {
					order_status.setText("待签合同");
					cancle.setVisibility(View.GONE);
					pay.setVisibility(View.GONE);
					bottom.setVisibility(View.GONE);
				} else if (order.status == ENUM_ORDER_STATUS.DECORATE_PREPARING.value()) {
					order_status.setText("等待装修");
					cancle.setVisibility(View.GONE);
					pay.setVisibility(View.GONE);
					bottom.setVisibility(View.GONE);
				} else if (order.status == ENUM_ORDER_STATUS.DECORATE_PENDING.value()) {
					order_status.setText("正在装修");
					cancle.setVisibility(View.GONE);
					pay.setVisibility(View.GONE);
					bottom.setVisibility(View.GONE);
				} else if (order.status == ENUM_ORDER_STATUS.DECORATE_SHUTDOWN.value()) {
					order_status.setText("停工");
					cancle.setVisibility(View.GONE);
					pay.setVisibility(View.GONE);
					bottom.setVisibility(View.GONE);
				} else if (order.status == ENUM_ORDER_STATUS.DONE.value()) {
					order_status.setText("装修完成");
					cancle.setVisibility(View.GONE);
					pay.setVisibility(View.GONE);
					bottom.setVisibility(View.GONE);
				} else if (order.status == ENUM_ORDER_STATUS.IN_MAINTENANCE.value()) {
					order_status.setText("保修期内");
					cancle.setVisibility(View.GONE);
					pay.setVisibility(View.GONE);
					bottom.setVisibility(View.GONE);
				} else if (order.status == ENUM_ORDER_STATUS.OUT_MAINTENANCE.value()) {
					order_status.setText("保修期外");
					cancle.setVisibility(View.GONE);
					pay.setVisibility(View.GONE);
					bottom.setVisibility(View.GONE);
				}
				// The check is on price, but the text shown is total_fee with thousands separators
				// added.
				if (order.price != null) {
					price.setText(Util.addComma(order.total_fee));
				}
				if (order.consignee.name != null) {
					consignnee_name.setText("联系人：" + order.consignee.name);
				}
				if (order.consignee.phone != null) {
					consignnee_number.setText("联系电话：" + order.consignee.phone);
				}
				// City, building and address are joined with no separator; only city and address
				// are checked for null.
				if (order.consignee.city != null && order.consignee.address != null) {
					consignnee_address.setText(order.consignee.city + order.consignee.building + order.consignee.address);
				}

				// When effectpic is empty, no load is started and the ImageView keeps its previous
				// content.
				if (order.ext.planinfo.effectpic != null && order.ext.planinfo.effectpic.length() > 0) {
					imageLoader.displayImage(order.ext.planinfo.effectpic, img, GaibianjiaApp.options);
				}
				if (!TextUtils.isEmpty(order.ext.planinfo.name)) {
					name.setText(order.ext.planinfo.name);
				}
				if (!TextUtils.isEmpty(order.ext.planinfo.area)) {
					// Renders the area as HTML with a superscript 2; for example, "89" shows as 89
					// m².
					area.setText(Html.fromHtml(order.ext.planinfo.area+"m<small><sup>2</sup></small>"));
                    area.setVisibility(View.VISIBLE);
                    area_line.setVisibility(View.VISIBLE);
				}
                else {
                    area.setVisibility(View.GONE);
                    area_line.setVisibility(View.GONE);
                }
				if (!TextUtils.isEmpty(order.ext.planinfo.layout)) {
					house_layouts.setText(order.ext.planinfo.layout);
					house_layouts.setVisibility(View.VISIBLE);
                    house_layouts_line.setVisibility(View.VISIBLE);
				}
                else {
                    house_layouts.setVisibility(View.GONE);
                    house_layouts_line.setVisibility(View.GONE);
                }
				// This runs after the area block and sets area_line again, so style alone decides
				// its final visibility. For example, area "89" with an empty style leaves the line
				// hidden.
				if (!TextUtils.isEmpty(order.ext.planinfo.style)) {
					style.setText(order.ext.planinfo.style);
                    area_line.setVisibility(View.VISIBLE);
				}
                else {
                    area_line.setVisibility(View.GONE);
                }
				if (!TextUtils.isEmpty (order.ext.planinfo.building)) {
					buildings.setText(order.ext.planinfo.building);
				}
				if(!TextUtils.isEmpty (order.ext.planinfo.address)) {
					// The address is appended straight after the building text with no separator.
					buildings.append(order.ext.planinfo.address);
				}
                if (order.sn != null) {
                    order_sn.setText("订单号：" + order.sn);
                }
				if (!TextUtils.isEmpty(order.created_at)) {
					confirm_time.setText("下单时间：" + order.created_at);
				}
				if (!TextUtils.isEmpty(order.paid_at)) {
					payed_time.setVisibility(View.VISIBLE);
					payed_time.setText("付款时间：" + order.paid_at);
				}
				else {
					payed_time.setVisibility(View.GONE);
				}
				// The promo row is shown only when a promo code exists; otherwise the whole layout
				// is removed.
				if(!TextUtils.isEmpty(order.promo_code)) {
					promo_code_layout.setVisibility(View.VISIBLE);
					discount.setText(order.promo_code);
				} else {
                    promo_code_layout.setVisibility(View.GONE);
                }
				if(!TextUtils.isEmpty(order.promo_amount)) {
					discout_price.setText("-￥" + order.promo_amount);
				}
				if(!TextUtils.isEmpty(order.total_fee)) {
					// Amount strings go through Utils.formatBalance before the 元 suffix is added.
					real_price.setText(Utils.formatBalance(order.total_fee) + "元");
				}
				if(!TextUtils.isEmpty(order.paid_price)) {
					payed_price.setText(Utils.formatBalance(order.paid_price) + "元");
				}
				if(!TextUtils.isEmpty(order.deposit)) {
					real_pricing.setText("￥" + Utils.formatBalance(order.deposit));
				}
				// The condition checks total_fee and deposit, but the total shown is formatted
				// from order.price.
				if(!TextUtils.isEmpty(order.total_fee) && !TextUtils.isEmpty(order.deposit)) {
					price_info.setText("总价：￥" + Utils.formatBalance(order.price));

				}
				/*** 套餐填充 **/
				ArrayList<ORDER_DECORATION_SERVICE> list = new ArrayList<ORDER_DECORATION_SERVICE>();
				for (int i = 0; i < order.ext.services.size(); i++) {
					DECORATION_SERVICE decoration_service = order.ext.services.get(i);
					// 套餐
					if (decoration_service.category.type == ENUM_DECORATION_SERVICE_TYPE.ZHUCAI.value()
                            || decoration_service.category.type == ENUM_DECORATION_SERVICE_TYPE.JIAJU.value()
                            || decoration_service.category.type == ENUM_DECORATION_SERVICE_TYPE.JIADIAN.value()) {

						if (decoration_service.groups.size() > 0) {
							ORDER_DECORATION_SERVICE orderDecoration = new ORDER_DECORATION_SERVICE();
							orderDecoration.category = decoration_service.category;
							orderDecoration.group_name = decoration_service.groups.get(0).name;
							orderDecoration.group_id = decoration_service.groups.get(0).id;
							orderDecoration.price = decoration_service.groups.get(0).current_price;
							list.add(orderDecoration);
						}


					} else if (decoration_service.category.type == ENUM_DECORATION_SERVICE_TYPE.PRODUCT.value()) {
						// Sums unit price times count over the package items. For example, items
						// of "120.5"×2 and "30"×1 give 271.0, stored as the string "271.0". An
						// unparseable price throws NumberFormatException.
						double price_total = 0;
						for (int j = 0; j < decoration_service.packages.items.size(); j++) {
							PACKAGE_ITEM item = decoration_service.packages.items.get(j);
							price_total = price_total + Double.parseDouble(item.product.price) * item.count;
						}
						ORDER_DECORATION_SERVICE orderDecoration = new ORDER_DECORATION_SERVICE();
						orderDecoration.category = decoration_service.category;
						orderDecoration.price = price_total + "";
						// count is the number of item lines, not the sum of their quantities.
						orderDecoration.count = decoration_service.packages.items.size();
						list.add(orderDecoration);

					} else if (decoration_service.category.type == ENUM_DECORATION_SERVICE_TYPE.BASIC.value()) {
						ORDER_DECORATION_SERVICE orderDecoration = new ORDER_DECORATION_SERVICE();
						orderDecoration.category = decoration_service.category;
						// A basic service takes its price straight from its package's
						// current_price.
						orderDecoration.price = decoration_service.packages.current_price;
						list.add(orderDecoration);
					}
				}

				// A fresh adapter is built on every reply, so a refresh replaces all previous
				// rows.
				packeageAdapter = new PackeageAdapter(this, list);
				orderDetail.setAdapter(packeageAdapter);
			}

			// Re-applied here because the status branches above may have changed the bar's
			// visibility.
			if(isReadOnly) {
				bottom.setVisibility(View.GONE);
			}

            // The contract is kept for the e-contract tile; when the reply has none, the earlier
            // value stays.
            if(order.contract != null) {
                mContract = order.contract;
            }
		} else if (url.endsWith(OrderCancelApi.apiURI)) {
			// Updates the screen locally instead of re-fetching, then posts message what 6 with
			// the order id for other subscribers. This activity's onEvent does not act on 6.
			order_status.setText("已取消");
			cancle.setVisibility(View.GONE);
			bottom.setVisibility(View.GONE);

			Message msg = new Message();
			msg.obj = order.id;
			msg.what = 6;
			EventBus.getDefault().post(msg);
		}
	}

	@Override
	public void onRefresh(int id) {
		// A pull re-fetches the same order with false; the reply arrives again in
		// OnMessageResponse.
		orderModel.orderInfo(order_id, false);
	}

	@Override
	public void onLoadMore(int id) {

	}

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Only the payment-list reply is handled. An empty list does nothing. The whole order is
        // passed under the "id" key along with the payments.
        if (api.getClass().equals(OrderPaymentsApi.class)) {
            if (orderPaymentModel.payments.size() > 0) {
                Intent intent = new Intent(OrderDetailActivity.this, PayAcvitiy.class);
                intent.putExtra("id", order);
                intent.putExtra("payments", orderPaymentModel.payments);
                intent.putExtra("is_pay_list", true);

                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Every event is cast to Message. what 10 re-fetches the order; what 16 carries a tapped
	 * adapter row and opens the matching service's detail screen.
	 */
	public void onEvent(Object event) {
		Message message = (Message) event;
		if(message.what == 10) {
			orderModel.orderInfo(order_id, false);
		}else if(message.what == 16){
			ORDER_DECORATION_SERVICE orderDecorationService = (ORDER_DECORATION_SERVICE) message.obj;
			if(orderDecorationService.category.type == ENUM_DECORATION_SERVICE_TYPE.ZHUCAI.value()
                || orderDecorationService.category.type == ENUM_DECORATION_SERVICE_TYPE.JIAJU.value()
                || orderDecorationService.category.type == ENUM_DECORATION_SERVICE_TYPE.JIADIAN.value()){
				// Finds the service whose first group id matches the row's group_id; the first
				// match opens the package screen and returns, and if none matches nothing happens.
				DECORATION_SERVICE decorationService = null;
				for(int i=0;i<order.ext.services.size();i++) {
					decorationService = order.ext.services.get(i);
					if((decorationService.category.type == ENUM_DECORATION_SERVICE_TYPE.ZHUCAI.value()
                            || decorationService.category.type == ENUM_DECORATION_SERVICE_TYPE.JIAJU.value()
                            || decorationService.category.type == ENUM_DECORATION_SERVICE_TYPE.JIADIAN.value())
                            && decorationService.groups.size() > 0
                            && orderDecorationService.group_id.equals(decorationService.groups.get(0).id)){
						Intent intent = new Intent(OrderDetailActivity.this, ConfirmOrderPackageActivity.class);
						intent.putExtra("groups", decorationService.groups.get(0));
						startActivity(intent);
						overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
						return;
					}
				}
			}else if(orderDecorationService.category.type == ENUM_DECORATION_SERVICE_TYPE.PRODUCT.value()){
				// Product rows are not matched by id; the first PRODUCT service in the order is
				// opened with its item list.
				DECORATION_SERVICE decorationService = null;
				for(int i=0;i<order.ext.services.size();i++) {
					decorationService = order.ext.services.get(i);
					if(decorationService.category.type == ENUM_DECORATION_SERVICE_TYPE.PRODUCT.value()){
						Intent intent = new Intent(OrderDetailActivity.this,ConfirmOrderProdoctsActivity.class);
						intent.putExtra("pakages", decorationService.packages.items);
						startActivity(intent);
						overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
						return;
					}
				}

			}else if(orderDecorationService.category.type == ENUM_DECORATION_SERVICE_TYPE.BASIC.value()){
				// Basic rows likewise open the first BASIC service, passing the whole service
				// object.
				DECORATION_SERVICE decorationService = null;
				for(int i=0;i<order.ext.services.size();i++) {
					decorationService = order.ext.services.get(i);
					if(decorationService.category.type == ENUM_DECORATION_SERVICE_TYPE.BASIC.value()){
						Intent intent = new Intent(OrderDetailActivity.this, ConfirmOrderBasicActivity.class);
						intent.putExtra("DECORATION_SERVICE",decorationService);
						startActivity(intent);
						overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
						return;
					}
				}
			}
		}
	}

    @Override
    public void onClick(View v) {
        // Each tile opens its screen with data from the loaded order or with order_id. Evaluation
        // is the only tile started for a result.
        switch (v.getId()) {
            case R.id.order_detail_design:
                Intent designsIntent = new Intent(this, DesignsActivity.class);
                designsIntent.putExtra("Designs", order.designs);
                startActivity(designsIntent);
                break;
            case R.id.order_detail_team:
                Intent intent = new Intent(this, TeamListActivity.class);
                intent.putExtra("ORDER_ID", order_id);
                startActivity(intent);
                break;
            case R.id.order_detail_evaluation:
                Intent evaluationIntent = new Intent(OrderDetailActivity.this, EvaluationTeamActivity.class);
                evaluationIntent.putExtra("ORDER_ID", order_id);
                evaluationIntent.putExtra("EngineerList", order.teams);
                evaluationIntent.putExtra("COMMENTLIST", order.comment);
                // The result comes back in onActivityResult under the EVALUATION request code.
                startActivityForResult(evaluationIntent, EVALUATION);
                break;
            case R.id.order_detail_product:
                Intent materiallist = new Intent(OrderDetailActivity.this, MaterialListActivity.class);
                materiallist.putExtra("Materiallist", order.products);
                startActivity(materiallist);
                break;
            case R.id.order_detail_decorate_diary:
                Intent decorateDiaryIntent = new Intent(OrderDetailActivity.this, DiaryListActivity.class);
                decorateDiaryIntent.putExtra("ORDER_ID", order_id);
                startActivity(decorateDiaryIntent);
                break;
            case R.id.order_detail_electronic_contract:
                Intent econtractIntent = new Intent(OrderDetailActivity.this, EcontractActivity.class);
                econtractIntent.putExtra("ECONTRACT", mContract);
                startActivity(econtractIntent);
                break;
            case R.id.order_detail_after_sale:
                Intent afterSaleIntent = new Intent(OrderDetailActivity.this, AfterSaleActivity.class);
                // After-sale and complaint open the same screen; the isRepair flag tells them
                // apart.
                afterSaleIntent.putExtra("isRepair", true);
                afterSaleIntent.putExtra("ORDERID", order_id);
                startActivity(afterSaleIntent);
                break;
            case R.id.order_detail_complain:
                Intent suggestionIntent = new Intent(OrderDetailActivity.this, AfterSaleActivity.class);
                suggestionIntent.putExtra("isRepair", false);
                suggestionIntent.putExtra("ORDERID", order_id);
                startActivity(suggestionIntent);
                break;
            case R.id.payed_price_layout:
                Intent payedPriceIntent = new Intent(this, PayedPriceListActivity.class);
                payedPriceIntent.putExtra("ORDER_ID", order_id);
                startActivity(payedPriceIntent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful evaluation starts a header refresh on the list; a cancelled one changes
        // nothing.
        if(requestCode == EVALUATION && resultCode == RESULT_OK) {
            orderDetail.startHeaderRefresh();
        }
    }
}
