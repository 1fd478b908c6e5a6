/*
 * Shows the decoration plans of one building as a paged, pull-to-refresh list that can be filtered
 * by house layout and decoration style and re-sorted. ShowRoomModel holds the plan, layout, style
 * and sort lists and the current selections, and the adapters are built on those lists. Tapping a
 * filter item stores the choice in the model and starts a header refresh, which leads to onRefresh
 * and a new first-page request. Server replies come back through OnMessageResponse, which redraws
 * the adapters and sets the paging controls. Favorite changes posted on the EventBus are applied
 * in place to the plans already shown.
 */
package com.braneza.gaibianjia.showroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.braneza.gaibianjia.protocol.BUILDING;
import com.braneza.gaibianjia.protocol.DECORATION_PLAN;
import com.braneza.gaibianjia.protocol.DECORATION_STYLE;
import com.braneza.gaibianjia.protocol.FilterListApi;
import com.braneza.gaibianjia.protocol.HOUSE_LAYOUT;
import com.braneza.gaibianjia.protocol.PlanListApi;
import com.braneza.gaibianjia.protocol.PlanListResponse;
import com.braneza.gaibianjia.showroom.adapter.ShowRoomAdapter;
import com.braneza.gaibianjia.showroom.adapter.ShowRoomLayoutAdapter;
import com.braneza.gaibianjia.showroom.adapter.ShowRoomSortAdapter;
import com.braneza.gaibianjia.showroom.adapter.ShowRoomStyleAdapter;
import com.braneza.gaibianjia.showroom.model.ShowRoomModel;
import com.braneza.gaibianjia.view.MyGridView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the model's response listener, the list's refresh and load-more listener, and the click
 * handler for the three filter tabs and the mask.
 */
public class ShowRoomActivity extends BaseActivity implements BusinessResponse, IXListViewListener, OnClickListener {
	
	/**
	 * Holds the lists the adapters display and the selected layout, style and sort ids that every
	 * plan request sends.
	 */
	private ShowRoomModel mShowRoomModel;
	
	private TextView mTopViewTitle;
	private ImageView mBackImageView;
	
	private XListView mShowRoomListView;
	private ShowRoomAdapter mShowRoomAdapter;
	/**
	 * Shown behind whichever filter grid is open; tapping it closes all grids.
	 */
	private View mMaskView;
	private LinearLayout mEmptyLayout;
	
	private TextView mShowRoomLayout;
	private TextView mShowRoomStyle;
	private TextView mDefaultRateTextView;
	
	private TextView mShowRoomSortView;
	private MyGridView mSortGridView;
	private ShowRoomSortAdapter mShowRoomSortAdapter;
	
	private MyGridView mLayoutGridView;
	private ShowRoomLayoutAdapter mShowRoomLayoutAdapter;
	
	private MyGridView mStyleGridVIew;
	private ShowRoomStyleAdapter mShowRoomStyleAdapter;
	
