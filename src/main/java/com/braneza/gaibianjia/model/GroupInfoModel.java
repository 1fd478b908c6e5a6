/*
 * Fetches one service group from the server by the id set on the public field and keeps the result
 * in group. get builds a fresh request carrying the session's sid and uid, version 1 and the id,
 * writes it as JSON into a single "json" parameter and hands the callback to the inherited ajax.
 * When a reply arrives it is parsed into that Api object's response. Only if the base class's
 * check on error_code and error_desc returns false is group replaced and the caller's listener
 * called with the Api object. Set id before calling get.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.DECORATION_SERVICE_GROUP;
import com.braneza.gaibianjia.protocol.GroupInfoApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfoModel extends BaseModel {
    
    /**
     * Reassigned on each get call; the callback reads this field when the reply arrives, not a
     * copy captured at send time.
     */
    GroupInfoApi groupInfoApi = new GroupInfoApi();
    public String id;
    
    public DECORATION_SERVICE_GROUP group;
    
    public GroupInfoModel(Context context) {
        super(context);
    }
    
    public void get(HttpApiResponse businessResponse) {
        groupInfoApi = new GroupInfoApi();
        groupInfoApi.request.sid = SESSION.getInstance().sid;
        groupInfoApi.request.uid = SESSION.getInstance().uid;
        groupInfoApi.request.ver = 1;
        groupInfoApi.request.id = id;
        
        groupInfoApi.httpApiResponse = businessResponse;
        
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    if (jo != null) {
                        
                        // Parsing fills the response object in place; a JSONException here skips
                        // both the group update and the listener call.
                        groupInfoApi.response.fromJson(jo);
                        if (!GroupInfoModel.this.callback(groupInfoApi.response.error_code, groupInfoApi.response.error_desc)) {
                            group = groupInfoApi.response.group;
                            groupInfoApi.httpApiResponse.OnHttpResponse(groupInfoApi);
                        }
                    }
                    else {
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
            params.put("json", groupInfoApi.request.toJson().toString());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        
        cb.url(GroupInfoApi.apiURI).type(JSONObject.class).params(params);
        
        ajax(cb);
    }
    
}
