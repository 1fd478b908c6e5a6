/*
 * Fetches room information for a given id from the server and hands the raw JSON reply to the
 * model's message listeners. getRoomInfo builds the request from the session's sid and uid, and an
 * anonymous callback sorts the reply into success, server error or empty result.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.RoomInfoApi;
import com.braneza.gaibianjia.protocol.RoomInfoRequest;
import com.braneza.gaibianjia.protocol.RoomInfoResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomModel extends BaseModel {

    public RoomModel(Context context) {
        super(context);
    }

    /**
     * The request goes out only if no call to the same URI is reported as sending; otherwise the
     * call does nothing and this request object is dropped.
     */
    public void getRoomInfo(String id) {
        RoomInfoRequest request = new RoomInfoRequest();
        request.id = id;
        request.sid = SESSION.getInstance().sid;
        request.uid = SESSION.getInstance().uid;
        request.ver = 1;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    // The base-class callback runs first for every reply, before the body is
                    // checked, so it also sees null bodies and failed replies.
                    RoomModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        RoomInfoResponse response = new RoomInfoResponse();
                        response.fromJson(jo);
                        // Only succeed == 1 counts as success; any other value goes to the error
                        // path with the server's error_code and error_desc.
                        if ( response.succeed == 1 ) {
                            RoomModel.this.OnMessageResponse(url, jo, status);
                        } else {
                            RoomModel.this.callback(url, response.error_code, response.error_desc);
                        }
                    }
                    else
                    {
                        // A null body is still forwarded to OnMessageResponse, so listeners must
                        // handle a null JSONObject.
                        RoomModel.this.OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        if ( isSendingMessage(RoomInfoApi.apiURI) == false ) {
            Map<String, Object> params = new HashMap<String, Object>();
            try {
                // If serialising fails, params stays empty and the request is still sent without a
                // "json" entry.
                params.put("json", request.toJson().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cb.url(RoomInfoApi.apiURI).type(JSONObject.class).params(params);
            ajax(cb);
        }
    }
}