	/**
	 * Read from the intent; its id goes into the filter request and every plan request.
	 */
	private BUILDING mBuilding;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showroom);

        // The caller must supply the "building" and "HOUSE_LAYOUT" extras, because both are
        // dereferenced further down.
        mBuilding = (BUILDING)getIntent().getSerializableExtra("building");
        HOUSE_LAYOUT layout = (HOUSE_LAYOUT)getIntent().getSerializableExtra("HOUSE_LAYOUT");
        
        mShowRoomListView = (XListView)findViewById(R.id.showroom_list);
        
        mShowRoomLayout = (TextView)findViewById(R.id.layout);
        mShowRoomLayout.setOnClickListener(this);
        
        mShowRoomStyle = (TextView)findViewById(R.id.room_style);
        mShowRoomStyle.setOnClickListener(this);

        mMaskView = findViewById(R.id.mask_view);
        mMaskView.setOnClickListener(this);
        
        mEmptyLayout = (LinearLayout)findViewById(R.id.empty_layout);
        
        mDefaultRateTextView = (TextView)findViewById(R.id.default_rate);
        mDefaultRateTextView.setOnClickListener(this);
        
        mShowRoomSortView = (TextView)findViewById(R.id.default_rate);
        mShowRoomSortView.setOnClickListener(this);
        
        mShowRoomModel = new ShowRoomModel(this);
        mShowRoomModel.addResponseListener(this);
        // Set before the first refresh, so the first plan request is already filtered by the
        // layout the caller passed in.
        mShowRoomModel.mSelectedLayoutId = layout.id;
        
        // OnMessageResponse only calls notifyDataSetChanged on this adapter and never hands it new
        // data, so it depends on the model filling mPlanList.
        mShowRoomAdapter = new ShowRoomAdapter(this, mShowRoomModel.mPlanList);
        mShowRoomListView.setAdapter(mShowRoomAdapter);
        // Registered with id 0, so pulling down calls onRefresh and pulling up calls onLoadMore.
        mShowRoomListView.setXListViewListener(this, 0);
        mShowRoomListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are one ahead of plan indexes. Position 1 opens plan 0, and
				// position 0 or any position past the last plan is ignored.
				if(position - 1 >= 0 && (position - 1) < mShowRoomModel.mPlanList.size())
				{
					DECORATION_PLAN plan = mShowRoomModel.mPlanList.get(position - 1);
					Intent it = new Intent(ShowRoomActivity.this, ShowRoomDetailActivity.class);
					// Only the plan id is passed, under the key "DECORATION_PLAN".
					it.putExtra("DECORATION_PLAN", plan.id);
					startActivity(it);
				}
			}
		});
        
        mStyleGridVIew = (MyGridView)findViewById(R.id.style_grid);
        mShowRoomStyleAdapter = new ShowRoomStyleAdapter(this, mShowRoomModel.mStyleList);
        mStyleGridVIew.setAdapter(mShowRoomStyleAdapter);
        mStyleGridVIew.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ignores taps at positions beyond the style list.
				if(position < mShowRoomModel.mStyleList.size())
				{
					DECORATION_STYLE style = mShowRoomModel.mStyleList.get(position);
					// The choice is stored twice: the model copy drives the next request, and the
					// adapter copy drives the highlight in the grid.
					mShowRoomModel.mSelectedStyleId = style.id;
					mShowRoomStyle.setText(style.name);
					mShowRoomStyleAdapter.mSelectedStyleId = style.id;
					mShowRoomStyleAdapter.notifyDataSetChanged();
					mLayoutGridView.setVisibility(View.GONE);
					mStyleGridVIew.setVisibility(View.GONE);
					mMaskView.setVisibility(View.GONE);
					
					// Leads to onRefresh, which asks again for the first page with the new style
					// and the unchanged layout and sort.
					mShowRoomListView.startHeaderRefresh();
				}
			}
		});
        
        mLayoutGridView = (MyGridView)findViewById(R.id.layout_grid);
        mShowRoomLayoutAdapter = new ShowRoomLayoutAdapter(this, mShowRoomModel.mLayoutList);
        mLayoutGridView.setAdapter(mShowRoomLayoutAdapter);
        mLayoutGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(position < mShowRoomModel.mLayoutList.size())
				{
					HOUSE_LAYOUT layout = mShowRoomModel.mLayoutList.get(position);
					// Works like the style handler, but it also closes the sort grid before
					// refreshing.
					mShowRoomModel.mSelectedLayoutId = layout.id;
					mShowRoomLayout.setText(layout.name);
					mShowRoomLayoutAdapter.mSelectedLayoutId = layout.id;
					mShowRoomLayoutAdapter.notifyDataSetChanged();
					mLayoutGridView.setVisibility(View.GONE);
					mStyleGridVIew.setVisibility(View.GONE);
					mSortGridView.setVisibility(View.GONE);
					mMaskView.setVisibility(View.GONE);
					
					mShowRoomListView.startHeaderRefresh();
				}
			}
		});
        
        mSortGridView = (MyGridView)findViewById(R.id.sort_grid);
        mShowRoomSortAdapter = new ShowRoomSortAdapter(this, mShowRoomModel.mSortList);
        mSortGridView.setAdapter(mShowRoomSortAdapter);
        mSortGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(position < mShowRoomModel.mSortList.size())
				{
					// Sort entries are stored as ShowRoomModel.SORT_BY items and are cast back
					// here to read their id and name.
					ShowRoomModel.SORT_BY sort = (ShowRoomModel.SORT_BY)mShowRoomModel.mSortList.get(position);
					mShowRoomModel.mSelectedSortId = sort.sortId;
					mShowRoomSortView.setText(sort.sortName);
					mShowRoomSortAdapter.mSelectedSortId = sort.sortId;
					mShowRoomSortAdapter.notifyDataSetChanged();
					mLayoutGridView.setVisibility(View.GONE);
					mStyleGridVIew.setVisibility(View.GONE);
					mSortGridView.setVisibility(View.GONE);
					mMaskView.setVisibility(View.GONE);
					
					mShowRoomListView.startHeaderRefresh();
				}
			}
		});
        
        // Requested once; when the reply arrives, the FilterListApi branch of OnMessageResponse
        // redraws the layout and style grids.
        mShowRoomModel.fetchFilterList(mBuilding.id);
        
        // The load-more footer stays hidden until the first plan reply shows it.
        mShowRoomListView.loadMoreHide();
        // Starts the first plan load through onRefresh.
        mShowRoomListView.startHeaderRefresh();
        
        mBackImageView = (ImageView)findViewById(R.id.top_view_back);
        mBackImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
        	
        });
        
        if(mBuilding != null)
        {
	        mTopViewTitle = (TextView)findViewById(R.id.top_view_title);
	        mTopViewTitle.setText(mBuilding.name);
        }
        
        // Lets onEvent receive favorite and unfavorite messages posted on the default bus.
        EventBus.getDefault().register(this);
    }
    
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Replies are told apart by the suffix of the request URL.
		if (url.endsWith(PlanListApi.apiURI))
		{
			// Ends both the refresh and load-more animations whichever one started the request,
			// then shows the footer again.
			mShowRoomAdapter.notifyDataSetChanged();
			mShowRoomListView.stopRefresh();
			mShowRoomListView.stopLoadMore();
			mShowRoomListView.loadMoreShow();
			// The reply is parsed again here only to read its paging fields.
			PlanListResponse response = new PlanListResponse();
			response.fromJson(jo);
			// When paged.more is 0 there are no further pages, so pull-up loading is turned off.
			// Any other value turns it back on.
			if (response.paged.more == 0) 
			{
				mShowRoomListView.setPullLoadEnable(false);
            } 
			else
			{
				mShowRoomListView.setPullLoadEnable(true);
            }
			// A total of 0 swaps the list for the empty layout. INVISIBLE keeps the list's space
			// in the layout, while GONE removes the empty layout from it.
			if(response.paged.total == 0)
			{
				mShowRoomListView.setVisibility(View.INVISIBLE);
				mEmptyLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				mShowRoomListView.setVisibility(View.VISIBLE);
				mEmptyLayout.setVisibility(View.GONE);
			}
		}
		else if (url.endsWith(FilterListApi.apiURI))
		{
			// Redraws the layout and style grids with the options the model has loaded.
			mShowRoomLayoutAdapter.notifyDataSetChanged();
			mShowRoomStyleAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(int id) {
		// Asks for the first page using the layout, style and sort currently held in the model,
		// always scoped to the building.
		mShowRoomModel.fetchPreShowRoomList(mShowRoomModel.mSelectedLayoutId, mShowRoomModel.mSelectedStyleId, mBuilding.id, mShowRoomModel.mSelectedSortId);
	}

	@Override
	public void onLoadMore(int id) {
		// Asks for the next page with the same four values, so it continues whatever filter the
		// last refresh used.
		mShowRoomModel.fetchNextShowRoomList(mShowRoomModel.mSelectedLayoutId, mShowRoomModel.mSelectedStyleId, mBuilding.id, mShowRoomModel.mSelectedSortId);
	}

	@Override
	public void onClick(View v) {
		// Each tab toggles its own grid. Opening a grid closes the other two and shows the mask,
		// and tapping the same tab again closes all three grids and the mask.
		switch (v.getId()) {
		case R.id.layout:
			if(mLayoutGridView.getVisibility() != View.VISIBLE)
			{
				mLayoutGridView.setVisibility(View.VISIBLE);
				mStyleGridVIew.setVisibility(View.GONE);
				mSortGridView.setVisibility(View.GONE);
				mMaskView.setVisibility(View.VISIBLE);
			}
			else
			{
				mLayoutGridView.setVisibility(View.GONE);
				mStyleGridVIew.setVisibility(View.GONE);
				mSortGridView.setVisibility(View.GONE);
				mMaskView.setVisibility(View.GONE);
			}
			break;
		case R.id.room_style:
			if(mStyleGridVIew.getVisibility() != View.VISIBLE)
			{
				mStyleGridVIew.setVisibility(View.VISIBLE);
				mLayoutGridView.setVisibility(View.GONE);
				mSortGridView.setVisibility(View.GONE);
				mMaskView.setVisibility(View.VISIBLE);
			}
			else
			{
				mStyleGridVIew.setVisibility(View.GONE);
				mLayoutGridView.setVisibility(View.GONE);
				mSortGridView.setVisibility(View.GONE);
				mMaskView.setVisibility(View.GONE);
			}
			break;
		// Both the sort-tab fields were bound to this same view id, so its clicks arrive here.
		case R.id.default_rate:
			if(mSortGridView.getVisibility() != View.VISIBLE)
			{
				mStyleGridVIew.setVisibility(View.GONE);
				mLayoutGridView.setVisibility(View.GONE);
				mSortGridView.setVisibility(View.VISIBLE);
				mMaskView.setVisibility(View.VISIBLE);
			}
			else
			{
				mStyleGridVIew.setVisibility(View.GONE);
				mLayoutGridView.setVisibility(View.GONE);
				mSortGridView.setVisibility(View.GONE);
				mMaskView.setVisibility(View.GONE);
			}
			break;
		// Tapping the mask always closes every grid and then hides the mask.
		case R.id.mask_view:
			mStyleGridVIew.setVisibility(View.GONE);
			mLayoutGridView.setVisibility(View.GONE);
			mSortGridView.setVisibility(View.GONE);
			mMaskView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	@Override
    public void finish() {
		// Unregisters here and again in onDestroy, so no events arrive once the activity starts
		// finishing.
		EventBus.getDefault().unregister(this);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
    
    /**
     * Expects an android.os.Message whose obj is a plan id String. Only the first plan with that
     * id is changed, and the method returns after redrawing. For example, favoriting a plan with
     * favorites_count 5 sets is_favorited and makes the count 6. An id that matches no plan shown,
     * or any other what value, changes nothing.
     */
    public void onEvent(Object event)
	{
    	Message message = (Message)event;
    	// 12: plan favorited, 11: plan unfavorited
    	if(message.what == 12)
    	{
    		String plan_id = (String)message.obj;
    		// Searches the adapter's own dataList, which holds the plans currently displayed.
    		for(int i=0; i<mShowRoomAdapter.dataList.size(); i++)
			{
				DECORATION_PLAN plan = (DECORATION_PLAN)mShowRoomAdapter.dataList.get(i);
				
				if(plan_id.equals(plan.id))
				{
					((DECORATION_PLAN)mShowRoomAdapter.dataList.get(i)).is_favorited = true;
					((DECORATION_PLAN)mShowRoomAdapter.dataList.get(i)).favorites_count += 1;
			    	mShowRoomAdapter.notifyDataSetChanged();
			    	return;
				}
			}
    	}
    	else if(message.what == 11)
    	{
    		// The mirror case: clears the flag and lowers the count by one, so a count of 6
    		// becomes 5.
    		String plan_id = (String)message.obj;
    		for(int i=0; i<mShowRoomAdapter.dataList.size(); i++)
			{
				DECORATION_PLAN plan = (DECORATION_PLAN)mShowRoomAdapter.dataList.get(i);
				
				if(plan_id.equals(plan.id))
				{
					((DECORATION_PLAN)mShowRoomAdapter.dataList.get(i)).is_favorited = false;
					((DECORATION_PLAN)mShowRoomAdapter.dataList.get(i)).favorites_count -= 1;
			    	mShowRoomAdapter.notifyDataSetChanged();
			    	return;
				}
			}
    	}
	}
}
