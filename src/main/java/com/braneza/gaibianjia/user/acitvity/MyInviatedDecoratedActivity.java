/*
 * Shows a paged list of the user's invitation records, with a header line that shows the total
 * income earned. InviatedModel does the loading, and the adapter is built over its
 * invitationRecords list. OnHttpResponse turns off load-more once a reply reports no further
 * pages, and it shows the empty view when there are no records. It also updates the header total
 * and redraws the list. Refresh switches load-more back on and reloads the first page.
 */
package com.braneza.gaibianjia.user.acitvity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.HttpApi;
import com.ZalteZa.model.HttpApiResponse;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.protocol.InvitationListApi;
import com.braneza.gaibianjia.user.adapter.InviatedAdapter;
import com.braneza.gaibianjia.user.model.InviatedModel;

public class MyInviatedDecoratedActivity extends BaseActivity implements HttpApiResponse, IXListViewListener {
	
    private InviatedAdapter mInviatedAdapter;
    private XListView       mInvitatedListView;
    
	private InviatedModel   inviatedModel;
	private ImageView 		mBack;
	private TextView 		mTitle;
	private LinearLayout	mHeaderLayout;

	private TextView		mTotalAmount;
	private LinearLayout	mEmptyView;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinvitated_decoratedactivity);
		
		inviatedModel = new InviatedModel(this);
		
		mInviatedAdapter = new InviatedAdapter(this, inviatedModel.invitationRecords);
		mInvitatedListView = (XListView) findViewById(R.id.order_list);
		mInvitatedListView.setAdapter(mInviatedAdapter);
		// Load more stays on until a response reports paged.more == 0. A refresh turns it back
		// on.
		mInvitatedListView.setPullLoadEnable(true);
		mInvitatedListView.setPullRefreshEnable(true);
		mInvitatedListView.setXListViewListener(this,0);
		
		mBack = (ImageView)findViewById(R.id.user_top_view_back);
		mTitle = (TextView)findViewById(R.id.user_top_view_title);
		mTitle.setText("我邀请的装修");
		
		mBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MyInviatedDecoratedActivity.this.finish();
			}
		});
		
		mEmptyView = (LinearLayout) findViewById(R.id.empty_view);
		
		// The header and mTotalAmount are only created after this request is sent, and
		// OnHttpResponse writes to mTotalAmount, so that field must be set before any reply is
		// handled.
		inviatedModel.firstPage(this);
		
		mHeaderLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.inviated_header, null);
		mTotalAmount = (TextView) mHeaderLayout.findViewById(R.id.total_amount);
		mInvitatedListView.addHeaderView(mHeaderLayout);
    }

	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass().equals(InvitationListApi.class))
        {
			// A more value of 0 marks the last page, so pulling to load more is disabled and the
			// footer hidden.
			if (((InvitationListApi)api).response.paged.more == 0)
			{
				mInvitatedListView.setPullLoadEnable(false);
				mInvitatedListView.loadMoreHide();
			}
			
			// With no records, the empty view replaces the list; otherwise the list is shown
			// again.
			if (inviatedModel.invitationRecords.size()==0) {
				mEmptyView.setVisibility(View.VISIBLE);
				mInvitatedListView.setVisibility(View.GONE);
			} else {
				mEmptyView.setVisibility(View.GONE);
				mInvitatedListView.setVisibility(View.VISIBLE);
			}
			
			// The model's total is appended as is, with no number formatting.
			mTotalAmount.setText("您已获得收入￥" + inviatedModel.mTotalAmount);
			mInviatedAdapter.notifyDataSetChanged();
        }
	}
	
	@Override
	public void onRefresh(int id) {
		// Load-more is re-enabled before reloading, so a list that an earlier more == 0 stopped
		// can page again after refresh.
		mInvitatedListView.setPullLoadEnable(true);
		inviatedModel.firstPage(this);
	}

	@Override
	public void onLoadMore(int id) {
		// No check of paged.more happens here; the listener disables pulling once the last page
		// has arrived.
		inviatedModel.nextPage(this);
	}
}
