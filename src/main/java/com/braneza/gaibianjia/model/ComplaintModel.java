/*
 * Sends complaint requests for the current session: it submits a new complaint, loads complaint
 * types into typeList, and loads a paged list of complaints for one order into complaintList along
 * with the server's total. Each method fills an API object's request with ver 1 and the session's
 * sid and uid, sends it serialized as one "json" parameter, and parses the reply into that
 * object's response. When succeed is 1 the caller's HttpApiResponse gets the API object; otherwise
 * the error code and description go to the base callback. The callbacks read the API fields when
 * the reply arrives, so a later call of the same kind replaces the object an earlier pending
 * callback will use.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.ADVICE_TYPE;
import com.braneza.gaibianjia.protocol.COMPLAINT;
import com.braneza.gaibianjia.protocol.ComplaintApi;
import com.braneza.gaibianjia.protocol.ComplaintListApi;
import com.braneza.gaibianjia.protocol.ComplaintTypesApi;
import com.braneza.gaibianjia.protocol.PAGING;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintModel extends BaseModel {
    /**
     * Used both as per_page in list requests and as the divisor in getComplaintListNext's page
     * calculation.
     */
    private static final int PER_PAGE=10;
    private ComplaintTypesApi complaintTypeApi;
    private ComplaintApi api;
    public ArrayList<ADVICE_TYPE> typeList = new ArrayList<ADVICE_TYPE>();
    public ArrayList<COMPLAINT> complaintList = new ArrayList<COMPLAINT>();
    private ComplaintListApi complaintListApi;
    /**
     * Copied from paged.total of the latest successful list reply; it keeps its previous value
     * after a failed or unparsable reply.
     */
    public int total;

    public ComplaintModel(Context context) {
        super(context);
    }

    /**
     * Submits one complaint about order_id with content, type_id and photos through ajaxProgress;
     * the result reaches only businessResponse, and no list field of the model changes.
     */
    public void complaint(final HttpApiResponse businessResponse, String order_id, String content, String type_id, String photos){
        api = new ComplaintApi();
        api.request.ver = 1;
        api.request.sid = SESSION.getInstance().sid;
        api.request.uid = SESSION.getInstance().uid;
        api.httpApiResponse = businessResponse;

        api.request.order_id = order_id;
        api.request.content = content;
        api.request.type_id = type_id;
        api.request.photos = photos;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    // The base callback runs first for every reply; a null body stops there, so
                    // neither businessResponse nor the error path is called.
                    ComplaintModel.this.callback(this, url, jo, status);

                    if (jo != null) {
                        api.response.fromJson(jo);

                        // Only succeed == 1 counts as success; any other value takes the error
                        // branch.
                        if (api.response.succeed == 1) {
                            api.httpApiResponse.OnHttpResponse(api);
                        }
                        else {
                            // On failure businessResponse is not called; the error code and
                            // description go to the base model's three-argument callback.
                            ComplaintModel.this.callback(url, api.response.error_code, api.response.error_desc);
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is printed and swallowed, so neither the success nor the
                    // error path runs.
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
        cb.url(ComplaintApi.apiURI).type(JSONObject.class).params(params);

        ajaxProgress(cb);
    }

    public void getComplaintType(final HttpApiResponse businessResponse) {
        complaintTypeApi = new ComplaintTypesApi();
        complaintTypeApi.request.ver = 1;
        complaintTypeApi.request.sid = SESSION.getInstance().sid;
        complaintTypeApi.request.uid = SESSION.getInstance().uid;
        complaintTypeApi.httpApiResponse = businessResponse;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    ComplaintModel.this.callback(this, url, jo, status);

                    if (jo != null) {
                        complaintTypeApi.response.fromJson(jo);

                        if (complaintTypeApi.response.succeed == 1) {
                            // typeList is not cleared first, so each successful call appends, and
                            // two calls leave each type in the list twice.
                            typeList.addAll(complaintTypeApi.response.types);
                            complaintTypeApi.httpApiResponse.OnHttpResponse(complaintTypeApi);
                        }
                        else {
                            ComplaintModel.this.callback(url, complaintTypeApi.response.error_code, complaintTypeApi.response.error_desc);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", complaintTypeApi.request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(ComplaintTypesApi.apiURI).type(JSONObject.class).params(params);

        ajax(cb);
    }

    /**
     * Loads page 1 of the complaints for order_id and replaces complaintList with it.
     */
    public void getComplaintListPro(final HttpApiResponse businessResponse,String order_id) {
        // Assigning the field here means a reply still pending from an earlier list call will be
        // parsed into this new object when it arrives.
        complaintListApi = new ComplaintListApi();
        complaintListApi.request.ver = 1;
        complaintListApi.request.sid = SESSION.getInstance().sid;
        complaintListApi.request.uid = SESSION.getInstance().uid;
        complaintListApi.request.order_id=order_id;
        PAGING pading = new PAGING();
        pading.page = 1;
        pading.per_page = PER_PAGE;
        complaintListApi.request.paging=pading;
        complaintListApi.httpApiResponse = businessResponse;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    ComplaintModel.this.callback(this, url, jo, status);

                    if (jo != null) {
                        complaintListApi.response.fromJson(jo);

                        if (complaintListApi.response.succeed == 1) {
                            // Clearing first makes this a fresh start that getComplaintListNext
                            // can then extend.
                            complaintList.clear();
                            complaintList.addAll(complaintListApi.response.complaint);
                            total=complaintListApi.response.paged.total;
                            complaintListApi.httpApiResponse.OnHttpResponse(complaintListApi);
                        }
                        else {
                            ComplaintModel.this.callback(url, complaintListApi.response.error_code, complaintListApi.response.error_desc);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", complaintListApi.request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(ComplaintListApi.apiURI).type(JSONObject.class).params(params);

        ajax(cb);
    }

    /**
     * Appends the next page of complaints for order_id; the page number comes from complaintList
     * as it stands, so getComplaintListPro should run first for the same order.
     */
    public void getComplaintListNext(final HttpApiResponse businessResponse,String order_id) {
        complaintListApi = new ComplaintListApi();
        complaintListApi.request.ver = 1;
        complaintListApi.request.sid = SESSION.getInstance().sid;
        complaintListApi.request.uid = SESSION.getInstance().uid;
        complaintListApi.request.order_id=order_id;
        PAGING pading = new PAGING();
        // For example, 10 complaints held gives 10/10 = 1 and page 2; 15 held also gives 1 and
        // page 2, because the division truncates.
        int page = complaintList.size() / PER_PAGE;
        pading.page = page + 1;
        pading.per_page = PER_PAGE;
        complaintListApi.request.paging=pading;
        complaintListApi.httpApiResponse = businessResponse;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    ComplaintModel.this.callback(this, url, jo, status);

                    if (jo != null) {
                        complaintListApi.response.fromJson(jo);

                        if (complaintListApi.response.succeed == 1) {
                            // Appended without clearing, and total is overwritten with the latest
                            // server count.
                            complaintList.addAll(complaintListApi.response.complaint);
                            total=complaintListApi.response.paged.total;
                            complaintListApi.httpApiResponse.OnHttpResponse(complaintListApi);
                        }
                        else {
                            ComplaintModel.this.callback(url, complaintListApi.response.error_code, complaintListApi.response.error_desc);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", complaintListApi.request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(ComplaintListApi.apiURI).type(JSONObject.class).params(params);

        ajax(cb);
    }

}
