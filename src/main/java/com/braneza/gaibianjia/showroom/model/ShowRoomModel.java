/*
 * Holds the showroom data: the plan list, the layout and style filters, a fixed menu of sort
 * options and the user's favourite plans. Each fetch method builds a request, serialises it into
 * one "json" parameter and sends it. Its callback first passes the reply to the base callback.
 * Only when the reply parses with an OK error code does it update the shared lists and call
 * OnMessageResponse. Plan and filter replies are also cached, and loadPlanCache restores both
 * lists from that cache without a request.
 */
package com.braneza.gaibianjia.showroom.model;

import android.content.Context;
import android.text.TextUtils;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.DECORATION_PLAN;
import com.braneza.gaibianjia.protocol.DECORATION_STYLE;
import com.braneza.gaibianjia.protocol.ENUM_DECORATION_PLAN_SORT_BY;
import com.braneza.gaibianjia.protocol.ENUM_ERROR_CODE;
import com.braneza.gaibianjia.protocol.FilterListApi;
import com.braneza.gaibianjia.protocol.FilterListRequest;
import com.braneza.gaibianjia.protocol.FilterListResponse;
import com.braneza.gaibianjia.protocol.HOUSE_LAYOUT;
import com.braneza.gaibianjia.protocol.PAGING;
import com.braneza.gaibianjia.protocol.PlanListApi;
import com.braneza.gaibianjia.protocol.PlanListRequest;
import com.braneza.gaibianjia.protocol.PlanListResponse;
import com.braneza.gaibianjia.protocol.UserPlansApi;
import com.braneza.gaibianjia.protocol.UserPlansRequest;
import com.braneza.gaibianjia.protocol.UserPlansResponse;
import com.braneza.gaibianjia.utils.LocationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowRoomModel extends BaseModel {

    /**
     * Page size for both plan and favourite paging; fetchNextShowRoomList also divides the loaded
     * plan count by it to pick the next page.
     */
    public static int COUNT_PER_PAGE = 10;

    /**
     * Inner, non-static class, so an instance needs an enclosing ShowRoomModel, as in init;
     * ShowRoomSortAdapter casts its rows to this type.
     */
    public class SORT_BY {
        public int sortId;
        public String sortName;
    }

    /**
     * Replaced by fetchPreShowRoomList and loadPlanCache, and appended to by
     * fetchNextShowRoomList; its size decides the next page number.
     */
    public ArrayList<DECORATION_PLAN> mPlanList = new ArrayList<DECORATION_PLAN>();
    public ArrayList<HOUSE_LAYOUT> mLayoutList = new ArrayList<HOUSE_LAYOUT>();
    public ArrayList<DECORATION_STYLE> mStyleList = new ArrayList<DECORATION_STYLE>();
    /**
     * Raw list holding the SORT_BY entries built by init, in init's order.
     */
    public ArrayList mSortList = new ArrayList();

    /**
     * Replaced by fetchPlanFavoriteList and appended to by fetchPrePlanFavoriteList.
     */
    public ArrayList<DECORATION_PLAN> mFavPlanList = new ArrayList<DECORATION_PLAN>();
    /**
     * These selection fields are kept for callers; no method here reads them, because the fetch
     * methods take their filters as arguments.
     */
    public String mSelectedLayoutId = "";
    public String mSelectedStyleId = "";
    public int mSelectedSortId = 0;

    /**
     * Page of favourites last requested; fetchPlanFavoriteList resets it to 1 and
     * fetchPrePlanFavoriteList advances it.
     */
    private int favCurrentPage = 1;

    public ShowRoomModel(Context context) {
        super(context);
        // Builds the sort menu at construction, so mSortList is complete before any adapter reads
        // it.
        init();
    }

    public void loadPlanCache()
    {
        // Both cache keys are written by the fetch callbacks below after an OK reply, each holding
        // a whole response re-serialised as JSON.
        String plansCache = getCache("DECORATION_PLAN");
        // The unbraced if guards the whole try, so an empty or missing cache skips parsing; a
        // parse error leaves mPlanList as it was.
        if (!TextUtils.isEmpty(plansCache))
            try
        {
            JSONObject object = new JSONObject(plansCache);
            PlanListResponse response = new PlanListResponse();
            response.fromJson(object);
            // The list is replaced only on an OK code; otherwise the current plans stay.
            if (response.error_code == ENUM_ERROR_CODE.OK.value()) {
                mPlanList.clear();
                mPlanList.addAll(response.plans);
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }

        // Filters are restored independently of plans, so a failed plan parse does not stop this
        // one.
        String filtersCache = getCache("STYLE_LIST");
        if (!TextUtils.isEmpty(filtersCache))
            try
            {
                JSONObject object = new JSONObject(filtersCache);
                FilterListResponse response = new FilterListResponse();
                response.fromJson(object);
                if (response.error_code == ENUM_ERROR_CODE.OK.value()) {
                    // Layouts and styles come from the same cached reply and are replaced
                    // together, just as fetchFilterList does.
                    mLayoutList.clear();
                    mLayoutList.addAll(response.layouts);
                    mStyleList.clear();
                    mStyleList.addAll(response.styles);
                }
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
    }

    // 获取展厅列表
    public void fetchPreShowRoomList(String houseLayoutId, String styleId, String buildingId, int sort) {
        // 正在向服务器获取
        if (this.isSendingMessage(PlanListApi.apiURI)) return;

        // The in-flight check above uses the same URI as fetchNextShowRoomList, so while either
        // request is pending both methods return at once. This first-page callback replaces the
        // list rather than appending, so a refresh drops all earlier pages.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    // The base callback runs for every reply, including null ones; lists change
                    // and OnMessageResponse runs only after an OK reply, so an error code produces
                    // no OnMessageResponse here.
                    ShowRoomModel.this.callback(this, url, jo, status);

                    if (jo != null) {

                        PlanListResponse response = new PlanListResponse();
                        response.fromJson(jo);
                        if (response.error_code == ENUM_ERROR_CODE.OK.value()) {

                            mPlanList.clear();
                            mPlanList.addAll(response.plans);
                            // Only page 1 is cached, as the re-serialised response that
                            // loadPlanCache later parses.
                            saveCache("DECORATION_PLAN", response.toJson().toString());

                            // Runs after the list update, so the plans are already current when it
                            // is called.
                            OnMessageResponse(url, jo, status);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        PlanListRequest request = new PlanListRequest();
        // Session and user ids are read from the SESSION singleton when the request is built.
        request.sid = SESSION.getInstance().sid;
        request.uid = SESSION.getInstance().uid;

        PAGING paging = new PAGING();
        // Always page 1; fetchNextShowRoomList works out later pages.
        paging.page = 1;
        paging.per_page = COUNT_PER_PAGE;
        request.paging = paging;

        request.house_layout = houseLayoutId;
        request.style = styleId;
        request.building = buildingId;
        request.sort = sort;

        // Coordinates from LocationManager go with every plan request, whatever the sort.
        request.lat = LocationManager.getInstance().getLatitude();
        request.lng = LocationManager.getInstance().getLongitude();

        Map<String, String> params = new HashMap<String, String>();

        try {
            // The first toJson result is discarded and the second is sent; if serialising throws,
            // params has no "json" entry and the request is still sent below.
            request.toJson();
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Plan fetches send with ajax, while both favourite fetches use ajaxProgress.
        cb.url(PlanListApi.apiURI).type(JSONObject.class).params(params).method(1);
        ajax(cb);
    }

    /**
     * Five fixed options, each pairing a value from ENUM_DECORATION_PLAN_SORT_BY with its display
     * name: newest, by popularity, by distance, price low to high, price high to low.
     */
    private void init() {
        SORT_BY newest = new SORT_BY();
        newest.sortId = ENUM_DECORATION_PLAN_SORT_BY.DEFAULT.value();
        newest.sortName = "最新";
        mSortList.add(newest);

        SORT_BY byPopularity = new SORT_BY();
        byPopularity.sortId = ENUM_DECORATION_PLAN_SORT_BY.POPULARITY.value();
        byPopularity.sortName = "按热度";
        mSortList.add(byPopularity);

        SORT_BY byDistance = new SORT_BY();
        byDistance.sortId = ENUM_DECORATION_PLAN_SORT_BY.DISTANCE.value();
        byDistance.sortName = "按距离";
        mSortList.add(byDistance);

        SORT_BY byPriceAsc = new SORT_BY();
        byPriceAsc.sortId = ENUM_DECORATION_PLAN_SORT_BY.PRICE_ASC.value();
        byPriceAsc.sortName = "按价格由低到高";
        mSortList.add(byPriceAsc);

        SORT_BY byPriceDesc = new SORT_BY();
        byPriceDesc.sortId = ENUM_DECORATION_PLAN_SORT_BY.PRICE_DESC.value();
        byPriceDesc.sortName = "按价格由高到低";
        mSortList.add(byPriceDesc);
    }

    // 获取下一页方案列表
    public void fetchNextShowRoomList(String houseLayoutId, String styleId, String buildingId, int sort) {

        // 正在向服务器获取
        if (this.isSendingMessage(PlanListApi.apiURI)) return;

        // The next-page callback appends to mPlanList and does not touch the cache, so the cache
        // keeps only page 1.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    ShowRoomModel.this.callback(this, url, jo, status);

                    if (jo != null) {

                        PlanListResponse response = new PlanListResponse();
                        response.fromJson(jo);
                        if (response.error_code == ENUM_ERROR_CODE.OK.value()) {

                            mPlanList.addAll(response.plans);

                            OnMessageResponse(url, jo, status);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        PlanListRequest request =  new PlanListRequest();
        PAGING paging = new PAGING();
        request.sid = SESSION.getInstance().sid;
        request.uid = SESSION.getInstance().uid;
        // The page number comes from how many plans are loaded: with 20 loaded it is 20 / 10 + 1 =
        // 3, and with none it is 0 / 10 + 1 = 1.
        int page = mPlanList.size() / COUNT_PER_PAGE + 1;
        paging.page = page;
        paging.per_page = COUNT_PER_PAGE;
        request.paging = paging;

        // Filters and sort are sent as passed; giving the same values as the first-page call
        // continues the same result list.
        request.building = buildingId;
        request.house_layout = houseLayoutId;
        request.style = styleId;
        request.sort = sort;

        request.lat = LocationManager.getInstance().getLatitude();
        request.lng = LocationManager.getInstance().getLongitude();

        Map<String, String> params = new HashMap<String, String>();

        try {
            request.toJson();
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(PlanListApi.apiURI).type(JSONObject.class).params(params).method(1);
        ajax(cb);
    }

    // 获取方案收藏列表
    public void fetchPlanFavoriteList() {
        // The reset comes before the in-flight check, so even a call that returns early puts the
        // counter back to 1.
        favCurrentPage = 1;

        // 正在向服务器获取
        if (this.isSendingMessage(UserPlansApi.apiURI)) return;

        // On an OK reply, replaces mFavPlanList with the first page of favourites; nothing is
        // cached.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    ShowRoomModel.this.callback(this, url, jo, status);

                    if (jo != null) {

                        UserPlansResponse response = new UserPlansResponse();
                        response.fromJson(jo);
                        if (response.error_code == ENUM_ERROR_CODE.OK.value()) {

                            mFavPlanList.clear();
                            mFavPlanList.addAll(response.plans);

                            OnMessageResponse(url, jo, status);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        UserPlansRequest request = new UserPlansRequest();
        request.sid = SESSION.getInstance().sid;
        request.uid = SESSION.getInstance().uid;
        // Only this first-page request sets ver; the next-page request does not.
        request.ver = 1;

        PAGING paging = new PAGING();
        paging.page = favCurrentPage;
        paging.per_page = COUNT_PER_PAGE;
        request.paging = paging;

        Map<String, String> params = new HashMap<String, String>();

        try {
            request.toJson();
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(UserPlansApi.apiURI).type(JSONObject.class).params(params).method(1);
        ajaxProgress(cb);
    }

    // 获取下一页方案收藏列表
    public void fetchPrePlanFavoriteList() {

        // 正在向服务器获取
        if (this.isSendingMessage(UserPlansApi.apiURI)) return;

        // The increment comes after the in-flight check, so a skipped call does not move the page;
        // it happens before the reply, whatever the reply turns out to be.
        favCurrentPage++;

        // On an OK reply, appends the next page of favourites to mFavPlanList.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    ShowRoomModel.this.callback(this, url, jo, status);

                    if (jo != null) {

                        UserPlansResponse response = new UserPlansResponse();
                        response.fromJson(jo);
                        if (response.error_code == ENUM_ERROR_CODE.OK.value()) {

                            mFavPlanList.addAll(response.plans);

                            OnMessageResponse(url, jo, status);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        UserPlansRequest request = new UserPlansRequest();
        PAGING paging = new PAGING();
        // Favourite requests carry only session, user and paging, with no filters or coordinates.
        request.sid = SESSION.getInstance().sid;
        request.uid = SESSION.getInstance().uid;
        paging.page = favCurrentPage;
        paging.per_page = COUNT_PER_PAGE;
        request.paging = paging;

        Map<String, String> params = new HashMap<String, String>();

        try {
            request.toJson();
 	        params.put("json", request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(UserPlansApi.apiURI).type(JSONObject.class).params(params).method(1);
        ajaxProgress(cb);
    }

    // 获取筛选列表
    public void fetchFilterList(String building) {
        // 正在向服务器获取
        if (this.isSendingMessage(FilterListApi.apiURI)) return;

        // Refreshes both filter lists from one reply and caches it under STYLE_LIST for
        // loadPlanCache.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    ShowRoomModel.this.callback(this, url, jo, status);

                    if (jo != null) {

                        FilterListResponse response = new FilterListResponse();
                        response.fromJson(jo);
                        if (response.error_code == ENUM_ERROR_CODE.OK.value()) {

                            mLayoutList.clear();
                            mLayoutList.addAll(response.layouts);

                            mStyleList.clear();
                            mStyleList.addAll(response.styles);
                            saveCache("STYLE_LIST", response.toJson().toString());

                            OnMessageResponse(url, jo, status);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        FilterListRequest request = new FilterListRequest();

        // Only the building is sent; this request sets no session, user or paging.
        request.building = building;

        Map<String, String> params = new HashMap<String, String>();

        try {
            request.toJson();
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(FilterListApi.apiURI).type(JSONObject.class).params(params).method(1);
        ajax(cb);
    }
}
