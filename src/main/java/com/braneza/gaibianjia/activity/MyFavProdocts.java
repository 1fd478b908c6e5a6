/*
 * Lists favourited products held by a MallModel. It requests them on creation and on
 * pull-to-refresh, and asks for a further page on load-more. Each reply for the user-products API
 * lands in OnMessageResponse, which fills or refreshes the adapter, switches between the list and
 * the empty view, and enables load-more from the reply's paged.more flag. While alive the activity
 * also listens on the EventBus: message 7 removes the product whose id is in obj from the shown
 * list, and message 12 reloads the whole list.
 */
package com.braneza.gaibianjia.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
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
import com.braneza.gaibianjia.adapter.MallListAdapter;
import com.braneza.gaibianjia.model.MallModel;
import com.braneza.gaibianjia.protocol.PRODUCT;
import com.braneza.gaibianjia.protocol.UserProductsApi;
import com.braneza.gaibianjia.protocol.UserProductsResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFavProdocts extends BaseActivity implements BusinessResponse,IXListViewListener{

    private ImageView mBack;
    private TextView mTitle;
    private XListView mall_list;
    private MallListAdapter mallListAdapter;
    /**
     * Owns favProducts; on every reply after the first, the adapter's dataList is pointed at that
     * same list.
     */
    private MallModel mallModel;
    private LinearLayout empty_view;
    private Button look;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_fav_prodocts);

        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView)findViewById(R.id.user_top_view_title);
        look = (Button)findViewById(R.id.look);

        mTitle.setText("收藏的商品");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFavProdocts.this.finish();
            }
        });

        empty_view = (LinearLayout)findViewById(R.id.empty_view);

        mallModel = new MallModel(this);
        mallModel.addResponseListener(this);
        mall_list = (XListView) findViewById(R.id.mall_list);
        // Registers this activity as the refresh and load-more listener with id 0, which both
        // callbacks ignore.
        mall_list.setXListViewListener(MyFavProdocts.this,0);


        // The check skips a second register if this instance is already on the bus; onDestroy
        // unregisters under the same check.
        if(!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        mallModel.getFavlList();

        look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts message 23 to other bus subscribers, then closes; this activity's own
                // onEvent receives it too and ignores it.
                Message msg = new Message();msg.what = 23;EventBus.getDefault().post(msg);
                MyFavProdocts.this.finish();
            }
        });

    }

    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only replies whose URL ends with the user-products path are handled; other replies
        // reaching this listener are ignored.
        if(url.endsWith(UserProductsApi.apiURI)){
            mall_list.stopRefresh();
            mall_list.stopLoadMore();
            if(mallModel.favProducts.size() > 0){
                empty_view.setVisibility(View.GONE);
                mall_list.setVisibility(View.VISIBLE);
                // The adapter is created on the first non-empty reply and reused afterwards, so
                // the list keeps one adapter across refreshes.
                if(mallListAdapter == null){
                    mallListAdapter = new MallListAdapter(this,mallModel.favProducts);
                    mall_list.setAdapter(mallListAdapter);
                }else{
                    mallListAdapter.dataList = mallModel.favProducts;
                    mallListAdapter.notifyDataSetChanged();
                }
                // paged.more is read by parsing the raw JSON again: 0 disables pull-to-load, and
                // any other value, such as 1, enables it.
                UserProductsResponse response = new UserProductsResponse();
                response.fromJson(jo);
                if(response.paged.more == 0){
                    mall_list.setPullLoadEnable(false);
                }else{
                    mall_list.setPullLoadEnable(true);
                }
            }else{
                empty_view.setVisibility(View.VISIBLE);
                mall_list.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        mallModel.getFavlList();
    }

    @Override
    public void onLoadMore(int id) {
        mallModel.getFavListMore();
    }

    @Override
    protected void onDestroy() {
        if(EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Every event is cast to Message, so only Message objects may be posted to this subscriber.
     */
    public void onEvent(Object event){
        Message message = (Message)event;
        if(message.what == 7){
            String prodocut_id = (String)message.obj;
            // Linear search by id. The first match is removed and the method returns, so a later
            // duplicate of the same id stays in the list. If the removal empties the list, the
            // empty view takes its place.
            for(int i = 0;i < mallListAdapter.dataList.size();i++){
                PRODUCT product = (PRODUCT) mallListAdapter.dataList.get(i);
                if(prodocut_id.equals(product.id)){
                    mallListAdapter.dataList.remove(i);mallListAdapter.notifyDataSetChanged();
                    if(mallListAdapter.dataList.size() == 0){
                        empty_view.setVisibility(View.VISIBLE);mall_list.setVisibility(View.GONE);
                    }
                    return;
                }
            }

        }else if(message.what == 12){
            // A product favourited elsewhere triggers a full reload from the first page.
            mallModel.getFavlList();
        }
    }
}
