/*
 * Shows one product whose id arrives as the "product" extra. A list header holds the banner, name,
 * prices and favourite state, and list rows show the product's properties. MallModel loads the
 * product on creation and on pull-to-refresh. OnMessageResponse dispatches by URL suffix: the info
 * reply stores the product and calls setData to fill the views, while favourite and unfavourite
 * replies adjust the count and icon locally and post EventBus messages 12 and 7 carrying the
 * product id. An EventBus message 0 reloads the product.
 */
package com.braneza.gaibianjia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BeeQuery;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.adapter.ProductDetailAdapter;
import com.braneza.gaibianjia.model.MallModel;
import com.braneza.gaibianjia.protocol.PRODUCT;
import com.braneza.gaibianjia.protocol.ProductFavoriteApi;
import com.braneza.gaibianjia.protocol.ProductInfoApi;
import com.braneza.gaibianjia.protocol.ProductUnfavoriteApi;
import com.braneza.gaibianjia.showroom.view.BannerView;
import com.braneza.gaibianjia.user.acitvity.UserLoginActivity;
import com.braneza.gaibianjia.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailAcitivty extends BaseActivity implements BusinessResponse,IXListViewListener{

    /**
     * Intent extra key whose value is the product id string, not a PRODUCT object.
     */
    public static final String PRODUCT = "product";
    private ImageView mBack;
    private TextView mTitle;
    private ImageView mShare;
    private XListView mLlistView;
    private String product_id;
    private MallModel mallModel;
    private ProductDetailAdapter productDetailAdapter;
    private PRODUCT product;
    private TextView name;
    private TextView price;
    private TextView currentPrice;
    private LinearLayout fav_layout;
    private TextView favCount;
    private ImageView fav;
    private TextView favText;
    /**
     * Read for the "isLogin" flag before any favourite request is sent.
     */
    public SharedPreferences shared;

    private FrameLayout mBannerLayout;
    private BannerView mBannerView;
    private View headView;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_detail);
        mBack = (ImageView) findViewById(R.id.top_view_back);
        // Preferences file named user_info, opened in private mode (0).
        shared= getSharedPreferences("user_info", 0);
        mShare = (ImageView)findViewById(R.id.share);
        mTitle = (TextView)findViewById(R.id.top_view_title);
        product_id = getIntent().getStringExtra(PRODUCT);
        mTitle.setText("产品详情");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDetailAcitivty.this.finish();
            }
        });

        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the product set by the info reply; the share icon is only made visible once
                // that reply carries a product. The first photo's large image is shared when
                // present, and the URL is the host followed by /products/ and the id.
                Intent shareIntent = new Intent(ProductDetailAcitivty.this, WXEntryActivity.class);
                if(product.photos.size()>0){
                    shareIntent.putExtra("share_image",product.photos.get(0).large);
                }
                shareIntent.putExtra("share_title", "我家新房");
                shareIntent.putExtra("share_url",BeeQuery.hostUrl() + "/products/"+product.id);
                shareIntent.putExtra("share_content","我在『我家新房』发现了一件商品，快来看看吧，一起享受家装之旅~");
                startActivity(shareIntent);
                overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            }
        });

        mLlistView = (XListView)findViewById(R.id.product_detail_list);
        headView = getLayoutInflater().inflate(R.layout.product_detail_head, null);
        mBannerLayout = (FrameLayout) headView.findViewById(R.id.banner_layout);

        View footView = getLayoutInflater().inflate(R.layout.prodouct_detail_foot,null);

        // Header and footer are added before any adapter is set, which older ListView versions
        // require; setAdapter(null) then shows the header with no rows.
        mLlistView.addHeaderView(headView);
        mLlistView.addFooterView(footView);

        mLlistView.setAdapter(null);
        mLlistView.setPullRefreshEnable(true);
        mLlistView.setXListViewListener(ProductDetailAcitivty.this, 0);
        // Load-more is hidden and onLoadMore does nothing, so only pull-to-refresh triggers
        // requests.
        mLlistView.loadMoreHide();

        mallModel = new MallModel(this);
        mallModel.addResponseListener(this);

        mallModel.getProductInfo(product_id,true);

        name = (TextView)headView.findViewById(R.id.name);
        price = (TextView)headView.findViewById(R.id.price);
        currentPrice = (TextView)headView.findViewById(R.id.current_price);
        fav_layout = (LinearLayout) findViewById(R.id.fav_layout);
        favCount = (TextView) headView.findViewById(R.id.fav_count);
        fav = (ImageView) headView.findViewById(R.id.fav);
        favText = (TextView) headView.findViewById(R.id.fav_state);

        // Until setData runs, the banner opens PhotosActivity with mallModel.product's photos;
        // setData replaces this listener when the product has photos.
        mBannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductDetailAcitivty.this,PhotosActivity.class);
                intent.putExtra("photos",mallModel.product.photos);
                startActivity(intent);
            }
        });

        if(!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Called after each info reply, and relies on product having just been set from
     * mallModel.product.
     */
    private void setData(){
        // Property rows are attached to the list only when the product has at least one property.
        if(mallModel.product.properties.size() > 0){
            productDetailAdapter = new ProductDetailAdapter(this,product.properties);
            mLlistView.setAdapter(productDetailAdapter);

        }

        productDetailAdapter = new ProductDetailAdapter(this,product.properties);
        // Rebound on every reply. When isLogin is false it opens the login screen. Otherwise it
        // sends unfavourite or favourite according to is_favorited, and the matching reply updates
        // the view.
        fav_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shared.getBoolean("isLogin",false) == false) {
                    Intent intent = new Intent(ProductDetailAcitivty.this,UserLoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                }else{
                    if(product.is_favorited){
                        mallModel.unfavProduct(product.id);
                    }else{
                        mallModel.favProduct(product.id);
                    }
                }
            }
        });
        if(product != null){
            if(product.photos != null && product.photos.size()>0){

                mBannerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ProductDetailAcitivty.this,PhotosActivity.class);
                        intent.putExtra("photos",product.photos);
                        startActivity(intent);
                    }
                });

                // A fresh banner is inflated on each reply and replaces any previous one, so
                // refreshes don't stack banners.
                mBannerView = (BannerView) getLayoutInflater().inflate(R.layout.news_banner, null);
                mBannerLayout.removeAllViews();
                mBannerLayout.addView(mBannerView);
                mBannerView.bindData(product.photos);
            }
            // A null field leaves the text the header already had, so a refresh missing a value
            // keeps the old one.
            if(product.name != null){
                name.setText(product.name);
            }
            if(product.current_price != null){
                currentPrice.setText(product.current_price);
            }
            if(product.price != null){
                price.setText("市场价：" + product.price);
            }
            if(product.is_favorited){
                fav.setImageResource(R.drawable.b1_star_solid);
                favText.setText("已收藏");

            }else{
                fav.setImageResource(R.drawable.b1_star);
                favText.setText("收藏");

            }
            // Concatenation with an empty string turns the int count into text; a plain int here
            // would be taken as a resource id.
            favCount.setText("" + product.favorites_count);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Success replies update the count locally instead of reloading: a count of 5 becomes 6 on
        // favourite and returns to 5 on unfavourite.
        if(url.endsWith(ProductFavoriteApi.apiURI)){
            ToastUtil.toastShow(this, "已收藏");
            product.favorites_count = product.favorites_count + 1;
            product.is_favorited = true;
            favCount.setText("" + product.favorites_count);
            fav.setImageResource(R.drawable.b1_star_solid);
            favText.setText("已收藏");

            // Message 12 with the id makes the favourites list reload.
            Message msg = new Message();msg.obj = product.id; msg.what = 12;EventBus.getDefault().post(msg);
        }else if(url.endsWith(ProductUnfavoriteApi.apiURI)){
            ToastUtil.toastShow(this, "取消收藏");
            product.favorites_count = product.favorites_count - 1;
            product.is_favorited = false;
            favCount.setText("" + product.favorites_count);
            fav.setImageResource(R.drawable.b1_star);
            favText.setText("收藏");

            // Message 7 with the id makes the favourites list drop that product.
            Message msg = new Message();msg.obj = product.id;msg.what = 7;EventBus.getDefault().post(msg);
        }else if(url.endsWith(ProductInfoApi.apiURI)){
            mLlistView.stopRefresh();
            mLlistView.stopLoadMore();
            product = mallModel.product;
            // The list and share icon keep their initial visibility unless the reply yields a
            // product.
            if(product != null){
                mLlistView.setVisibility(View.VISIBLE);
                mShare.setVisibility(View.VISIBLE);
            }
            setData();
        }
    }

    @Override
    public void onRefresh(int id) {
        mallModel.getProductInfo(product_id,false);
    }

    @Override
    public void onLoadMore(int id) {
    }

    @Override
    protected void onDestroy() {
        if(EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Every event is cast to Message, and only code 0 reloads, with false as the second argument
     * as in refresh. The 12 and 7 this activity posts itself also arrive here and are ignored.
     */
    public void onEvent(Object event){
        Message message = (Message)event;
        if(message.what == 0){
            mallModel.getProductInfo(product_id,false);
        }
    }
}
