/*
 * Loads the current user's profile from the session's sid and uid, keeps it in the public user
 * field and caches its JSON in preferences. The caller's HttpApiResponse is notified only after
 * the base callback reports no error. The public id field is never copied into the request.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.USER;
import com.braneza.gaibianjia.protocol.UserProfileApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileModel extends BaseModel {

    public String id;
    public USER user;
    UserProfileApi userProfileApi = new UserProfileApi();

    public UserProfileModel(Context context) {
        super(context);
    }

    public void get(HttpApiResponse businessResponse) {
        userProfileApi = new UserProfileApi();
        userProfileApi.request.sid = SESSION.getInstance().sid;
        userProfileApi.request.uid = SESSION.getInstance().uid;
        userProfileApi.request.ver = 1;
        userProfileApi.httpApiResponse = businessResponse;
        // The callback works on this captured instance rather than the field, so a later get()
        // call cannot redirect this reply to another api object.
        final UserProfileApi api = userProfileApi;
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    if ( jo != null ) {
                        api.response.fromJson(jo);
                        // A true result means the base callback handled an error code, so the user
                        // is neither stored nor reported.
                        if ( !UserProfileModel.this.callback(api.response.error_code, api.response.error_desc) ) {
                            user = api.response.user;
                            // The profile is cached as a JSON string under "user" through the
                            // model's editor, and committed synchronously before the listener
                            // runs.
                            editor.putString("user", user.toJson().toString());
                            editor.commit();
                            api.httpApiResponse.OnHttpResponse(api);
                        }
                    } else {
                        // A null body is reported as a network error, and the listener is not
                        // called.
                        showError("网络错误!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", userProfileApi.request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(userProfileApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }


}
