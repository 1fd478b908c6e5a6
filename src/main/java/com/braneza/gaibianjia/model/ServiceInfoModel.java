/*
 * Loads one decoration service record by id and passes it to a caller-supplied HttpApiResponse.
 * The public id field must be set before get() is called, because get() copies it into the
 * request. The parsed service is kept in the public service field for later reads.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.DECORATION_SERVICE;
import com.braneza.gaibianjia.protocol.ServiceInfoApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceInfoModel extends BaseModel {

    public DECORATION_SERVICE service;
    public String id;
    ServiceInfoApi serviceInfoApi = new ServiceInfoApi();

    public ServiceInfoModel(Context context) {
        super(context);
    }

    /**
     * Each call replaces serviceInfoApi with a new instance, and the callback reads that field
     * when the reply arrives, not a captured copy. If get() is called twice before the first
     * reply, both replies are parsed into the newest instance and reported to its listener.
     */
    public void get(HttpApiResponse businessResponse) {
        serviceInfoApi = new ServiceInfoApi();
        serviceInfoApi.request.sid = SESSION.getInstance().sid;
        serviceInfoApi.request.uid = SESSION.getInstance().uid;
        serviceInfoApi.request.ver = 1;
        serviceInfoApi.request.id = id;
        serviceInfoApi.httpApiResponse = businessResponse;
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    if ( jo != null ) {
                        serviceInfoApi.response.fromJson(jo);
                        // The base callback returns true when it has handled an error code; only a
                        // false result stores the service and notifies the caller.
                        if ( !ServiceInfoModel.this.callback(serviceInfoApi.response.error_code, serviceInfoApi.response.error_desc) ) {
                            service = serviceInfoApi.response.service;
                            serviceInfoApi.httpApiResponse.OnHttpResponse(serviceInfoApi);
                        }
                    } else {
                        // A null body is treated as a network failure and shown to the user; the
                        // caller's listener is not called in that case.
                        showError("网络错误!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // If toJson throws, the request is still sent with empty params.
            params.put("json", serviceInfoApi.request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(serviceInfoApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }


}
