/*
 * Handles third-party login and an access-code fetch. oauthLogin posts the device, the platform
 * and the account field to the auth endpoint. On success it saves the user JSON, session id, user
 * id, push flag, account JSON and a login flag to preferences, copies uid and sid into the SESSION
 * singleton, updates user, notifies the caller and then registers for push. Callers must set
 * account before oauthLogin, because both the request and the saved copy read it. getAccessCode
 * sends a GET to the given path and passes any JSON reply to OnMessageResponse.
 */
package com.braneza.gaibianjia.user.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.GaibianjiaApp;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.model.PushModel;
import com.braneza.gaibianjia.protocol.ACCOUNT;
import com.braneza.gaibianjia.protocol.ENUM_DEVICE;
import com.braneza.gaibianjia.protocol.ENUM_PLATFORM;
import com.braneza.gaibianjia.protocol.USER;
import com.braneza.gaibianjia.protocol.UserAuthApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountModel extends BaseModel{

    public USER user;	//用户信息
    public ACCOUNT account;	//授权登录的账号信息

    /**
     * Held as a field because the callback runs later and reads the response and the listener from
     * this same request object.
     */
    UserAuthApi userAuthApi;

    public AccountModel(Context context) {
        super(context);
    }


    public void oauthLogin(HttpApiResponse apiResponse)
    {
        userAuthApi =  new UserAuthApi();
        userAuthApi.request.device_type = ENUM_DEVICE.APHONE.value();
        userAuthApi.request.device_uuid = GaibianjiaApp.getDeviceId(mContext);
        userAuthApi.request.platform_type = ENUM_PLATFORM.ANDROID.value();
        userAuthApi.request.ver = 1;
        userAuthApi.request.account = account;
        userAuthApi.httpApiResponse = apiResponse;
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url,JSONObject jo, AjaxStatus status) {
                try {
                    // The base-class callback runs first for every reply, even a null body; the
                    // checks below run only when a JSON body arrived.
                    AccountModel.this.callback(this,url,jo,status);
                    if(jo != null){
                        userAuthApi.response.fromJson(jo);
                        if(userAuthApi.response.succeed == 1){
                            editor.putString("user", userAuthApi.response.user.toJson().toString());
                            editor.putString("sid", userAuthApi.response.sid);
                            editor.putString("uid", userAuthApi.response.user.id);
                            editor.putInt("push", userAuthApi.response.config.push);
                            editor.putString("account", account.toJson().toString());
                            editor.putBoolean("isLogin", true);
                            // Committed before uid and sid are read back from shared, which falls
                            // back to "0" and "" when a key is absent.
                            editor.commit();
                            user = userAuthApi.response.user;
                            SESSION.getInstance().uid = shared.getString("uid", "0");
                            SESSION.getInstance().sid = shared.getString("sid", "");
                            // The caller is notified after SESSION holds the new uid and sid, and
                            // before push registration starts.
                            userAuthApi.httpApiResponse.OnHttpResponse(userAuthApi);
                            // 绑定推送token
                            PushModel push = new PushModel(mContext);
                            push.pushUpdate();
                        }else {
                            // On failure nothing is saved; the error code and description go to
                            // the base-class handler instead of the caller.
                            AccountModel.this.callback(url,userAuthApi.response.error_code,userAuthApi.response.error_desc);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // The whole request is sent as a single form parameter named json. If serialising
            // fails, the error is only printed and the request is still sent without that entry.
            params.put("json", userAuthApi.request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(UserAuthApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb);

    }

    public void getAccessCode(String accessCodePath) {

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // A null reply is dropped silently; only a present JSON body reaches
                // OnMessageResponse.
                if (jo != null) {
                    try {
                        OnMessageResponse(url, jo, status);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // 0: GET
        cb.url(accessCodePath).type(JSONObject.class).method(0);
        // Sent with no parameters, unlike the login request.
        ajaxProgress(cb);
    }
}
