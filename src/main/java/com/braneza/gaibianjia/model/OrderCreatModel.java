/*
 * Submits a new order built from the public fields groups, items, plan_id, service, promo_code and
 * consignee_id, and keeps the server's ORDER in order. create fills a fresh version 1 request with
 * the session's sid and uid and those fields, then sends it as one "json" parameter through
 * ajaxProgress. A reply is parsed into the Api object. Only when the base class's check on
 * error_code and error_desc returns false is order set and the caller's listener called with the
 * Api object.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.ORDER;
import com.braneza.gaibianjia.protocol.OrderCreateApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCreatModel extends BaseModel {
    
    /**
     * Replaced on each create call; the callback reads this field when the reply arrives, not a
     * copy captured at send time.
     */
    OrderCreateApi orderCreateApi = new OrderCreateApi();

    public ArrayList<String> groups = new ArrayList<String>();
    public ArrayList<String> items = new ArrayList<String>();
    public String plan_id;
    public String service;
    public String promo_code;
    public String consignee_id;
    
    public ORDER order;
    
    public OrderCreatModel(Context context) {
        super(context);
    }
    
    public void create(HttpApiResponse businessResponse) {
        orderCreateApi = new OrderCreateApi();
        orderCreateApi.request.sid = SESSION.getInstance().sid;
        orderCreateApi.request.uid = SESSION.getInstance().uid;
        orderCreateApi.request.ver = 1;
        
        orderCreateApi.request.groups =groups;
        orderCreateApi.request.items = items;
        orderCreateApi.request.plan_id = plan_id;
        orderCreateApi.request.service = service;
        orderCreateApi.request.promo_code = promo_code;
        orderCreateApi.request.consignee_id = consignee_id;
        
        orderCreateApi.httpApiResponse = businessResponse;
        
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    if (jo != null) {
                        
                        orderCreateApi.response.fromJson(jo);
                        if (!OrderCreatModel.this.callback(orderCreateApi.response.error_code, orderCreateApi.response.error_desc)) {
                            order = orderCreateApi.response.order;
                            orderCreateApi.httpApiResponse.OnHttpResponse(orderCreateApi);
                        }
                    }
                    else {
                        // On a null reply, order keeps its previous value and the listener is not
                        // called.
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
            // If serializing throws a JSONException, it is only printed, and the request is then
            // sent with no json parameter.
            params.put("json", orderCreateApi.request.toJson().toString());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        
        cb.url(OrderCreateApi.apiURI).type(JSONObject.class).params(params);
        
        ajaxProgress(cb);
    }
}
