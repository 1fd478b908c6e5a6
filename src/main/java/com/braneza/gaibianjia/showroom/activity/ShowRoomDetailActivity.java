/*
 * Shows one decoration plan, whose id arrives in the "DECORATION_PLAN" intent extra. onCreate
 * wires the header, the list and the buttons, then asks DecorationModel to fetch the plan, and
 * OnMessageResponse fills the views when the plan-info reply arrives. The model is the shared
 * state: its plan, chosen basic service id, chosen groups and chosen package items are changed by
 * EventBus messages in onEvent, and the booking click reads them to build ORDER_DECORATION_SERVICE
 * entries for ConfirmOrderActivity. Favourite and unfavourite replies update the plan's flag and
 * count locally, redraw the star and post the plan id on the bus. The activity registers on the
 * bus in onCreate and unregisters in finish and onDestroy.
 */
package com.braneza.gaibianjia.showroom.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.activity.WebViewActivity;
import com.ZalteZa.model.BeeQuery;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.activity.ConfirmOrderActivity;
import com.braneza.gaibianjia.activity.PhotosActivity;
import com.braneza.gaibianjia.adapter.PlanInfoAdapter;
import com.braneza.gaibianjia.protocol.BUILDING;
import com.braneza.gaibianjia.protocol.DECORATION_SERVICE;
import com.braneza.gaibianjia.protocol.DECORATION_SERVICE_CATEGORY;
import com.braneza.gaibianjia.protocol.DECORATION_SERVICE_GROUP;
import com.braneza.gaibianjia.protocol.ENUM_DECORATION_SERVICE_TYPE;
import com.braneza.gaibianjia.protocol.ORDER_DECORATION_SERVICE;
import com.braneza.gaibianjia.protocol.OWNER;
import com.braneza.gaibianjia.protocol.PACKAGE;
import com.braneza.gaibianjia.protocol.PACKAGE_ITEM;
import com.braneza.gaibianjia.protocol.PRICE_RANGE;
import com.braneza.gaibianjia.protocol.PlanFavoriteApi;
import com.braneza.gaibianjia.protocol.PlanInfoApi;
import com.braneza.gaibianjia.protocol.PlanUnfavoriteApi;
import com.braneza.gaibianjia.showroom.adapter.RoomServiceAdapter;
import com.braneza.gaibianjia.showroom.model.DecorationModel;
import com.braneza.gaibianjia.showroom.view.BannerView;
import com.braneza.gaibianjia.user.acitvity.UserLoginActivity;
import com.braneza.gaibianjia.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the model's response listener and as the list's pull-to-refresh listener. The
 * load-more footer is hidden in onCreate, and onLoadMore does nothing.
 */
