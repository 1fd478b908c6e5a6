/*
 * Asks the server to check a prospective order built from the public fields groups, items,
 * plan_id, service and promo_code, and keeps the returned ORDER_CHECK in order. check copies those
 * fields into a new version 1 request with the session's sid and uid and sends it as a single
 * "json" parameter through ajax. A reply is parsed into that request's Api object. Only when the
 * base class's check on the response code and description returns false is order set and the
 * caller's listener called. Fill the fields before calling check.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.ORDER_CHECK;
import com.braneza.gaibianjia.protocol.OrderCheckApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCheckModel extends BaseModel {
    
    OrderCheckApi orderCheckApi = new OrderCheckApi();

    /**
     * These lists are assigned by reference to the request. Its JSON is built inside check, so
     * edits made after check returns do not change what is sent.
     */
    public ArrayList<String> groups = new ArrayList<String>();
    public ArrayList<String> items = new ArrayList<String>();
    public String plan_id;
    public String service;
    public String promo_code;
    
    public ORDER_CHECK order;
    
    public OrderCheckModel(Context context) {
        super(context);
    }
    
    public void check(HttpApiResponse businessResponse) {
        // Replaced on every call; a reply whose Api object is no longer the latest one is ignored.
        orderCheckApi = new OrderCheckApi();
        orderCheckApi.request.sid = SESSION.getInstance().sid;
        orderCheckApi.request.uid = SESSION.getInstance().uid;
        orderCheckApi.request.ver = 1;
        
        orderCheckApi.request.groups =groups;
        orderCheckApi.request.items = items;
        orderCheckApi.request.plan_id = plan_id;
        orderCheckApi.request.service = service;
        orderCheckApi.request.promo_code = promo_code;
        
        orderCheckApi.httpApiResponse = businessResponse;
        
        final OrderCheckApi api = orderCheckApi;
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // Once past this test, api and orderCheckApi are the same object, so the reads
                // below all touch this call's response.
                if (api != orderCheckApi) {
                    return;
                }
                try {
                    if (jo != null) {
                        
                        orderCheckApi.response.fromJson(jo);
                        if (!OrderCheckModel.this.callback(orderCheckApi.response.error_code, orderCheckApi.response.error_desc)) {
                            order = orderCheckApi.response.order;
                            orderCheckApi.httpApiResponse.OnHttpResponse(orderCheckApi);
                        }
                    }
                    else {
                        // A null reply shows an error message and never reaches the listener;
                        // order keeps its previous value.
                        showError("网络错误!");
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            
        };
        
        Map<String, Object> params = new HashMap<String, Object>();
        
        try {
            params.put("json", orderCheckApi.request.toJson().toString());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        
        cb.url(OrderCheckApi.apiURI).type(JSONObject.class).params(params);
        
        ajax(cb);
    }
}
