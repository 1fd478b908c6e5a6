/*
 * Posts a text comment on an after-sales record or on a complaint, picked by id, for the session
 * user. Each method fills a comment API object with ver 1, the session's sid and uid, the comment
 * and the id, and sends it through ajax as one "json" parameter. The reply is parsed into that
 * object's response. When succeed is 1, the returned record is stored in after_sale or complaint
 * and the caller's HttpApiResponse gets the API object; otherwise the error code and description
 * go to the base callback.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.AFTER_SALES;
import com.braneza.gaibianjia.protocol.After_salesCommentApi;
import com.braneza.gaibianjia.protocol.COMPLAINT;
import com.braneza.gaibianjia.protocol.ComplaintCommentApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateModel extends BaseModel {
    /**
     * Replaced on every call and read by the callback when the reply arrives, so a second comment
     * of the same kind before the first reply makes both callbacks use the newer object.
     */
    private After_salesCommentApi afterApi;
    private ComplaintCommentApi commplaintApi;
    /**
     * Each holds the record from the last successful comment of its kind; both are null until then
     * and keep their values after a failure.
     */
    public AFTER_SALES after_sale;
    public COMPLAINT complaint;

    public EvaluateModel(Context context) {
        super(context);
    }

    public void afterSaleEvaluate(final HttpApiResponse businessResponse,String comment,String id){
        afterApi = new After_salesCommentApi();
        afterApi.request.ver = 1;
        afterApi.request.sid = SESSION.getInstance().sid;
        afterApi.request.uid = SESSION.getInstance().uid;
        afterApi.httpApiResponse = businessResponse;
        afterApi.request.comment=comment;
        afterApi.request.id=id;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    // The base callback runs first for every reply; a null body stops there with
                    // no notification and no error path.
                    EvaluateModel.this.callback(this, url, jo, status);

                    if (jo != null) {
                        afterApi.response.fromJson(jo);
                        if (afterApi.response.succeed == 1) {
                            // Stored before businessResponse is called so the caller can read the
                            // updated record from the model.
                            after_sale = afterApi.response.comment;
                            afterApi.httpApiResponse.OnHttpResponse(afterApi);
                        }
                        else {
                            // On failure businessResponse is not called, and after_sale keeps its
                            // previous value.
                            EvaluateModel.this.callback(url, afterApi.response.error_code, afterApi.response.error_desc);
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is printed and swallowed, so neither path runs.
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", afterApi.request.toJson().toString());
        } catch (JSONException e) {
            // If serialization fails the request still goes out with an empty params map.
            e.printStackTrace();
        }
        cb.url(After_salesCommentApi.apiURI).type(JSONObject.class).params(params);

        ajax(cb);
    }

    /**
     * Same flow as afterSaleEvaluate, but against the complaint comment API, with the result
     * stored in complaint.
     */
    public void commplaintEvaluate(final HttpApiResponse businessResponse,String comment,String id){
        commplaintApi = new ComplaintCommentApi();
        commplaintApi.request.ver = 1;
        commplaintApi.request.sid = SESSION.getInstance().sid;
        commplaintApi.request.uid = SESSION.getInstance().uid;
        commplaintApi.httpApiResponse = businessResponse;
        commplaintApi.request.comment=comment;
        commplaintApi.request.id=id;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    EvaluateModel.this.callback(this, url, jo, status);

                    if (jo != null) {
                        commplaintApi.response.fromJson(jo);
                        if (commplaintApi.response.succeed == 1) {
                            complaint = commplaintApi.response.comment;
                            // Called only after complaint is updated, so the caller sees the
                            // returned record.
                            commplaintApi.httpApiResponse.OnHttpResponse(commplaintApi);
                        }
                        else {
                            EvaluateModel.this.callback(url, commplaintApi.response.error_code, commplaintApi.response.error_desc);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", commplaintApi.request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(ComplaintCommentApi.apiURI).type(JSONObject.class).params(params);

        ajax(cb);
    }
}
