/*
 * Loads a member's site-supervision orders page by page into the shared orderList, with the
 * server's total count in total. getSupervisorListPro fetches page 1 and replaces the list.
 * getSupervisorListNext works out the next page from how many orders are already held and appends
 * to the list. Both methods share one supervisorListApi field, so whichever call was made last
 * owns the request, the response and the listener.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.ORDER;
import com.braneza.gaibianjia.protocol.OrderSupervisorListApi;
import com.braneza.gaibianjia.protocol.PAGING;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SupervisorModel extends BaseModel {
    /**
     * Both the page size sent to the server and the divisor in the next-page calculation use this
     * value, so they stay in step.
     */
    private static final int PER_PAGE = 10; // 默认每页的条数
    private OrderSupervisorListApi supervisorListApi;
    /**
     * The server's total count from the last successful page. Callers can compare it with
     * orderList.size() to decide whether more pages remain.
     */
    public int total;

    public ArrayList<ORDER> orderList = new ArrayList<ORDER>();

    public SupervisorModel(Context context) {
        super(context);
    }

    /**
     * 获取工地监工计划订单
     * @param businessResponse
     * @param member_id
     */
    public void getSupervisorListPro(HttpApiResponse businessResponse, String member_id) {
        supervisorListApi = new OrderSupervisorListApi();
        supervisorListApi.request.ver = 1;
        supervisorListApi.request.sid = SESSION.getInstance().sid;
        supervisorListApi.request.uid = SESSION.getInstance().uid;
        supervisorListApi.request.member_id = member_id;

        PAGING pading = new PAGING();
        pading.page = 1;
        pading.per_page = PER_PAGE;
        supervisorListApi.request.paging = pading;
        // The listener is stored on the api object, and the callback reaches it through the field
        // when the reply arrives.
        supervisorListApi.httpApiResponse = businessResponse;;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    // The base callback sees every reply, including null bodies, before this
                    // method checks the result.
                    SupervisorModel.this.callback(this, url, jo, status);
                    if ( jo != null ) {
                        supervisorListApi.response.fromJson(jo);
                        if (supervisorListApi.response.succeed == 1) {
                            // The list is cleared only after a successful reply, so a failed
                            // refresh leaves the old orders in place.
                            orderList.clear();
                            orderList.addAll(supervisorListApi.response.orders);
                            total = supervisorListApi.response.paged.total;
                            // orderList and total are updated before the listener is called, so
                            // the listener reads the new values.
                            supervisorListApi.httpApiResponse.OnHttpResponse(supervisorListApi);
                        } else {
                            SupervisorModel.this.callback(url, supervisorListApi.response.error_code, supervisorListApi.response.error_desc);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", supervisorListApi.request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(supervisorListApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }

    /**
     * 获取工地监工计划动态下一页
     * @param businessResponse
     * @param member_id
     */
    public void getSupervisorListNext(HttpApiResponse businessResponse, String member_id){
        supervisorListApi = new OrderSupervisorListApi();
        supervisorListApi.request.ver = 1;
        supervisorListApi.request.sid = SESSION.getInstance().sid;
        supervisorListApi.request.uid = SESSION.getInstance().uid;
        supervisorListApi.request.member_id = member_id;


        PAGING pading = new PAGING();
        // The page number comes from the number of orders held. With 25 orders, 25 / 10 + 1 = 3.
        // With 20 orders, page 3 is also requested. This assumes every earlier page came back
        // full.
        pading.page = (orderList.size() / PER_PAGE) + 1;
        pading.per_page = PER_PAGE;
        supervisorListApi.request.paging = pading;
        supervisorListApi.httpApiResponse = businessResponse;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    SupervisorModel.this.callback(this, url, jo, status);
                    if ( jo != null ) {
                        supervisorListApi.response.fromJson(jo);
                        if (supervisorListApi.response.succeed == 1) {
                            // New orders are appended without checking for duplicates. If the list
                            // changed since the last page was fetched, entries can repeat.
                            orderList.addAll(supervisorListApi.response.orders);
                            total = supervisorListApi.response.paged.total;
                            supervisorListApi.httpApiResponse.OnHttpResponse(supervisorListApi);
                        } else {
                            // On failure the list and total are left unchanged and only the error
                            // is reported.
                            SupervisorModel.this.callback(url, supervisorListApi.response.error_code, supervisorListApi.response.error_desc);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", supervisorListApi.request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(supervisorListApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }

}
