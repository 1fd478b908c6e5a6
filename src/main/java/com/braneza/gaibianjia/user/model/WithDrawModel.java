/*
 * Sends a balance withdrawal for the signed-in user. The caller fills amount, bankcard, cardholder
 * and bankname; withDraw builds a new BalanceWithdrawApi from them and the SESSION uid and sid,
 * and posts it as a json form field through a progress request. The request goes to the listener
 * only when the reply has succeed == 1. The amount travels as the caller's string, with no parsing
 * or range check here.
 */
package com.braneza.gaibianjia.user.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.BalanceWithdrawApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WithDrawModel extends BaseModel {
    /**
     * These public inputs are read when withDraw is called; later changes do not affect a request
     * already built.
     */
    public String amount;
    public String bankcard;
    public String cardholder;
    public String bankname;
    private BalanceWithdrawApi balanceWithdrawApi;

    public WithDrawModel(Context context) {
        super(context);
        // This instance is replaced at the start of every withDraw call, so it holds no request
        // data before the first call.
        balanceWithdrawApi = new BalanceWithdrawApi();
    }

    public void withDraw(HttpApiResponse apiResponse) {

        balanceWithdrawApi = new BalanceWithdrawApi();
        balanceWithdrawApi.request.sid = SESSION.getInstance().sid;
        balanceWithdrawApi.request.uid = SESSION.getInstance().uid;
        balanceWithdrawApi.request.amount = amount;
        balanceWithdrawApi.request.bankcard = bankcard;
        balanceWithdrawApi.request.cardholder = cardholder;
        balanceWithdrawApi.request.bankname = bankname;

        balanceWithdrawApi.httpApiResponse = apiResponse;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    // The base callback sees every reply, including a null one; a null body stops
                    // here and the listener is never called, so the withdrawal dialog stays open.
                    WithDrawModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        balanceWithdrawApi.response.fromJson(jo);
                        if (balanceWithdrawApi.response.succeed == 1) {
                            // The listener receives this same api object, and
                            // WithDrawDialogActivity recognizes it by its class.
                            balanceWithdrawApi.httpApiResponse.OnHttpResponse(balanceWithdrawApi);
                        } else {
                            // A failed withdrawal reports the server's error code and description
                            // through the base class instead of the listener.
                            WithDrawModel.this.callback(url, balanceWithdrawApi.response.error_code, balanceWithdrawApi.response.error_desc);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", balanceWithdrawApi.request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(BalanceWithdrawApi.apiURI).type(JSONObject.class).params(params);
        ajaxProgress(cb);
    }


}
