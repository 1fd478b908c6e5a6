/*
 * Keeps a list of buildings loaded page by page from the building list API. Each request is
 * filtered by the current city code and a name key. Both first-page fetchers replace mBuildingList
 * and save the response in shared preferences under "building", and loadBuildingsCache can later
 * rebuild the list from that entry without a network call. fetchNextMallList works out the next
 * page number from how many buildings are already held, then appends the new page. Each fetch does
 * nothing at all while isSendingMessage returns true for the building list URI.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;
import android.text.TextUtils;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.protocol.BUILDING;
import com.braneza.gaibianjia.protocol.BuildingListApi;
import com.braneza.gaibianjia.protocol.BuildingListRequest;
import com.braneza.gaibianjia.protocol.BuildingListResponse;
import com.braneza.gaibianjia.protocol.ENUM_ERROR_CODE;
import com.braneza.gaibianjia.protocol.HOUSE_LAYOUT;
import com.braneza.gaibianjia.protocol.PAGING;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuildingModel extends BaseModel {

    /**
     * Shared by every fetch and by the cache loader; its size sets the page number
     * fetchNextMallList requests, so any other code that adds or removes items shifts that page.
     */
    public ArrayList<BUILDING> mBuildingList = new ArrayList<BUILDING>();

    /**
     * Public and not final: it is both the per_page sent in every request and the divisor in the
     * next-page calculation, so changing it between fetches changes which page is requested.
     */
    public static int COUNT_PER_PAGE = 10;

    public BuildingModel(Context context) {
        super(context);
    }

    public void loadBuildingsCache() {
        // An empty default means no cache has been written yet; in that case, and when the text
        // fails to parse, mBuildingList keeps its current contents.
        String locationCache = shared.getString("building", "");
        if (!TextUtils.isEmpty(locationCache)) {
            try {
                JSONObject jsonObject = new JSONObject(locationCache);
                BuildingListResponse response = new BuildingListResponse();
                response.fromJson(jsonObject);
                // The cached text is a whole serialized response, so its error_code is checked
                // again; only an OK entry replaces the list.
                if (response.error_code == ENUM_ERROR_CODE.OK.value()) {
                    mBuildingList.clear();
                    mBuildingList.addAll(response.buildings);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void fetchPreMallList(String key, boolean bShowDlg) {
        // While a request to this URI is in flight the call is dropped, not queued, so the caller
        // gets no callback for it.
        if (!isSendingMessage(BuildingListApi.apiURI)) {
            BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

                @Override
                public void callback(String url, JSONObject jo, AjaxStatus status) {
                    try {
                        // The base callback runs first for every reply, including a null body or
                        // an error code; the list update, cache write and OnMessageResponse follow
                        // only a non-null body whose error_code equals OK.
                        BuildingModel.this.callback(this, url, jo, status);

                        if (jo != null) {
                            BuildingListResponse response = new BuildingListResponse();
                            response.fromJson(jo);

                            if (response.error_code == ENUM_ERROR_CODE.OK.value()) {
                                // Clearing before adding makes a first-page fetch replace
                                // everything held, including pages appended by fetchNextMallList.
                                mBuildingList.clear();
                                mBuildingList.addAll(response.buildings);

                                // The cache is written from response.toJson after the list is
                                // updated; if toJson throws, the list has already changed but the
                                // cache write and OnMessageResponse are skipped.
                                editor.putString("building", response.toJson().toString());
                                editor.commit();

                                OnMessageResponse(url, jo, status);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            };

            // city
            String city = getCitCode();
            BuildingListRequest request = new BuildingListRequest();
            PAGING paging = new PAGING();
            // Always page 1: this path starts the list over, and fetchNextMallList continues from
            // whatever it leaves.
            paging.page = 1;
            paging.per_page = COUNT_PER_PAGE;
            request.paging = paging;
            request.city = city;
            request.name = key;
            request.ver = 1;

            Map<String, String> params = new HashMap<String, String>();
            try {
                request.toJson();
                // A JSONException here is caught, and the request is still sent with an empty
                // params map and no "json" field.
                params.put("json", request.toJson().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            cb.url(BuildingListApi.apiURI).method(1).type(JSONObject.class).params(params);

            // true sends the same request through ajaxProgress and false through ajax; nothing
            // else differs.
            if (bShowDlg) {
                this.ajaxProgress(cb);
            } else {
                this.ajax(cb);
            }
        }
    }

    public void fetchNextMallList(String key) {
        if (!isSendingMessage(BuildingListApi.apiURI)) {
            BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

                @Override
                public void callback(String url, JSONObject jo, AjaxStatus status) {
                    try {
                        BuildingModel.this.callback(this, url, jo, status);

                        if (jo != null) {
                            BuildingListResponse response = new BuildingListResponse();
                            response.fromJson(jo);

                            if (response.error_code == ENUM_ERROR_CODE.OK.value()) {

                                // Each building in this page gets one extra house layout with an
                                // empty id and a fixed name before it joins the list; only this
                                // next-page path adds it.
                                for (int i = 0; i < response.buildings.size(); i++) {
                                    BUILDING building = response.buildings.get(i);
                                    HOUSE_LAYOUT layout = new HOUSE_LAYOUT();
                                    layout.id = "";
                                    layout.name = "全部";
                                    building.house_layouts.add(layout);
                                }

                                // Appended without clearing, so pages build up; nothing is written
                                // to the cache here.
                                mBuildingList.addAll(response.buildings);

                                OnMessageResponse(url, jo, status);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            };

            // city
            String city = getCitCode();
            BuildingListRequest request = new BuildingListRequest();
            PAGING paging = new PAGING();
            // Integer division picks the next page: 0 held gives page 1, 20 held gives 20/10 = 2
            // and page 3, and 25 held also gives 2 and page 3.
            int page = mBuildingList.size() / COUNT_PER_PAGE;
            paging.page = page + 1;
            paging.per_page = COUNT_PER_PAGE;
            request.paging = paging;
            request.ver = 1;
            request.city = city;
            request.name = key;

            Map<String, String> params = new HashMap<String, String>();
            try {
                request.toJson();
                params.put("json", request.toJson().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            cb.url(BuildingListApi.apiURI).method(1).type(JSONObject.class).params(params);

            this.ajax(cb);
        }
    }

    /**
     * Identical to fetchPreMallList with bShowDlg true: same first-page request, same
     * replace-and-cache reply handling, always sent through ajaxProgress.
     */
    public void fetchPreMallListProgress(String key) {
        if (!isSendingMessage(BuildingListApi.apiURI)) {
            BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

                @Override
                public void callback(String url, JSONObject jo, AjaxStatus status) {
                    try {
                        BuildingModel.this.callback(this, url, jo, status);

                        if (jo != null) {
                            BuildingListResponse response = new BuildingListResponse();
                            response.fromJson(jo);

                            if (response.error_code == ENUM_ERROR_CODE.OK.value()) {
                                mBuildingList.clear();
                                mBuildingList.addAll(response.buildings);

                                editor.putString("building", response.toJson().toString());
                                editor.commit();

                                OnMessageResponse(url, jo, status);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };

            // city
            String city = getCitCode();
            BuildingListRequest request = new BuildingListRequest();
            PAGING paging = new PAGING();
            paging.page = 1;
            paging.per_page = COUNT_PER_PAGE;
            request.paging = paging;
            request.city = city;
            request.name = key;
            request.ver = 1;

            Map<String, String> params = new HashMap<String, String>();
            try {
                request.toJson();
                params.put("json", request.toJson().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            cb.url(BuildingListApi.apiURI).method(1).type(JSONObject.class).params(params);

            this.ajaxProgress(cb);
        }
    }
}
