/*
 * A pull-to-refresh list of one order's repair or complaint records, chosen by isRepair. bindData
 * must run first: it creates both models, finds the list, attaches the empty-state header and
 * requests the first page. onRefresh and onLoadMore request the first or the next page from the
 * same model. Results arrive in OnHttpResponse, which builds the adapter on the first non-empty
 * result and afterwards only notifies it. onNewIntent and onActivityResult swap an edited record
 * into the model's list by id.
 */
package com.braneza.gaibianjia.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.HttpApi;
import com.ZalteZa.model.HttpApiResponse;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.adapter.RecordListAdapter;
import com.braneza.gaibianjia.model.AfterSaleModel;
import com.braneza.gaibianjia.model.ComplaintModel;
import com.braneza.gaibianjia.protocol.AFTER_SALES;
import com.braneza.gaibianjia.protocol.After_salesListApi;
import com.braneza.gaibianjia.protocol.COMPLAINT;
import com.braneza.gaibianjia.protocol.ComplaintListApi;

import java.util.ArrayList;

//投诉和维修记录页面
public class RecordListView extends LinearLayout implements IXListViewListener, HttpApiResponse {
    /**
     * Set by bindData; init uses it for the models and for inflation, so it is null until the
     * first bind.
     */
    private Context context;
    private XListView mListView;
    private View mEmptyView;
    private ImageView mEmptyImg;
    private TextView mEmptyText;
    private LinearLayout mEmptyLayout;
    private String order_id;
    private boolean isRepair;
    private ArrayList<String> list = new ArrayList<>();

    private ComplaintModel mComlaintModel;
    private AfterSaleModel mAfterModel;

    /**
     * Both stay null until a response brings records, and bindData resets them so the next
     * response builds a new adapter over the newly created model's list.
     */
    private RecordListAdapter afterAdapter;
    private RecordListAdapter complaintAdapter;

    public RecordListView(Context context) {
        super(context);
    }

    public RecordListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RecordListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * The context passed here, not the view's own, is used for the models and for inflating the
     * empty view.
     */
    public void bindData(Context context, boolean isRepair, String order_id) {
        this.context = context;
        list.clear();
        // init reads this.context, so the context must be assigned before this call.
        init();
        this.isRepair = isRepair;
        this.order_id = order_id;
        mListView.setXListViewListener(this, 0);
        mListView.setAdapter(null);
        afterAdapter = null;
        complaintAdapter = null;
        // Removing before adding keeps a second bind from attaching the empty header twice.
        mListView.removeHeaderView(mEmptyView);
        mListView.addHeaderView(mEmptyView);
        if (isRepair) {
            // Only the model matching isRepair is queried, and its response later goes to
            // OnHttpResponse.
            mAfterModel.getRepairListPro(this, order_id);
        } else {
            mComlaintModel.getComplaintListPro(this, order_id);
        }
    }

    private void init() {
        // New models are made on every bind, dropping any records loaded for an earlier order.
        mComlaintModel = new ComplaintModel(context);
        mAfterModel = new AfterSaleModel(context);
        // View lookups and the empty-view inflation happen only once, and later binds reuse them.
        if (mListView == null) {
            mListView = (XListView) findViewById(R.id.record_list_listview);
        }
        if (mEmptyView == null) {
            mEmptyView = LayoutInflater.from(context).inflate(R.layout.empty_layout, null);
        }
        if (mEmptyLayout == null) {
            mEmptyLayout = (LinearLayout) mEmptyView.findViewById(R.id.empty_view);
        }
        if (mEmptyImg == null) {
            mEmptyImg = (ImageView) mEmptyView.findViewById(R.id.empty_img);
        }
        if (mEmptyText == null) {
            mEmptyText = (TextView) mEmptyView.findViewById(R.id.empty_text);
        }
    }

    @Override
    public void onRefresh(int id) {
        if (isRepair) {
            mAfterModel.getRepairListPro(this, order_id);
        } else {
            mComlaintModel.getComplaintListPro(this, order_id);
        }
    }

    @Override
    public void onLoadMore(int id) {
        // Requests the next page from the model chosen by isRepair.
        if (isRepair) {
            mAfterModel.getRepairListNext(this, order_id);
        } else {
            mComlaintModel.getComplaintListNext(this, order_id);
        }
    }

