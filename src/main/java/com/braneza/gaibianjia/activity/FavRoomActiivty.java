/*
 * Shows the user's favourited decoration plans in a pull-to-refresh list loaded through
 * ShowRoomModel, and opens ShowRoomDetailActivity with the tapped plan's id. Fetches start from
 * onCreate, onRefresh, onLoadMore and message 12 events, and every answer returns through
 * OnMessageResponse, which switches between the list and the empty view and sets load-more from
 * the server's paging flag. EventBus registration lasts from onCreate to onDestroy. Message 11
 * removes one plan from the shown list without a fetch, and the look button posts message 24
 * before closing.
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
import com.braneza.gaibianjia.protocol.DECORATION_PLAN;
import com.braneza.gaibianjia.protocol.UserPlansApi;
import com.braneza.gaibianjia.protocol.UserPlansResponse;
import com.braneza.gaibianjia.showroom.activity.ShowRoomDetailActivity;
import com.braneza.gaibianjia.showroom.adapter.ShowRoomAdapter;
import com.braneza.gaibianjia.showroom.model.ShowRoomModel;

import org.json.JSONException;
import org.json.JSONObject;

public class FavRoomActiivty extends BaseActivity implements BusinessResponse, IXListViewListener {
    private XListView mShowRoomListView;
    private ShowRoomAdapter mShowRoomAdapter;
    private ShowRoomModel mShowRoomModel;
    private LinearLayout empty_view;
    private TextView mTitle;
    private ImageView mBack;
    private Button look;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fav_room);

        this.empty_view = (LinearLayout) findViewById(R.id.empty_view);


        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mTitle.setText("收藏的方案");
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        look = (Button)findViewById(R.id.look);
        mShowRoomListView = (XListView) findViewById(R.id.showroom_list);
        mShowRoomModel = new ShowRoomModel(this);
        // The activity must be registered as a listener before the first fetch below, or that
        // response would not reach OnMessageResponse.
        mShowRoomModel.addResponseListener(this);

        // The id 0 given here comes back as the id argument of onRefresh and onLoadMore, which
        // ignore it.
        mShowRoomListView.setXListViewListener(this, 0);
        mShowRoomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // List positions include header rows, so the header count is subtracted and
                // out-of-range results are ignored. For example, with one header, position 3 maps
                // to plan index 2, and position 0 gives -1 and opens nothing.
                if (i - mShowRoomListView.getHeaderViewsCount() >= 0
                        && i - mShowRoomListView.getHeaderViewsCount() <= mShowRoomModel.mFavPlanList.size() - 1) {
                    DECORATION_PLAN plan = mShowRoomModel.mFavPlanList.get(i - mShowRoomListView.getHeaderViewsCount());
                    Intent it = new Intent(FavRoomActiivty.this, ShowRoomDetailActivity.class);
                    it.putExtra("DECORATION_PLAN", plan.id);
                    startActivity(it);
                }
            }
        });
        mShowRoomModel.fetchPlanFavoriteList();

        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 24;
                EventBus.getDefault().post(msg);
                finish();
            }
        });

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        // The model reports every request to this listener, so only the favourites API is handled.
        // Both indicators are stopped because either a refresh or a load-more may have started the
        // request.
        if (url.endsWith(UserPlansApi.apiURI)) {
            mShowRoomListView.stopRefresh();
            mShowRoomListView.stopLoadMore();

            // The model's list decides visibility, so an empty result hides the list and shows the
            // empty view.
            if (mShowRoomModel.mFavPlanList.size() > 0) {
                empty_view.setVisibility(View.GONE);
                mShowRoomListView.setVisibility(View.VISIBLE);
                // The adapter is built on the first non-empty response. Later responses only ask
                // it to redraw.
                if (mShowRoomAdapter == null) {
                    mShowRoomAdapter = new ShowRoomAdapter(this, mShowRoomModel.mFavPlanList);
                    mShowRoomListView.setAdapter(mShowRoomAdapter);
                } else {
                    mShowRoomAdapter.notifyDataSetChanged();
                }

            } else {
                empty_view.setVisibility(View.VISIBLE);
                mShowRoomListView.setVisibility(View.GONE);
            }

            // Paging is read again from the raw JSON, separately from the list the model filled.
            UserPlansResponse response = new UserPlansResponse();
            response.fromJson(jo);
            // Load-more is turned off when the server reports no more pages and back on when a
            // later response reports more.
            if (response.paged.more == 0) {
                mShowRoomListView.setPullLoadEnable(false);
            } else {
                mShowRoomListView.setPullLoadEnable(true);
            }

        }
    }

    @Override
    public void onRefresh(int id) {
        // A refresh reloads from the start, while load-more asks the model for the next block.
        mShowRoomModel.fetchPlanFavoriteList();
    }

    @Override
    public void onLoadMore(int id) {
        mShowRoomModel.fetchPrePlanFavoriteList();
    }

    @Override
    protected void onDestroy() {
        // Unregistering mirrors the guarded registration in onCreate, so events stop reaching a
        // destroyed activity.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * EventBus 回调函数
     * @param event
     */
    public void onEvent(Object event) {
        // Every event posted to this subscriber is expected to be a Message.
        Message message = (Message) event;

        if(message.what == 11)
        {
            String plan_id = (String)message.obj;
            DECORATION_PLAN plan;
            // This is a linear search by plan id. The break after the first removal stops the loop
            // from continuing over shifted indexes. Removing the last plan shows the empty view,
            // just as an empty fetch does.
            for(int i=0;i<mShowRoomAdapter.dataList.size();i++)
            {
                plan = (DECORATION_PLAN) mShowRoomAdapter.dataList.get(i);
                if(plan_id.equals(plan.id))
                {
                    mShowRoomAdapter.dataList.remove(i);
                    mShowRoomAdapter.notifyDataSetChanged();
                    if(mShowRoomAdapter.dataList.size() == 0)
                    {
                        empty_view.setVisibility(View.VISIBLE);
                        mShowRoomListView.setVisibility(View.GONE);

                    }
                    break;
                }
            }
        }else if(message.what == 12)
        {
            // Message 12 reloads the whole list from the server instead of editing it locally.
            mShowRoomModel.fetchPlanFavoriteList();
        }
    }


}
