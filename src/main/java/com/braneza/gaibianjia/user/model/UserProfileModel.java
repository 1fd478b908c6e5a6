/*
 * Fetches the signed-in user's profile using the SESSION uid and sid. On a reply with succeed == 1
 * it overwrites the "user" preference entry with the returned user JSON and then notifies the
 * listener. A failed reply goes to the base-class error handler instead.
 */
package com.braneza.gaibianjia.user.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.UserProfileApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileModel extends BaseModel {

    private UserProfileApi api;


    public UserProfileModel(Context context) {
        super(context);
    }

    public void profile(HttpApiResponse apiResponse) {
        api = new UserProfileApi();
        api.request.uid = SESSION.getInstance().uid;
        api.request.sid = SESSION.getInstance().sid;
        api.httpApiResponse = apiResponse;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    // The base callback sees every reply first; a null body ends handling here and
                    // the listener is not notified.
                    UserProfileModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        api.response.fromJson(jo);
                        if (api.response.succeed == 1) {
                            // Only the "user" key is rewritten; sid, uid and the other keys saved
                            // at login stay as they were.
                            editor.putString("user", api.response.user.toJson().toString());
                            // Committed before the listener runs, so the saved profile is written
                            // before the caller is notified.
                            editor.commit();

                            api.httpApiResponse.OnHttpResponse(api);
                        } else {
                            UserProfileModel.this.callback(url, api.response.error_code, api.response.error_desc);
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
        cb.url(UserProfileApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb);
    }

}
