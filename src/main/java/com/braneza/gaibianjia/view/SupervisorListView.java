/*
 * Shows a pull-to-refresh, paged list of supervisors for one engineer. bindData stores the
 * engineer, creates a fresh SupervisorModel, registers this view as the list's refresh listener,
 * drops any old adapter and starts a header refresh. onRefresh and onLoadMore ask the model for
 * the first or next page with the engineer's user id, passing this view as the response callback,
 * and OnHttpResponse then updates the list from the model's orderList and total.
 */
package com.braneza.gaibianjia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ZalteZa.model.HttpApi;
import com.ZalteZa.model.HttpApiResponse;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.adapter.SupervisorAdapter;
import com.braneza.gaibianjia.model.SupervisorModel;
import com.braneza.gaibianjia.protocol.ENGINEER;
import com.braneza.gaibianjia.protocol.OrderSupervisorListApi;

public class SupervisorListView extends LinearLayout implements IXListViewListener, HttpApiResponse {

    private XListView mListView;

    private SupervisorAdapter mAdapter;

    private SupervisorModel mModel;

    private Context mContext;

    private ENGINEER mEngineer;

    public SupervisorListView(Context context) {
        super(context);
    }

    public SupervisorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SupervisorListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SupervisorListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        mListView = (XListView) findViewById(R.id.supervisor_listview);
    }

    /**
     * Must run after inflation, because mListView is found in init. Clearing the adapter here
     * makes the next response build a new adapter on the new model's list instead of notifying the
     * old one.
     */
    public void bindData(Context context,  ENGINEER engineer) {
        mContext = context;
        mEngineer = engineer;
        mModel = new SupervisorModel(mContext);
        mListView.setXListViewListener(this, 0);
        mListView.setAdapter(null);
        mAdapter = null;
        mListView.startHeaderRefresh();
    }

    @Override
    public void onRefresh(int id) {
        mModel.getSupervisorListPro(this, mEngineer.user.id);
    }

    @Override
    public void onLoadMore(int id) {
        mModel.getSupervisorListNext(this, mEngineer.user.id);
    }

    /**
     * Reacts only to OrderSupervisorListApi responses. Load-more stays enabled while the server
     * total is larger than the number of rows held: a total of 25 with 20 loaded enables it, and
     * 25 loaded disables it. A null or empty list leaves the list and the adapter untouched.
     */
    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass().equals(OrderSupervisorListApi.class)) {
            mListView.stopLoadMore();
            mListView.stopRefresh();
            if (mModel.orderList != null && mModel.orderList.size() > 0) {

                if (mModel.total <= mModel.orderList.size()) {
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                }
                mListView.setVisibility(VISIBLE);
                if (mAdapter == null) {
                    mAdapter = new SupervisorAdapter(mContext, mModel.orderList);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
