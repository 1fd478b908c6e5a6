/*
 * Shows a pull-to-refresh, paged list of activities. onCreate wires an ActivityModel to an
 * ActivityListAdapter over the model's activities list and requests the first page. Refresh asks
 * the model for the first page again and load-more asks for the next one, both for the same city
 * code. Every model response goes to OnMessageResponse, which redraws the list, ends the pull
 * animations and switches to the empty view when there are no rows.
 */
package com.braneza.gaibianjia.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.home.adapter.ActivityListAdapter;
import com.braneza.gaibianjia.model.ActivityModel;

import org.json.JSONObject;

public class ActivityListActivity extends BaseActivity implements IXListViewListener, BusinessResponse {

    private XListView mListView;
    private ActivityListAdapter mListAdapter;
    private ActivityModel mActivityModel;
    private ImageView mBack;
    private TextView mTitle;
    private LinearLayout mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);

        mListView = (XListView)findViewById(R.id.activitylist);
        // Registers this activity for refresh and load-more callbacks; the second argument is the
        // id passed back to onRefresh and onLoadMore, which both ignore it.
        mListView.setXListViewListener(this,0);

        mActivityModel = new ActivityModel(this);
        mActivityModel.addResponseListener(this);
        // The adapter holds the model's own activities list, so the model must keep filling that
        // same list object. If it replaced the list, notifyDataSetChanged would keep showing the
        // old rows.
        mListAdapter = new ActivityListAdapter(this, mActivityModel.activities);
        mListView.setAdapter(mListAdapter);

        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mTitle.setText("我家活动");
        mEmptyView = (LinearLayout) findViewById(R.id.empty_view);

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityListActivity.this.finish();
            }
        });

        // Loads the first page. The result arrives in OnMessageResponse.
        mActivityModel.getList(mActivityModel.getCitCode());
    }

    @Override
    public void onRefresh(int id) {
        mActivityModel.getList(mActivityModel.getCitCode());
    }

    @Override
    public void onLoadMore(int id) {
        mActivityModel.getListMore(mActivityModel.getCitCode());
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
        mListAdapter.notifyDataSetChanged();
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Pulling up for more stays possible only while the model's more flag is exactly 1; any
        // other value, such as 0, turns load-more off after the last page.
        mListView.setPullLoadEnable(mActivityModel.more == 1);

        // First page, refresh and load-more responses all land here, so the empty view follows the
        // list's current size after each one.
        if(mActivityModel.activities.size() > 0){
            mEmptyView.setVisibility(View.GONE);
        }else{
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }

    }
}
