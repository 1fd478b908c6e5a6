/*
 * Loads the city list either from the server or from a copy kept in the inherited shared
 * preferences, and holds it in cityses. getCity posts a version 1 request carrying the session's
 * sid and uid. On a reply with succeed equal to 1 it replaces cityses and writes the re-serialized
 * response under the key "city_list". loadCityCathe later reads that key back, parses it and
 * replaces cityses only when its error_code equals ENUM_ERROR_CODE.OK.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;
import android.text.TextUtils;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.CITY;
import com.braneza.gaibianjia.protocol.CityListApi;
import com.braneza.gaibianjia.protocol.CityListRequest;
import com.braneza.gaibianjia.protocol.CityListResponse;
import com.braneza.gaibianjia.protocol.ENUM_ERROR_CODE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// 定位
public class LocationModel extends BaseModel {
    
    /**
     * Cleared and refilled in place on each successful load, so anyone holding this list sees the
     * new cities; a failed load leaves it untouched.
     */
    public ArrayList<CITY> cityses = new ArrayList<CITY>();
    
    public LocationModel(Context context) {
        super(context);
    }
    
    /**
     * isFresh chooses ajaxProgress over ajax for sending, and on success it also forwards the raw
     * reply to OnMessageResponse. When it is false, only cityses and the cache change. It is a
     * boxed Boolean, so passing null throws NullPointerException when it is unboxed.
     */
    public void getCity(final Boolean isFresh) {
        
        CityListRequest request = new CityListRequest();
        request.sid = SESSION.getInstance().sid;
        request.uid = SESSION.getInstance().uid;
        request.ver = 1;
        
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    // The base class is handed every reply, including a null one, before success
                    // is checked here.
                    LocationModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        
                        CityListResponse response = new CityListResponse();
                        response.fromJson(jo);

                        if (response.succeed == 1) {

                            cityses.clear();
                            cityses.addAll(response.cities);

                            // Stores the parsed and re-serialized response rather than the raw
                            // reply text, and commits it right away.
                            editor.putString("city_list", response.toJson().toString());
                            editor.commit();

                            if (isFresh) {
                                OnMessageResponse(url, jo, status);
                            }
                        }

                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        
        // If a request to the same URI is still marked as sending, this call returns without
        // sending anything and the callback built above is dropped.
        if (!isSendingMessage(CityListApi.apiURI)) {
            Map<String, Object> params = new HashMap<String, Object>();
            
            try {
                params.put("json", request.toJson().toString());
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            
            cb.url(CityListApi.apiURI).type(JSONObject.class).params(params);
            
            if (isFresh) {
                ajaxProgress(cb);
            }
            else {
                ajax(cb);
            }
        }
    }
    
    /**
     * Leaves cityses unchanged when nothing is stored (the default is empty), when the cached text
     * is not valid JSON, or when its error code is not OK.
     */
    public void loadCityCathe() {
        // 读取缓存
        String cityCache = shared.getString("city_list", "");

        // 解析城市列表
        if(!TextUtils.isEmpty(cityCache))
        {
            try
            {
                JSONObject jsonObject = new JSONObject(cityCache);
                CityListResponse response = new CityListResponse();
                response.fromJson(jsonObject);
                if (response.error_code == ENUM_ERROR_CODE.OK.value()) {
                    cityses.clear();
                    cityses.addAll(response.cities);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

    }
    
}
