/*
 * Fetches the two lists that a diary entry is picked from and stores them in phaseList and
 * tagList. Each fetch builds its api object with version 1 and the session's sid and uid,
 * serializes the request into one "json" form parameter, and sends it through ajaxProgress. The
 * reply is parsed into that same api object. When succeed == 1 the list field is set and the
 * caller's HttpApiResponse receives the api object; otherwise the error code and description go to
 * the base class error callback.
 */
package com.braneza.feed.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.feed.protocol.DIARY_STAGE;
import com.braneza.feed.protocol.DIARY_TAG;
import com.braneza.feed.protocol.DiaryStageApi;
import com.braneza.feed.protocol.DiaryTagApi;
import com.braneza.gaibianjia.SESSION;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseModel extends BaseModel {
    /**
     * These are fields, and the reply callbacks read the field rather than a local. Calling
     * getPhase again before an earlier reply arrives therefore makes both callbacks use the newer
     * object.
     */
    private DiaryStageApi phaseApi;
    private DiaryTagApi tagApi;

    /**
     * Null until a successful reply; each success replaces the reference with the list parsed from
     * the response.
     */
    public ArrayList<DIARY_STAGE> phaseList;
    public ArrayList<DIARY_TAG> tagList;

    public ChooseModel(Context context) {
        super(context);
    }

    public void getPhase(HttpApiResponse callback){
        phaseApi = new DiaryStageApi();
        phaseApi.request.ver = 1;
        phaseApi.request.sid = SESSION.getInstance().sid;
        phaseApi.request.uid = SESSION.getInstance().uid;

        phaseApi.httpApiResponse = callback;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                try{
                    // The base class gets the raw reply first, whatever it holds. Only a non-null
                    // object is parsed afterwards, so for a null reply the caller's listener is
                    // not called here.
                    ChooseModel.this.callback(this, url, object, status);
                    if(object != null){
                        phaseApi.response.fromJson(object);
                        if(phaseApi.response.succeed == 1){
                            phaseList = phaseApi.response.stages;
                            phaseApi.httpApiResponse.OnHttpResponse(phaseApi);
                        } else{
                            ChooseModel.this.callback(url, phaseApi.response.error_code, phaseApi.response.error_desc);
                        }
                    }
                } catch(JSONException e){
                    // A parse failure is only logged: neither the listener nor the error callback
                    // is reached.
                    e.printStackTrace();
                }

            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            // If serialization throws, the map stays empty and the request is still sent without
            // the json parameter.
            params.put("json", phaseApi.request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(DiaryStageApi.apiURI).type(JSONObject.class).params(params);

        ajaxProgress( cb);

    }

    /**
     * Same flow as getPhase but against DiaryTagApi, filling tagList from the response's tags on
     * success.
     */
    public void getTag(HttpApiResponse callback){
        tagApi = new DiaryTagApi();
        tagApi.request.ver = 1;
        tagApi.request.sid = SESSION.getInstance().sid;
        tagApi.request.uid = SESSION.getInstance().uid;

        tagApi.httpApiResponse = callback;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                try{
                    ChooseModel.this.callback(this, url, object, status);
                    if(object != null){
                        tagApi.response.fromJson(object);
                        if(tagApi.response.succeed == 1){
                            tagList = tagApi.response.tags;
                            tagApi.httpApiResponse.OnHttpResponse(tagApi);
                        } else{
                            ChooseModel.this.callback(url, tagApi.response.error_code, tagApi.response.error_desc);
                        }
                    }
                } catch(JSONException e){
                    e.printStackTrace();
                }

            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", tagApi.request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(DiaryTagApi.apiURI).type(JSONObject.class).params(params);

        ajaxProgress( cb);

    }
}
