/*
 * Sends two order actions to the server: a text comment on an order, and a rank given to a member
 * of an order. comment and rank each build a new Api object holding the session's sid and uid,
 * version 1 and their arguments. Each sends that object as a single "json" parameter and, when a
 * reply arrives, parses it and calls the caller's listener only when succeed equals 1. comment
 * goes out through ajaxProgress and rank through ajax. A reply with any other succeed value
 * reaches no listener.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.OrderCommentApi;
import com.braneza.gaibianjia.protocol.OrderMemberRankApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderCommentModel extends BaseModel {

    /**
     * Each field holds the Api object of the latest call of its kind and is replaced by every new
     * comment or rank call.
     */
    private OrderCommentApi commentApi;
    private OrderMemberRankApi rankApi;

    public OrderCommentModel(Context context) {
        super(context);
    }

    public void comment(HttpApiResponse businessResponse, int order_id, String comment) {
        this.commentApi = new OrderCommentApi();
        this.commentApi.request.sid = SESSION.getInstance().sid;
        this.commentApi.request.uid = SESSION.getInstance().uid;
        this.commentApi.request.ver = 1;
        this.commentApi.request.order_id = order_id;
        this.commentApi.request.comment = comment;
        
        this.commentApi.httpApiResponse = businessResponse;
        
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    if (jo != null) {
                        // This callback reads the commentApi field at reply time, so it parses
                        // into whichever Api object the latest comment call stored there.
                        commentApi.response.fromJson(jo);
                        if (commentApi.response.succeed == 1) {
                            commentApi.httpApiResponse.OnHttpResponse(commentApi);
                        }
                    }
                    else {
                        // On a null reply an error message is shown and the listener is not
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
            params.put("json", commentApi.request.toJson().toString());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        
        cb.url(OrderCommentApi.apiURI).type(JSONObject.class).params(params);
        
        ajaxProgress(cb);
    }
    
    /**
     * rank is sent as given; no range check is made on it here.
     */
    public void rank(HttpApiResponse businessResponse, String order_id, int rank, String member_id) {
        this.rankApi = new OrderMemberRankApi();
        this.rankApi.request.sid = SESSION.getInstance().sid;
        this.rankApi.request.uid = SESSION.getInstance().uid;
        this.rankApi.request.ver = 1;
        this.rankApi.request.order_id = order_id;
        this.rankApi.request.rank = rank;
        this.rankApi.request.member_id = member_id;
        
        this.rankApi.httpApiResponse = businessResponse;
        final OrderMemberRankApi api = this.rankApi;
        
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    if (jo != null) {
                        // Reads through this call's own Api object, so a later rank call does
                        // not change which object the reply fills.
                        api.response.fromJson(jo);
                        if (api.response.succeed == 1) {
                            api.httpApiResponse.OnHttpResponse(api);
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
            // rankApi still equals api at this point, because the request is serialized before
            // this method returns.
            params.put("json", rankApi.request.toJson().toString());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        
        cb.url(OrderMemberRankApi.apiURI).type(JSONObject.class).params(params);
        
        ajax(cb);
    }


}
