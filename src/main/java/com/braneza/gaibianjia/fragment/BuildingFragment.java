/*
 * Shows a pull-to-refresh list of buildings loaded through BuildingModel, with a search bar, a
 * city picker and buttons that open the collection screen. onCreateView wires up the views, shows
 * the cached buildings, restores the chosen city from shared preferences and starts the first
 * fetch. The model then calls back OnMessageResponse, which stops the list's refresh and load-more
 * animations and sets the empty notice and load-more footer from the response's paged.more flag.
 * The name field holds the current search query and is passed to every first-page and next-page
 * fetch, so searching and cancelling change which list later pages extend. City changes arrive
 * either through onActivityResult or through an EventBus message; the EventBus registration made
 * in onCreateView is undone in onDestroy.
 */
package com.braneza.gaibianjia.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.activity.ChooseCityActivity;
import com.braneza.gaibianjia.activity.CollectionActivity;
import com.braneza.gaibianjia.adapter.BuildingNewAdapter;
import com.braneza.gaibianjia.model.BuildingModel;
import com.braneza.gaibianjia.model.LocationModel;
import com.braneza.gaibianjia.protocol.BuildingListApi;
import com.braneza.gaibianjia.protocol.BuildingListResponse;
import com.braneza.gaibianjia.protocol.CITY;
import com.braneza.gaibianjia.user.acitvity.UserLoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BuildingFragment extends Fragment implements BusinessResponse,
	IXListViewListener{
    private XListView mBuildingListView;
    private BuildingNewAdapter mBuildingAdapter;
    private BuildingModel mBuildingModel;
    private TextView mRightText;
    private final static int REQUEST_CITY_CODE = 1;

    
    private String  city_id;
    /**
     * Current city, replaced by onActivityResult and onEvent and passed to the city picker when it
     * has a name.
     */
    private CITY citys;
    
    
    private LocationModel locationModel;
    private TextView cancel;
    
    /**
     * The input actually typed into, inside search_layout; search_input in the list header only
     * opens it.
     */
    private EditText top_search;
    private EditText search_input;
    private LinearLayout search_layout;
    private LinearLayout search;
    /**
     * Overlay shown while the search bar is open and hidden once results arrive or on cancel.
     */
    private View mask; 
    /**
     * Header block shown only when the model's list is empty after a response.
     */
    private LinearLayout empty;
    private LinearLayout empty_view;
    private Button collect;
    private Button collection;
   
    private SharedPreferences shared;
    /**
     * Current search query, null until the first search, so the initial fetch and any refresh
     * before a search pass null.
     */
    private String name;
    private View headView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Holds the isLogin flag and the chosen city as CITY JSON under choose_city.
    	shared = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    	locationModel = new LocationModel(getActivity());
        View mainView = inflater.inflate(R.layout.building, null);
        
        empty_view = (LinearLayout)mainView. findViewById(R.id.empty_view);
        mRightText = (TextView) mainView.findViewById(R.id.top_view_right);
        mBuildingListView = (XListView) mainView.findViewById(R.id.building_list);
        collection = (Button) mainView.findViewById(R.id.collection);
        
        // The header is inflated on its own and added to the list so the search entry and empty
        // notice scroll with the rows.
        headView = inflater.inflate(R.layout.building_empty_headview, null);
        search_input = (EditText) headView.findViewById(R.id.search_input);
        search_layout = (LinearLayout) mainView.findViewById(R.id.search_layout);
        top_search = (EditText) mainView.findViewById(R.id.top_search);
        cancel = (TextView) mainView.findViewById(R.id.cancel);
        search = (LinearLayout) headView.findViewById(R.id.search);
        empty = (LinearLayout) headView.findViewById(R.id.empty);
        mask = mainView.findViewById(R.id.mask);
        collect = (Button) headView.findViewById(R.id.collect);
       
        // The real adapter is set only near the end, after the header has been added.
        mBuildingListView.setAdapter(null);
        mBuildingListView.addHeaderView(headView);
        
        
        mBuildingModel = new BuildingModel(getActivity());
        mBuildingModel.addResponseListener(this);
        // The cached list fills the model before the network reply so the adapter has rows to show
        // at once.
        mBuildingModel.loadBuildingsCache();
        
        // On a JSON error citys stays an empty CITY and the title keeps its layout text.
        String city = shared.getString("choose_city", "");
        citys = new CITY();
        if (!android.text.TextUtils.isEmpty(city)) {
			try {
				citys.fromJson(new JSONObject(city));
				city_id = citys.id;
				mRightText.setText(citys.name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
        mBuildingModel.fetchPreMallList(name, false);
        
        collection.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!shared.getBoolean("isLogin", false)) {
					Intent intent = new Intent(getActivity(), UserLoginActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_buttom_in,
							R.anim.push_buttom_out);
				}else {
					Intent intent = new Intent(getActivity(), CollectionActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}
			}
		});
        
        // Same login check and targets as the collection button, reached from the list header.
        collect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!shared.getBoolean("isLogin", false)) {
					Intent intent = new Intent(getActivity(), UserLoginActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_buttom_in,
							R.anim.push_buttom_out);
				}else {
					Intent intent = new Intent(getActivity(), CollectionActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out );
				}
			}
		});
        
        top_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search key is handled, and false is returned so the editor's default
				// handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Blank or whitespace-only input shows a toast and fetches nothing; a valid
					// query is stored untrimmed.
					if (TextUtils.isEmpty(top_search.getText().toString().trim())) {
						ToastUtil.toastShow(getActivity(), "请输入楼盘名称");
					}else {
						name = top_search.getText().toString();
						mBuildingModel.fetchPreMallList(name, false);
						
						mask.setVisibility(View.GONE);
						InputMethodManager imm =(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(top_search.getWindowToken(), 0);
						// The box is cleared, but name keeps the query, so pull-to-refresh and
						// load-more stay on the searched list until cancel.
						top_search.setText("");
					}
					
				}
					return false;
			}

		});
        
        search_input.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Swaps the header's search entry for the top search bar, shows the mask and
				// forces the keyboard open.
				search_layout.setVisibility(View.VISIBLE);
				search.setVisibility(View.GONE);
				mask.setVisibility(View.VISIBLE);
				top_search.requestFocus();
				InputMethodManager inputMethodManager = (InputMethodManager)top_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
        
        cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				top_search.setText("");
				name = "";
				search_layout.setVisibility(View.GONE);
				search.setVisibility(View.VISIBLE);
				InputMethodManager imm =(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(top_search.getWindowToken(), 0); 
				// A visible mask means no search was submitted, so hiding it is enough; otherwise
				// a filtered list is showing and the unfiltered first page is fetched with an
				// empty query.
				if (mask.getVisibility()==View.VISIBLE) {
					mask.setVisibility(View.GONE);
				}else {
					mBuildingModel.fetchPreMallList("", false);
				}

			}
		});
        
        // Swallows touches while the search mask is shown
        mask.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
        
        // Registers this fragment for pull-to-refresh and load-more, so onRefresh and onLoadMore
        // are called back here.
        mBuildingListView.setXListViewListener(this,0);
        // The adapter is built on the model's own list, so notifyDataSetChanged in
        // OnMessageResponse shows whatever the model last stored.
        mBuildingAdapter = new BuildingNewAdapter(getActivity(), mBuildingModel.mBuildingList);
       
        mRightText.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            	Intent intent = new Intent(getActivity(),ChooseCityActivity.class);
				if (!TextUtils.isEmpty(citys.name)) {
					intent.putExtra("city_name", citys);
				}
            	startActivityForResult(intent, REQUEST_CITY_CODE);
 				getActivity().overridePendingTransition(R.anim.push_right_in,
 						R.anim.push_right_out);
          }
        });

        
        mBuildingListView.setAdapter(mBuildingAdapter);
        mBuildingListView.setPullRefreshEnable(true);
		mBuildingListView.loadMoreHide();
		mBuildingListView.setPullLoadEnable(true);
		// onCreateView can run again while the fragment lives, and the guard keeps it from
		// registering twice.
		if (!EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().register(this);
		}
        return mainView;
    }
  
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only replies for the building list URL are handled; other model replies are ignored.
        if (url.endsWith(BuildingListApi.apiURI)) {
			mBuildingListView.stopRefresh();
			mBuildingListView.stopLoadMore();
			mask.setVisibility(View.GONE);
			mBuildingAdapter.notifyDataSetChanged();
			if ( mBuildingModel.mBuildingList.size()> 0) {
				mBuildingListView.requestLayout();
				empty.setVisibility(View.GONE);

			}else {
				
				empty.setVisibility(View.VISIBLE);
			}
            BuildingListResponse response = new BuildingListResponse();
            response.fromJson(jo);
			// more equal to 0 marks the last page, so load-more is disabled; the footer is hidden
			// when the list is empty and shown otherwise, e.g. three rows with more 0 leave the
			// footer visible.
			if (response.paged.more == 0) {
				mBuildingListView.setPullLoadEnable(false);
				if (empty.getVisibility()==View.VISIBLE) {
					mBuildingListView.loadMoreHide();
				}else {
					mBuildingListView.loadMoreShow();
				}

			} else {
				mBuildingListView.setPullLoadEnable(true);
			}
        }
    }
   
    @Override
	public void onRefresh(int id) {
		// Restarts from the first page with the current query, so a pull after a search refreshes
		// the search result.
		mBuildingModel.fetchPreMallList(name, false);
	}

    public void onLoadMore(int id) {
    	// Asks the model for the page after those already loaded, keeping the same query.
    	mBuildingModel.fetchNextMallList(name);
    }

    @Override
    public void onDestroy() {
    	if (EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().unregister(this);
		}
        super.onDestroy();
    }
    
	/**
	 * Every EventBus event sent here is cast to Message, and only what 9 is acted on, with obj
	 * carrying the city id.
	 */
	public void onEvent(Object event) {
		Message message = (Message) event;
		if (message.what == 9) {
			city_id = (String) message.obj;
			// Refetches the first page with a progress indicator and an empty query, while the
			// name field keeps its old value.
			mBuildingModel.fetchPreMallListProgress("");
			// The city name is re-read from preferences rather than from the message, which
			// carries only the id.
			String city = shared.getString("choose_city", "");
			citys = new CITY();
			if (!android.text.TextUtils.isEmpty(city)) {
				try {
					citys.fromJson(new JSONObject(city));
					mRightText.setText(citys.name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any reply from the city picker that carries data is taken, whatever its result code.
		if (requestCode == REQUEST_CITY_CODE&&data!= null) {
			citys = (CITY) data.getSerializableExtra("choose_city");
			mRightText.setText(citys.name);
		} 
		super.onActivityResult(requestCode, resultCode, data);
	}
}