public class ShowRoomDetailActivity extends BaseActivity implements
		BusinessResponse, IXListViewListener {
	
	/**
	 * Header row inflated from showroom_detail_header and added above the list. The plan's name,
	 * prices, counts, star, banner and service rows all live inside it, so they scroll with the
	 * list body.
	 */
	private View					mHeadView;
	/**
	 * Inflated once in onCreate with no parent. Each plan reply that has photos re-attaches it to
	 * mBannerLayout.
	 */
	private BannerView				mBannerView;
	
	private XListView				mRoomCategoryListView;
	private TextView				mRoomNameTextView;
	private TextView				mMarketPrice;
	private TextView				mRealPrice;
	private TextView				mCollectCount;
	private TextView				mBuyNow;
	/**
	 * Call button for viewing the show flat. It gets a click listener only when a number is known,
	 * and is hidden otherwise.
	 */
	private TextView				mSubscribeHouse;

	private TextView 				mHouseArea;
	private TextView 				mHouseStyle;
	private TextView 				mHouseLayout;

	private ImageView				mBackImageView;
	private TextView				mTopViewTitle;
	
	private ImageView				mStarImageView;
	private ImageView				mShare;
	private FrameLayout				mBannerLayout;
	private LinearLayout			mVRLayout;
	private TextView 				mTipsTextView;
	private TextView 				mBottomTipsTextView;
	private LinearLayout			mTipsLayout;

	private TextView				mPlanComment;

	private LinearLayout			mContent;

	private View 					mTopLayout;
	private View 					mBottomLayout;

	/**
	 * Single holder of the plan and the user's selections. onEvent changes it, and the booking
	 * click, the share click and the service rows read it.
	 */
	private DecorationModel			mDecorationModel;
	private PlanInfoAdapter 		mPlanInfoAdapter;
	private LinearLayout			mServiceLayout;

	/**
	 * Kept in a field so the listener can remove itself inside its own callback.
	 */
	private View.OnLayoutChangeListener mLayoutListener;
	private int						mScreenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showroom_detail);

		MobclickAgent.onEvent(this, "design_plan_event");

		mTopLayout = findViewById(R.id.top_layout);
		mBottomLayout = findViewById(R.id.bottom_layout);
		mLayoutListener = new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
									   int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// Removing itself first makes the body run once, on the first layout pass of the
				// bottom bar.
				mBottomLayout.removeOnLayoutChangeListener(mLayoutListener);

				Rect rectangle = new Rect();
				Window window = ShowRoomDetailActivity.this.getWindow();
				window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

			}
		};
		mBottomLayout.addOnLayoutChangeListener(mLayoutListener);

				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		mScreenHeight = metrics.heightPixels;

		mHeadView = getLayoutInflater().inflate(R.layout.showroom_detail_header, null);
		mPlanComment = (TextView) mHeadView.findViewById(R.id.plan_comment);
		mServiceLayout = (LinearLayout) mHeadView.findViewById(R.id.service_layout);
		mRoomCategoryListView = (XListView)this.findViewById(R.id.room_category_list);
		
		mDecorationModel = new DecorationModel(this);
		// The id must be set before refreshFavState and fetchPlanInfo below use it. Every later
		// refetch reuses this same id.
		mDecorationModel.mDecorationPlan.id = getIntent().getStringExtra("DECORATION_PLAN");
		mDecorationModel.addResponseListener(this);
		
		mRoomCategoryListView.addHeaderView(mHeadView);
		// No adapter is set until the plan reply supplies one. Pull-to-refresh calls onRefresh,
		// which refetches the plan.
		mRoomCategoryListView.loadMoreHide();
		mRoomCategoryListView.setAdapter(null);
		mRoomCategoryListView.setPullRefreshEnable(true);
		mRoomCategoryListView.setXListViewListener(this, 0);

		mContent = (LinearLayout)findViewById(R.id.content);
		mBannerLayout = (FrameLayout)mHeadView.findViewById(R.id.banner_layout);
		mStarImageView = (ImageView)mHeadView.findViewById(R.id.star_image);
		mBuyNow = (TextView)findViewById(R.id.subscribe_decoration);
		mSubscribeHouse = (TextView)findViewById(R.id.subscribe_house);
		mTipsLayout = (LinearLayout)findViewById(R.id.tips_layout);
		mTipsTextView = (TextView)findViewById(R.id.tips_content);
		mBottomTipsTextView = (TextView)findViewById(R.id.bottomtips_content);

		String tipsBottom = "<p><span><font color=\"#ff614e\">注：</span>预定装修需要支付一部分订金</p>";
		mBottomTipsTextView.setText(Html.fromHtml(tipsBottom));
		// The bottom tip text is prepared but starts hidden.
		mBottomTipsTextView.setVisibility(View.GONE);
		mShare = (ImageView)findViewById(R.id.share);

		mShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent it = new Intent(ShowRoomDetailActivity.this, WXEntryActivity.class);
				// The first photo's large image is sent only when the plan has photos. The title,
				// the /plans/<id> link on the API host and the text are sent in every case.
				if(mDecorationModel.mDecorationPlan.photos.size() > 0) {
					it.putExtra("share_image", mDecorationModel.mDecorationPlan.photos.get(0).large);
				}
				it.putExtra("share_title", "我家新房");
				it.putExtra("share_url", BeeQuery.hostUrl() + "/plans/" + mDecorationModel.mDecorationPlan.id);
				it.putExtra("share_content", "我在『我家新房』发一套很满意的装修方案，快来看看吧，一起享受家装之旅~");

				startActivity(it);
				overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
			}
		});

		mBuyNow.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				
				// A user who is not logged in is sent to the login screen and must tap again
				// afterwards, because the handler returns without building the order.
				if (shared.getBoolean("isLogin", false) == false) {
					Intent it = new Intent(ShowRoomDetailActivity.this, UserLoginActivity.class);
					startActivity(it);
					overridePendingTransition(R.anim.push_buttom_in,
							R.anim.push_buttom_out);
					return;
				}

				MobclickAgent.onEvent(ShowRoomDetailActivity.this, "appointment_event");

				ArrayList<ORDER_DECORATION_SERVICE> services = new ArrayList<ORDER_DECORATION_SERVICE>();
				DECORATION_SERVICE_GROUP group;
				PACKAGE_ITEM package_item;

				// The plan and the chosen basic service id travel whole. The handler then builds
				// the services list in a fixed order: the basic service if one is chosen, one
				// entry per chosen group, then a single entry for all package items.
				Intent it = new Intent(ShowRoomDetailActivity.this, ConfirmOrderActivity.class);
				it.putExtra("DECORATION_PLAN", mDecorationModel.mDecorationPlan);

				ArrayList<String> package_id_list = new ArrayList<String>();
				DECORATION_SERVICE service = null;
				int i = 0;
				int j = 0;

				it.putExtra("service", mDecorationModel.mServiceId);
				for(i = 0 ; i < mDecorationModel.mSelectedPackageItems.size(); i++) {
					package_item = mDecorationModel.mSelectedPackageItems.get(i);
					package_id_list.add(package_item.id);
				}

				// The basic entry is added only when a service id is chosen. It starts with a bare
				// BASIC category. If a plan service has the same id, the entry takes that
				// service's category and its package current_price, and the service is also sent
				// as "select_basic".
				if (!TextUtils.isEmpty(mDecorationModel.mServiceId)) {
					ORDER_DECORATION_SERVICE order_basic_service = new ORDER_DECORATION_SERVICE();

					order_basic_service.category = new DECORATION_SERVICE_CATEGORY();
					order_basic_service.category.type = ENUM_DECORATION_SERVICE_TYPE.BASIC.value();
					order_basic_service.service_id = mDecorationModel.mServiceId;
					for(j = 0 ; j < mDecorationModel.mDecorationPlan.services.size(); j++) {
						service = mDecorationModel.mDecorationPlan.services.get(j);
						if(service.id.equals(order_basic_service.service_id) ) {
							order_basic_service.category = service.category;
							order_basic_service.price = service.packages.current_price;
							it.putExtra("select_basic", service);
                            break;
						}
					}
					services.add(order_basic_service);

					for (i = 0; i < mDecorationModel.mSelectedGroups.size(); i++) {
						group = mDecorationModel.mSelectedGroups.get(i);
						for(j = 0 ; j < mDecorationModel.mDecorationPlan.services.size(); j++) {
							service = mDecorationModel.mDecorationPlan.services.get(j);
							if(service.id.equals(group.service_id) && service.category.type == ENUM_DECORATION_SERVICE_TYPE.ZHUCAI.value() ) {
								break;
							}
						}
					}
				}

				it.putExtra("package_id_list", package_id_list);
				it.putExtra("PACKAGE_LIST", mDecorationModel.mSelectedPackageItems);
				it.putExtra("groups_list", mDecorationModel.mSelectedGroups);

				ArrayList<String> group_id_list = new ArrayList<String>();
				// Each chosen group becomes a ZHUCAI entry carrying its name, its price as text,
				// its service id and its group id. It takes the category of the first plan service
				// with the same id. Group ids are also collected for the "groups" extra.
				for (i = 0; i < mDecorationModel.mSelectedGroups.size(); i++) {
					group = mDecorationModel.mSelectedGroups.get(i);
					group_id_list.add(group.id);

					ORDER_DECORATION_SERVICE order_zhucai_service = new ORDER_DECORATION_SERVICE();
					order_zhucai_service.category = new DECORATION_SERVICE_CATEGORY();
					order_zhucai_service.category.type = ENUM_DECORATION_SERVICE_TYPE.ZHUCAI.value();
					order_zhucai_service.group_name = group.name;
					order_zhucai_service.price = group.current_price + "";
					order_zhucai_service.service_id = group.service_id;
					order_zhucai_service.group_id = group.id;

					for(j = 0 ; j < mDecorationModel.mDecorationPlan.services.size(); j++) {
						service = mDecorationModel.mDecorationPlan.services.get(j);
						if(service.id.equals(group.service_id) ) {
							order_zhucai_service.category = service.category;
                            break;
						}
					}
					services.add(order_zhucai_service);
				}

				// All package items collapse into one PRODUCT entry. Its count is the number of
				// items, and its price is the sum of product price times item count. For example,
				// items priced "100" x2 and "50.5" x1 give count 2 and price "250.5". A price that
				// is not numeric makes Double.parseDouble throw, which ends the click before the
				// screen opens.
				if(package_id_list.size() > 0) {
					ORDER_DECORATION_SERVICE order_product_service = new ORDER_DECORATION_SERVICE();
					order_product_service.category = new DECORATION_SERVICE_CATEGORY();
					order_product_service.category = new DECORATION_SERVICE_CATEGORY();
					order_product_service.category.type = ENUM_DECORATION_SERVICE_TYPE.PRODUCT.value();
					order_product_service.count = package_id_list.size();
					double zhuangshi_price_count = 0;
					for(i = 0 ; i < mDecorationModel.mSelectedPackageItems.size(); i++) {
						package_item = mDecorationModel.mSelectedPackageItems.get(i);
						zhuangshi_price_count += Double.parseDouble(package_item.product.price) * package_item.count;
					}
					order_product_service.price = new StringBuilder().append(zhuangshi_price_count).append("").toString();

					// The category is replaced by the first plan service of PRODUCT type, if any,
					// so the entry carries the server's category object instead of the bare one.
					for(i = 0 ; i < mDecorationModel.mDecorationPlan.services.size(); i++) {
						service = mDecorationModel.mDecorationPlan.services.get(i);
						if(service.category.type == ENUM_DECORATION_SERVICE_TYPE.PRODUCT.value() ) {
							order_product_service.category = service.category;
                            break;
						}
					}
					services.add(order_product_service);
				}

				it.putExtra("services", services);
				it.putExtra("groups", group_id_list);

				startActivity(it);
			}
		});

		// Tapping the banner opens the full photo list, not only the page shown.
		mBannerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(ShowRoomDetailActivity.this, PhotosActivity.class);
				it.putExtra("photos", mDecorationModel.mDecorationPlan.photos);
				startActivity(it);
			}
		});

		mBannerView = (BannerView) getLayoutInflater().inflate(R.layout.news_banner, null);
		
		mRoomNameTextView = (TextView)mHeadView.findViewById(R.id.showroom_name);
		mMarketPrice = (TextView)mHeadView.findViewById(R.id.market_price);
		mRealPrice = (TextView)mHeadView.findViewById(R.id.real_price);
		mCollectCount = (TextView)mHeadView.findViewById(R.id.collect_count);
		
		mHouseLayout = (TextView) mHeadView.findViewById(R.id.house_layout);
		mHouseArea = (TextView) mHeadView.findViewById(R.id.house_area);
		mHouseStyle = (TextView) mHeadView.findViewById(R.id.house_style);

		mVRLayout = (LinearLayout) findViewById(R.id.vr_layout);
		// The VR row opens vr_url in a web view. OnMessageResponse shows this row only when vr_url
		// is non-empty.
		mVRLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(ShowRoomDetailActivity.this, WebViewActivity.class);
				it.putExtra("weburl", mDecorationModel.mDecorationPlan.vr_url);
				startActivity(it);
			}
		});

		mBackImageView = (ImageView)findViewById(R.id.top_view_back);
		mBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTopViewTitle = (TextView)findViewById(R.id.top_view_title);


		
		//register bus
		EventBus.getDefault().register(this);

		// Draws the star and the count from the plan's initial fields before any data arrives.
		// OnMessageResponse calls it again once real values come back.
		refreshFavState();
				
		// Starts the first load. The result comes back through OnMessageResponse.
		mDecorationModel.fetchPlanInfo(mDecorationModel.mDecorationPlan.id, true);
	}

	/** The plan's services, chosen ones first, each row opening its choice. */
	private void showServices() {
		// Rows are built eagerly from the adapter into a plain LinearLayout inside the header, so
		// every service is shown and all rows are rebuilt from scratch on each call. The adapter
		// reads the current selections through setModel.
		RoomServiceAdapter adapter = new RoomServiceAdapter(this, mDecorationModel.mDecorationPlan.services);
		adapter.setModel(mDecorationModel);
		mServiceLayout.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			mServiceLayout.addView(adapter.getView(i, null, mServiceLayout));
		}
	}

	/**
	 * Called only when the plan has a show flat. The coloured word is inline HTML that
	 * Html.fromHtml turns into spans.
	 */
	public void initTips() {
		String tips = "<p>这套房有<span><font color=\"#ff4040\">样板间</span>，可以预约看房哦，亲！</p>";

		mTipsTextView.setText(Html.fromHtml(tips));
	}

	/**
	 * Sets the count text and the star image, and replaces the star's click listener to match
	 * is_favorited. A filled star sends an unfavourite request, an empty star sends a favourite
	 * request. The image flips at once, but the flag and count change only when the server replies
	 * in OnMessageResponse, which calls this method again.
	 */
	public void refreshFavState () {

		mDecorationModel.mDecorationPlan.photos.size();

		mCollectCount.setText(String.valueOf(mDecorationModel.mDecorationPlan.favorites_count));

		if (mDecorationModel.mDecorationPlan.is_favorited) {
			mStarImageView.setImageResource(R.drawable.b1_star_solid);
			mStarImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (shared.getBoolean("isLogin", false) == false) {
						Intent it = new Intent(ShowRoomDetailActivity.this, UserLoginActivity.class);
						startActivity(it);
						overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
					} else if (!mDecorationModel.isSendingMessage(PlanUnfavoriteApi.apiURI)) {
						mDecorationModel.unfavPlan(mDecorationModel.mDecorationPlan.id);
						mStarImageView.setImageResource(R.drawable.b1_star);
					}
				}
			});
		} else {
			mStarImageView.setImageResource(R.drawable.b1_star);
			mStarImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (shared.getBoolean("isLogin", false) == false) {
						Intent it = new Intent(ShowRoomDetailActivity.this, UserLoginActivity.class);
						startActivity(it);
						overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
					} else if (!mDecorationModel.isSendingMessage(PlanFavoriteApi.apiURI)) {
						mDecorationModel.favPlan(mDecorationModel.mDecorationPlan.id);
						mStarImageView.setImageResource(R.drawable.b1_star_solid);
					}
				}
			});
		}
	}
	
	//Event bus receive
	public void onEvent(Object event) {
		Message message = (Message) event;
		if(message.what == 5)
		{
			PACKAGE selected_package = (PACKAGE)message.obj;
		}
		else if(message.what == 0) {
			// Refetches the plan with the same id, passing false as the second argument, as
			// pull-to-refresh does.
			mDecorationModel.fetchPlanInfo(mDecorationModel.mDecorationPlan.id, false);
		}
		else if(message.what == 17) {
			// Records the chosen basic service id, then lets the model reorder its data before the
			// rows are redrawn.
			String serviceId = (String)message.obj;
			mDecorationModel.mServiceId = serviceId;
			mDecorationModel.resort();
		}
		else if(message.what == 18) {
			// Drops chosen groups whose service_id equals the incoming group's, then appends the
			// incoming group at the end.
			DECORATION_SERVICE_GROUP incoming = (DECORATION_SERVICE_GROUP)message.obj;
			DECORATION_SERVICE_GROUP in_list = null;
			for (int i = 0; i < mDecorationModel.mSelectedGroups.size(); i++) {
				in_list = mDecorationModel.mSelectedGroups.get(i);
				if(in_list.service_id.compareTo(incoming.service_id) ==0) {
					mDecorationModel.mSelectedGroups.remove(i);
				}
			}
			mDecorationModel.mSelectedGroups.add(incoming);
			mDecorationModel.resort();
		}
		else if (message.what == 20) {
			// A non-null list replaces the chosen package items. A null list leaves them untouched
			// and only triggers the reorder.
			ArrayList<PACKAGE_ITEM> temp = (ArrayList<PACKAGE_ITEM>)message.obj;
			if(temp != null) {
				mDecorationModel.mSelectedPackageItems.clear();
				mDecorationModel.mSelectedPackageItems.addAll(temp);
			}
			mDecorationModel.resort();
		}
		else if (message.what == 21) {
			mDecorationModel.resort();
		}
		else if(message.what == 28) {
			// Clears the basic service choice. With an empty id, the booking click adds no basic
			// entry.
			mDecorationModel.mServiceId = "";
			mDecorationModel.resort();
		}
		showServices();

	}

	
	@Override
	public void finish() {
		// Pairs with the register call in onCreate; onDestroy unregisters too, for a destroy
		// without finish().
		EventBus.getDefault().unregister(this);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Replies are told apart by URL suffix. For plan info, both list indicators are stopped first,
	 * so the refresh spinner ends even when no plan is held.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith(PlanInfoApi.apiURI)) {
			this.mRoomCategoryListView.stopRefresh();
			this.mRoomCategoryListView.stopLoadMore();
			
			// Views are filled only when the model holds a plan. Otherwise the content and share
			// button keep their layout defaults.
			if(mDecorationModel.mDecorationPlan != null) {
				mShare.setVisibility(View.VISIBLE);

				mContent.setVisibility(View.VISIBLE);


				if(mDecorationModel.mDecorationPlan.has_showroom) {
					mTipsLayout.setVisibility(View.VISIBLE);
					initTips();
				}
				else {
					mTipsLayout.setVisibility(View.GONE);
				}

				if (mDecorationModel.mDecorationPlan.photos.size() > 0) {
					mBannerLayout.removeAllViews();
					mBannerLayout.addView(mBannerView);
					mBannerView.bindData(mDecorationModel.mDecorationPlan.photos);
				}


				final BUILDING building = mDecorationModel.mDecorationPlan.building;
				final OWNER owner = mDecorationModel.mDecorationPlan.owner;

				// The call target is the owner's mobile first, then the building telephone, and
				// each needs has_showroom. Otherwise the button is hidden, and later replies never
				// make it visible again. ACTION_CALL dials directly and needs the CALL_PHONE
				// permission.
				if(!TextUtils.isEmpty(owner.mobile) && mDecorationModel.mDecorationPlan.has_showroom) {
					mSubscribeHouse.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + owner.mobile));
							ShowRoomDetailActivity.this.startActivity(intent);
							MobclickAgent.onEvent(ShowRoomDetailActivity.this, "appointment");
						}
					});
				}

				else if(!TextUtils.isEmpty(building.telephone) && mDecorationModel.mDecorationPlan.has_showroom) {
					mSubscribeHouse.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + building.telephone));
							ShowRoomDetailActivity.this.startActivity(intent);
							MobclickAgent.onEvent(ShowRoomDetailActivity.this, "appointment");
						}
					});
				}
				else {
					mSubscribeHouse.setVisibility(View.GONE);
				}

				mRoomNameTextView.setText(mDecorationModel.mDecorationPlan.building.name + "-" + mDecorationModel.mDecorationPlan.name);
				mPlanComment.setText(mDecorationModel.mDecorationPlan.comment);


				PRICE_RANGE price_range = mDecorationModel.mDecorationPlan.price_range;
				mMarketPrice.setText("市场价：" + price_range.low + "~" + price_range.high);
				// The strike-through is ORed into the existing paint flags so that the other flags
				// on the paint are kept.
				mMarketPrice.getPaint().setFlags(mMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

				PRICE_RANGE currentPriceRange = mDecorationModel.mDecorationPlan.current_price_range;
				mRealPrice.setText("现价：" + currentPriceRange.low + "~" + currentPriceRange.high);

				mCollectCount.setText(String.valueOf(mDecorationModel.mDecorationPlan.favorites_count));

				mHouseLayout.setText(mDecorationModel.mDecorationPlan.house_layout.name);
				mHouseArea.setText(mDecorationModel.mDecorationPlan.area);
				mHouseStyle.setText(mDecorationModel.mDecorationPlan.style.name);

				mTopViewTitle.setText(mDecorationModel.mDecorationPlan.name);

				mTopViewTitle.setText(mDecorationModel.mDecorationPlan.name);
				// A new adapter is built on each reply from plan_details_url. Replacing the null
				// adapter set in onCreate is what fills the list body.
				mPlanInfoAdapter = new PlanInfoAdapter(this, mDecorationModel.mDecorationPlan.plan_details_url);

				mRoomCategoryListView.setAdapter(mPlanInfoAdapter);
				refreshFavState();
				showServices();
				
				if (mDecorationModel.mDecorationPlan.vr_url != null && mDecorationModel.mDecorationPlan.vr_url.length() > 0) {
					mVRLayout.setVisibility(View.VISIBLE);
				} else {
					mVRLayout.setVisibility(View.GONE);
				}

			}
		}
		else if (url.endsWith(PlanFavoriteApi.apiURI)) {
			ToastUtil.toastShow(this, "已收藏");
			// Updates the plan locally instead of refetching. The flag is set and the count goes
			// up by one, then the star is redrawn. For example, 7 favourites become 8. The plan id
			// is then posted with what 12 for other subscribers.
			mDecorationModel.mDecorationPlan.is_favorited = true;
			mDecorationModel.mDecorationPlan.favorites_count++;

			refreshFavState();

			Message msg = new Message();
			msg.obj = mDecorationModel.mDecorationPlan.id;
			msg.what = 12;
			EventBus.getDefault().post(msg);
		} else if (url.endsWith(PlanUnfavoriteApi.apiURI)) {
			ToastUtil.toastShow(this, "已取消收藏");

			mDecorationModel.mDecorationPlan.is_favorited = false;
			// Mirrors the favourite branch: the count goes down by one and the plan id is posted
			// with what 11.
			mDecorationModel.mDecorationPlan.favorites_count--;

			refreshFavState();

			Message msg = new Message();
			msg.obj = mDecorationModel.mDecorationPlan.id;
			msg.what = 11;
			EventBus.getDefault().post(msg);
		}
		
	}

	@Override
	public void onRefresh(int id) {
		// Refetches with the stored id. The reply stops the refresh indicator in
		// OnMessageResponse.
		mDecorationModel.fetchPlanInfo(mDecorationModel.mDecorationPlan.id, false);
	}

	@Override
	public void onLoadMore(int id) {

	}

}
