/*
 * Sends a plan id along with contact and order details to the plan-collect API, then hands the
 * parsed reply to the caller's listener. The caller sets the public fields, then calls collect.
 * Each call builds a new PlanCollectApi carrying version 1, the session's uid and sid, and the
 * listener. This model applies no success or error-code test of its own. Every reply that parses
 * is passed straight to the listener, which must read the response's fields itself to learn the
 * outcome.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.PlanCollectApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanCollectModel extends BaseModel
{
    /**
     * Inputs copied into the request when collect runs; set them beforehand.
     */
    public String planId;
    public String name;
    public String phone;
    public String orderId;
    public String price;
    public String area;
    public String address;

    PlanCollectApi planCollectApi = new PlanCollectApi();

    public PlanCollectModel(Context context)
    {
        super(context);
    }

    public void collect(HttpApiResponse response)
    {
        // Fresh api object per call, so listener and response belong to this call alone.
        planCollectApi = new PlanCollectApi();
        planCollectApi.request.ver = 1;
        planCollectApi.request.uid = SESSION.getInstance().uid;
        planCollectApi.request.sid = SESSION.getInstance().sid;
        planCollectApi.request.plan_id = planId;
        planCollectApi.request.name = name;
        planCollectApi.request.phone = phone;
        planCollectApi.request.order_id = orderId;
        planCollectApi.request.price = price;
        planCollectApi.request.area = area;
        planCollectApi.request.address = address;

        planCollectApi.httpApiResponse = response;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status)
            {
                try
                {
                    // Parsed and forwarded whatever the error code, leaving success handling to
                    // the listener.
                    planCollectApi.response.fromJson(jo);
                    planCollectApi.httpApiResponse.OnHttpResponse(planCollectApi);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        };

        // The request goes out as the usual single "json" parameter holding the serialised
        // request.
        Map<String, String> params = new HashMap<>();

        try
        {
            params.put("json", planCollectApi.request.toJson().toString());
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        cb.url(PlanCollectApi.apiURI).type(JSONObject.class).params(params);
        // Sent with ajaxProgress.
        ajaxProgress(cb);
    }
}