    /**
     * Reads the "COMPLAINT" extra for both record types, replaces the first entry with the same id
     * and stops there. The matching adapter must already exist, so this only works after records
     * have loaded.
     */
    public void onNewIntent(Intent intent) {
        if (isRepair) {
            AFTER_SALES item = (AFTER_SALES) intent.getSerializableExtra("COMPLAINT");
            for (int i = 0; i < mAfterModel.repairList.size(); i++) {
                if (item.id.equals(mAfterModel.repairList.get(i).id)) {
                    mAfterModel.repairList.remove(i);
                    mAfterModel.repairList.add(i, item);
                    afterAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else {
            COMPLAINT item = (COMPLAINT) intent.getSerializableExtra("COMPLAINT");
            for (int i = 0; i < mComlaintModel.complaintList.size(); i++) {
                if (item.id.equals(mComlaintModel.complaintList.get(i).id)) {
                    mComlaintModel.complaintList.remove(i);
                    mComlaintModel.complaintList.add(i, item);
                    complaintAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Like onNewIntent but without the break, so every entry with the matching id is replaced.
     * data must be non-null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isRepair) {
            AFTER_SALES item = (AFTER_SALES) data.getSerializableExtra("COMPLAINT");
            for (int i = 0; i < mAfterModel.repairList.size(); i++) {
                if (item.id.equals(mAfterModel.repairList.get(i).id)) {
                    mAfterModel.repairList.remove(i);
                    mAfterModel.repairList.add(i, item);
                    afterAdapter.notifyDataSetChanged();
                }
            }
        } else {
            COMPLAINT item = (COMPLAINT) data.getSerializableExtra("COMPLAINT");
            for (int i = 0; i < mComlaintModel.complaintList.size(); i++) {
                if (item.id.equals(mComlaintModel.complaintList.get(i).id)) {
                    mComlaintModel.complaintList.remove(i);
                    mComlaintModel.complaintList.add(i, item);
                    complaintAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Responses are told apart by their exact class, so a subclass of either API would match
     * neither branch.
     */
    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass().equals(ComplaintListApi.class)) {
            // The refresh and load-more indicators are stopped before any branching, so they also
            // end when the result is empty.
            mListView.stopLoadMore();
            mListView.stopRefresh();
            // With total 25 and 20 records loaded, load-more stays on. With 20 of 20 loaded, it is
            // turned off.
            if (mComlaintModel.complaintList != null && mComlaintModel.complaintList.size() > 0) {
                // Pull-to-load is switched off once all of the model's total is loaded.
                if (mComlaintModel.total <= mComlaintModel.complaintList.size()) {
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                }
                mEmptyLayout.setVisibility(GONE);
                // The first non-empty response creates the adapter. Later ones only notify it,
                // which relies on the adapter holding the model's own list object.
                if (complaintAdapter == null) {
                    complaintAdapter = new RecordListAdapter(context, mComlaintModel.complaintList, isRepair);
                    mListView.setAdapter(complaintAdapter);
                    mListView.stopLoadMore();
                    mListView.stopRefresh();
                } else {
                    complaintAdapter.notifyDataSetChanged();
                }
            } else {
                // The empty-state image and text are chosen by isRepair, not by which API
                // answered.
                mEmptyLayout.setVisibility(VISIBLE);
                if (isRepair) {
                    mEmptyImg.setImageResource(R.drawable.f2_5_after_sale_maintain_empty);
                    mEmptyText.setText("您目前还没有维修记录");
                } else {
                    mEmptyImg.setImageResource(R.drawable.f2_9_complaint_suggest_empty);
                    mEmptyText.setText("您目前还没有投诉记录");
                }
            }
        } else if (api.getClass().equals(After_salesListApi.class)) {
            // Mirrors the complaint branch for repair records, using repairList and afterAdapter.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            if (mAfterModel.repairList != null && mAfterModel.repairList.size() > 0) {
                if (mAfterModel.total <= mAfterModel.repairList.size()) {
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                }
                mEmptyLayout.setVisibility(GONE);
                if (afterAdapter == null) {
                    afterAdapter = new RecordListAdapter(context, mAfterModel.repairList, isRepair);
                    mListView.setAdapter(afterAdapter);
                    mListView.stopLoadMore();
                    mListView.stopRefresh();
                } else {
                    afterAdapter.notifyDataSetChanged();
                }
            } else {
                mEmptyLayout.setVisibility(VISIBLE);
                if (isRepair) {
                    mEmptyImg.setImageResource(R.drawable.f2_5_after_sale_maintain_empty);
                    mEmptyText.setText("您目前还没有维修记录");
                } else {
                    mEmptyImg.setImageResource(R.drawable.f2_9_complaint_suggest_empty);
                    mEmptyText.setText("您目前还没有投诉记录");
                }
            }
        }
    }
}
