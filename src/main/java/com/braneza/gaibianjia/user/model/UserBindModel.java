/*
 * Binds a mobile number to the signed-in user. The caller sets mAccount, mCode and mMobile; bind
 * copies them, with the SESSION uid and sid, into a new UserBindApi and posts it as a json form
 * field through a progress request. The listener hears only a reply with succeed == 1, and a
 * failed reply goes to the base-class error handler.
 */
package com.braneza.gaibianjia.user.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.ACCOUNT;
import com.braneza.gaibianjia.protocol.UserBindApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBindModel extends BaseModel {

    private UserBindApi api;
    /**
     * These public fields are read when bind runs, so they must be set before each call.
     */
    public String mCode;
    public String mMobile;
    public ACCOUNT mAccount;

    public UserBindModel(Context context) {
        super(context);
    }

    public void bind(HttpApiResponse apiResponse) {
        api = new UserBindApi();
        api.request.account = mAccount;
        api.request.code = mCode;
        api.request.mobile = mMobile;
        api.request.uid = SESSION.getInstance().uid;
        api.request.sid = SESSION.getInstance().sid;
        api.httpApiResponse = apiResponse;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    // The base-class callback runs for every reply, a null body included, before
                    // the success check.
                    UserBindModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        api.response.fromJson(jo);
                        if (api.response.succeed == 1) {
                            api.httpApiResponse.OnHttpResponse(api);
                        } else {
                            // The error code and description go to the base class, and the
                            // caller's listener is not called.
                            UserBindModel.this.callback(url, api.response.error_code, api.response.error_desc);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", api.request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(UserBindApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb);
    }

}
