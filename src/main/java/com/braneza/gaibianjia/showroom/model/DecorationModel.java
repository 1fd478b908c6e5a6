/*
 * Holds one plan fetched from the plan-info endpoint, the user's choices for it, and the favourite
 * and unfavourite calls for a plan id. Every request passes through params, which puts the
 * request's JSON under a single "json" key, and then send, which sets up the callback and picks a
 * call with or without progress. isServiceSelected reads the choice fields, and resort uses it to
 * move chosen services to the front. fetchPlanInfo runs resort on each successful reply, so only
 * choices set before the reply arrives shape the new order.
 */
package com.braneza.gaibianjia.showroom.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.external.activeandroid.DataBaseModel;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.DECORATION_PLAN;
import com.braneza.gaibianjia.protocol.DECORATION_SERVICE;
import com.braneza.gaibianjia.protocol.DECORATION_SERVICE_GROUP;
import com.braneza.gaibianjia.protocol.ENUM_DECORATION_SERVICE_TYPE;
import com.braneza.gaibianjia.protocol.ENUM_ERROR_CODE;
import com.braneza.gaibianjia.protocol.PACKAGE_ITEM;
import com.braneza.gaibianjia.protocol.PlanFavoriteApi;
import com.braneza.gaibianjia.protocol.PlanFavoriteRequest;
import com.braneza.gaibianjia.protocol.PlanInfoApi;
import com.braneza.gaibianjia.protocol.PlanInfoRequest;
import com.braneza.gaibianjia.protocol.PlanInfoResponse;
import com.braneza.gaibianjia.protocol.PlanUnfavoriteApi;
import com.braneza.gaibianjia.protocol.PlanUnfavoriteRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The plan being decorated (from /plan/info) and what is chosen for it: the basic service id,
 * the material groups and the ornament items; also favours and unfavours the plan.
 */
public class DecorationModel extends BaseModel {

    /**
     * Replaced whole on each successful fetch; resort reorders its services list in place.
     */
    public DECORATION_PLAN mDecorationPlan = new DECORATION_PLAN();
    /**
     * Id of the chosen basic service; the empty string means none is chosen.
     */
    public String mServiceId = "";
    public ArrayList<DECORATION_SERVICE_GROUP> mSelectedGroups = new ArrayList<DECORATION_SERVICE_GROUP>();
    /**
     * Any entry here marks every PRODUCT-type service as selected, because isServiceSelected
     * checks only the size.
     */
    public ArrayList<PACKAGE_ITEM> mSelectedPackageItems = new ArrayList<PACKAGE_ITEM>();

    public DecorationModel(Context context) {
        super(context);
    }

    // 获取方案详情
    public void fetchPlanInfo(String planId, boolean showProgress) {
        // A call is dropped, not queued, while isSendingMessage answers true for the plan-info
        // URI; favPlan and unfavPlan have no such check.
        if (isSendingMessage(PlanInfoApi.apiURI)) return;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    // The base callback sees every reply first, failures included; when jo is
                    // null, nothing more is done here.
                    DecorationModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        PlanInfoResponse response = new PlanInfoResponse();
                        response.fromJson(jo);
                        if (response.error_code == ENUM_ERROR_CODE.OK.value()) {
                            mDecorationPlan = response.plan;
                            // resort runs before listeners are told, so they already see the
                            // chosen services first.
                            resort();
                            OnMessageResponse(url, jo, status);
                        } else {
                            // A non-OK error_code goes to the error callback, and mDecorationPlan
                            // keeps the previous plan.
                            DecorationModel.this.callback(url, response.error_code, response.error_desc);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        PlanInfoRequest request = new PlanInfoRequest();
        request.ver = 1;
        request.sid = SESSION.getInstance().sid;
        request.uid = SESSION.getInstance().uid;
        request.id = planId;
        send(cb, PlanInfoApi.apiURI, params(request), showProgress);
    }

    // 收藏方案
    public void favPlan(String planId) {
        PlanFavoriteRequest request = new PlanFavoriteRequest();
        request.ver = 1;
        request.sid = SESSION.getInstance().sid;
        request.uid = SESSION.getInstance().uid;
        request.id = planId;
        // Sent without a progress display; statusCallback reads the reply.
        send(statusCallback(), PlanFavoriteApi.apiURI, params(request), false);
    }

    // 取消收藏方案
    public void unfavPlan(String planId) {
        PlanUnfavoriteRequest request = new PlanUnfavoriteRequest();
        request.ver = 1;
        request.sid = SESSION.getInstance().sid;
        request.uid = SESSION.getInstance().uid;
        request.id = planId;
        send(statusCallback(), PlanUnfavoriteApi.apiURI, params(request), false);
    }

    /** True when the service has a choice: the basic id, a group of it, or ornament items. */
    public boolean isServiceSelected(DECORATION_SERVICE service) {
        // BASIC matches the single chosen id, and PRODUCT matches if any package item is chosen.
        // Every other type looks for a group whose service_id equals the service's id. Example:
        // with mServiceId "", a BASIC service is never selected.
        int type = service.category.type;
        if (type == ENUM_DECORATION_SERVICE_TYPE.BASIC.value()) {
            return mServiceId.length() > 0 && mServiceId.equals(service.id);
        } else if (type == ENUM_DECORATION_SERVICE_TYPE.PRODUCT.value()) {
            return mSelectedPackageItems.size() > 0;
        }
        for (int i = 0; i < mSelectedGroups.size(); i++) {
            if (mSelectedGroups.get(i).service_id.equals(service.id)) {
                return true;
            }
        }
        return false;
    }

    /** Puts the plan's selected services first, each part keeping its order. */
    public void resort() {
        ArrayList<DECORATION_SERVICE> selected = new ArrayList<DECORATION_SERVICE>();
        ArrayList<DECORATION_SERVICE> others = new ArrayList<DECORATION_SERVICE>();
        // The split keeps order: for services [A, B, C] with only B selected, the list becomes [B,
        // A, C].
        for (DECORATION_SERVICE service : mDecorationPlan.services) {
            if (isServiceSelected(service)) {
                selected.add(service);
            } else {
                others.add(service);
            }
        }
        // The same list object is refilled rather than replaced, so anything holding
        // mDecorationPlan.services sees the new order.
        mDecorationPlan.services.clear();
        mDecorationPlan.services.addAll(selected);
        mDecorationPlan.services.addAll(others);
    }

    private BeeCallback<JSONObject> statusCallback() {
        return new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    DecorationModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        // error_code is read straight from the JSON with optInt, so no response
                        // object is built, and an absent key reads as 0.
                        int errorCode = jo.optInt("error_code");
                        if (errorCode == ENUM_ERROR_CODE.OK.value()) {
                            OnMessageResponse(url, jo, status);
                        } else {
                            DecorationModel.this.callback(url, errorCode, jo.optString("error_desc"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Map<String, String> params(DataBaseModel request) {
        Map<String, String> params = new HashMap<String, String>();
        try {
            // If toJson throws, the map comes back without the "json" key, and the request is
            // still sent.
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    private void send(BeeCallback<JSONObject> cb, String uri, Map<String, String> params, boolean showProgress) {
        cb.url(uri).type(JSONObject.class).params(params).method(1);
        // showProgress picks ajaxProgress over ajax; either way, the callback already carries the
        // URL, type, params and method.
        if (showProgress) {
            ajaxProgress(cb);
        } else {
            ajax(cb);
        }
    }
}
