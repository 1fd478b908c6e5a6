/*
 * Builds the home screen as an XListView whose content is all header views: a banner pager, then
 * activity, building and service groups, each filled first from cached model data and then from
 * network responses. BannerModel and HomeModel requests report back through OnHttpResponse, which
 * rebinds the banner or rebuilds the group headers and ends the pull-to-refresh animation. The
 * current city is kept as JSON under "choose_city" in the "user_info" preferences. It is read on
 * creation and again when an EventBus message with code 9 arrives, while code 25 picks a city from
 * LocationModel's cached list if none is shown yet.
 */
package com.braneza.gaibianjia.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ZalteZa.model.HttpApi;
import com.ZalteZa.model.HttpApiResponse;
import com.external.eventbus.EventBus;
import com.external.maxwin.view.IXListViewListener;
import com.external.maxwin.view.XListView;
import com.braneza.gaibianjia.R;
import com.braneza.gaibianjia.activity.ChooseCityActivity;
import com.braneza.gaibianjia.home.adapter.HomeListAdapter;
import com.braneza.gaibianjia.home.model.BannerModel;
import com.braneza.gaibianjia.home.model.HomeModel;
import com.braneza.gaibianjia.protocol.HomeListApi;
import com.braneza.gaibianjia.home.view.ActivityGroupView;
import com.braneza.gaibianjia.home.view.BuildingGroupView;
import com.braneza.gaibianjia.home.view.HomeBannerView;
import com.braneza.gaibianjia.home.view.ServiceGroupView;
import com.braneza.gaibianjia.model.LocationModel;
import com.braneza.gaibianjia.protocol.BannerListApi;
import com.braneza.gaibianjia.protocol.CITY;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页fragment
 */
public class HomeFragment extends Fragment implements HttpApiResponse ,IXListViewListener{
    private XListView homeListView;
    private HomeListAdapter homeListAdapter;

    private BannerModel mBannerModel;
    private HomeBannerView mBannerView;

    private ActivityGroupView mActivityGroupView;
    private BuildingGroupView mBuildingGroupView;
    private ServiceGroupView mServiceGroupView;
    private HomeModel mHomeModel;

    private final static int REQUEST_CITY_CODE = 1;
    private TextView mCityTextView;
    private String mCityId;
    private CITY mCitys;

    private SharedPreferences shared;
    private LocationModel locationModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mainView = inflater.inflate(R.layout.home, null);
        shared = getActivity().getSharedPreferences("user_info",Context.MODE_PRIVATE);
        // An empty string means no city has been saved, so mCitys stays a blank CITY and mCityId
        // stays null; malformed JSON is only logged and also leaves mCityId unset.
        String city = shared.getString("choose_city", "");
        mCitys = new CITY();
        if (!TextUtils.isEmpty(city)) {
            try {
                mCitys.fromJson(new JSONObject(city));
                mCityId = mCitys.id;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        locationModel = new LocationModel(getActivity());


        homeListView = (XListView)mainView.findViewById(R.id.home_list);
        mBannerView = (HomeBannerView) getActivity().getLayoutInflater().inflate(R.layout.home_banner_layout,null);
        // The banner is added as the first header, so it stays above the groups that
        // OnHttpResponse later removes and adds again.
        homeListView.addHeaderView(mBannerView);
        // Only pull-down refresh is used; pull-up loading is disabled and hidden, which is why
        // onLoadMore has nothing to do.
        homeListView.setPullLoadEnable(false);
        homeListView.setPullRefreshEnable(true);
        homeListView.setXListViewListener(this,0);
        homeListView.setClickable(false);
        homeListView.loadMoreHide();


        mCityTextView = (TextView) mBannerView.findViewById(R.id.city_name);
        // The city label is set only for a non-empty saved name; otherwise it stays blank, and
        // that blank label is what the code 25 branch of onEvent checks for.
        if(mCitys.name!=null&&mCitys.name.length()>0){
            mCityTextView.setText(mCitys.name);
        }
        mCityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), ChooseCityActivity.class);
                if (!TextUtils.isEmpty(mCitys.name)) {
                    intent.putExtra("city_name", mCitys);
                }
                startActivityForResult(intent,REQUEST_CITY_CODE);
                getActivity().overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
            }
        });

        // The adapter's list starts empty and nothing here adds to it; every visible part of the
        // home page is a header view.
        homeListAdapter = new HomeListAdapter(getActivity(), new ArrayList());
        homeListView.setAdapter(homeListAdapter);

        mBannerModel = new BannerModel(getActivity());
        // Cached banners are bound at once so the header is not blank while getBannerList fetches
        // fresh ones; the response rebinds mBannerView in OnHttpResponse.
        mBannerModel.loadBannerCache();
        mBannerView.bindData(mBannerModel.banners);
        mBannerModel.getBannerList(this);

        mHomeModel = new HomeModel(getActivity());
        // The home cache fills the three group lists before their headers are created and bound
        // below; getHomeList then fetches fresh data for them.
        mHomeModel.loadHomeCache();

        mActivityGroupView = (ActivityGroupView) getActivity().getLayoutInflater().inflate(R.layout.activity_group_layout,null);
        homeListView.addHeaderView(mActivityGroupView);
        mActivityGroupView.bindData(mHomeModel.activities);

        mBuildingGroupView = (BuildingGroupView) getActivity().getLayoutInflater().inflate(R.layout.building_group_layout,null);
        homeListView.addHeaderView(mBuildingGroupView);
        mBuildingGroupView.bindData(mHomeModel.buildings);

        mServiceGroupView = (ServiceGroupView) getActivity().getLayoutInflater().inflate(R.layout.service_group_layout, null);
        homeListView.addHeaderView(mServiceGroupView);
        mServiceGroupView.bindData(mHomeModel.services);

        mHomeModel.getHomeList(this);

        // Checked first so the same fragment is not registered twice when its view is created
        // again; onDestroy unregisters it.
        if(!EventBus.getDefault().isregister(this)){
            EventBus.getDefault().register(this);
        }

        return mainView;
    }


    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        // 获取首页列表
        if (httpApi.getClass().equals(HomeListApi.class)) {

            // All three group headers are removed and re-added in a fixed order, so a group whose
            // list became empty disappears, none is added twice, and the order activity, building,
            // service under the banner is kept.
            homeListView.removeHeaderView(mActivityGroupView);
            homeListView.removeHeaderView(mBuildingGroupView);
            homeListView.removeHeaderView(mServiceGroupView);

             if(mHomeModel.activities.size()>0){
                 homeListView.addHeaderView(mActivityGroupView);
                 mActivityGroupView.bindData(mHomeModel.activities);
             }

            if(mHomeModel.buildings.size()>0){
                homeListView.addHeaderView(mBuildingGroupView);
                mBuildingGroupView.bindData(mHomeModel.buildings);
            }

            if(mHomeModel.services.size()>0){
                homeListView.addHeaderView(mServiceGroupView);
                mServiceGroupView.bindData(mHomeModel.services);
            }
            // Both this branch and the banner branch stop the refresh animation, so after
            // onRefresh fires both requests the spinner ends when the first response arrives.
            homeListView.stopLoadMore();
            homeListView.stopRefresh();
        }

        // 获取首页banner
        if (httpApi.getClass().equals(BannerListApi.class)) {
            mBannerView.bindData(mBannerModel.banners);
            homeListView.stopLoadMore();
            homeListView.stopRefresh();
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Only the superclass runs here; this fragment reads a newly chosen city from preferences
        // in onEvent, not from the returned Intent.
        super.onActivityResult(reqCode, resultCode, data);
    }

    @Override
    public void onRefresh(int id) {
        // Refetches both the home groups and the banners; each answer comes back separately
        // through OnHttpResponse.
        mHomeModel.getHomeList(this);
        mBannerModel.getBannerList(this);
    }
    @Override
    public void onLoadMore(int id) {
    }

    public void onEvent(Object event){

        // Every object posted to this fragment must be an android.os.Message, since it is cast
        // without a type check.
        Message message = (Message) event;


        // Code 9 rereads the saved city, updates the label and reloads both lists for it.
        if (message.what == 9) {
            String city = shared.getString("choose_city", "");
            mCitys = new CITY();
            if (!TextUtils.isEmpty(city)) {
                try {
                    mCitys.fromJson(new JSONObject(city));
                    mCityId = mCitys.id;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mCityTextView.setText(mCitys.name);
            mHomeModel.getHomeList(this);
            mBannerModel.getBannerList(this);

        } else if(message.what == 25){
            // Code 25 acts only while no city is shown, so a city that is already displayed is not
            // replaced.
            if (mCityTextView.getText().length() == 0) {
                List<CITY> mCities = new ArrayList<CITY>();
                locationModel.loadCityCathe();
                if(locationModel.cityses.size()>0){
                    mCities.addAll(locationModel.cityses);
                    for (CITY cy : mCities) {
                        // A cached city matches when its name equals the plain name saved under
                        // "city". The first match becomes the current city, is saved as JSON under
                        // "choose_city" so later reads find it, and both lists are reloaded.
                        if (cy.name.equals(shared.getString("city", ""))) {
                            mCitys = cy;
                            mCityTextView.setText(mCitys.name);

                            try {
                                shared.edit().putString("choose_city", mCitys.toJson().toString()).commit();
                                mHomeModel.getHomeList(this);
                                mBannerModel.getBannerList(this);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            break;
                        }
                    }
                    // If no cached city matched, the raw "city" name is shown as text only;
                    // mCitys, the saved choice and the lists stay unchanged.
                    if (mCityTextView.getText().length() == 0 && !TextUtils.isEmpty(shared.getString("city", ""))) {
                        mCityTextView.setText(shared.getString("city", ""));
                    }

                }
            }
        }


    }


    @Override
    public void onDestroy() {
        if(EventBus.getDefault().isregister(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
