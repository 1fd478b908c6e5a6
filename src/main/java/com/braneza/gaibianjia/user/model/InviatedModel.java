/*
 * Loads the signed-in user's invitation records into invitationRecords, ten per page, and keeps
 * the total amount taken from the first page. firstPage replaces the list and nextPage appends to
 * it. nextPage works out the next page number from how many records are already held, so firstPage
 * should run first. Both build a new InvitationListApi from the SESSION uid and sid, post it as a
 * json form field without a progress request, and call the listener only when the base-class error
 * check passes.
 */
package com.braneza.gaibianjia.user.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.INVITATION_RECORD;
import com.braneza.gaibianjia.protocol.InvitationListApi;
import com.braneza.gaibianjia.protocol.PAGING;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviatedModel extends BaseModel {

    //邀请记录列表
    public ArrayList<INVITATION_RECORD> invitationRecords = new ArrayList<INVITATION_RECORD>();

    /**
     * Only firstPage sets this, from the response amount; nextPage leaves it unchanged.
     */
    public String mTotalAmount;

    /**
     * Replaced on every page request; the callback reads this field, so it uses whichever request
     * was built last.
     */
    InvitationListApi invitationListApi = new InvitationListApi();
    /**
     * 每页的件数
     */
    public final int LIMIT_PER_PAGE = 10;

    public InviatedModel(Context context) {
        super(context);
    }

    public void firstPage(HttpApiResponse businessResponse) {
        invitationListApi = new InvitationListApi();
        invitationListApi.request.sid = SESSION.getInstance().sid;
        invitationListApi.request.uid = SESSION.getInstance().uid;
        invitationListApi.request.ver = 1;
        PAGING page = new PAGING();
        page.page = 1;
        page.per_page = LIMIT_PER_PAGE;
        invitationListApi.request.paging = page;
        invitationListApi.httpApiResponse = businessResponse;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    if (null != jo) {
                        invitationListApi.response.fromJson(jo);
                        // The base callback returns true when it handled an error code, so the
                        // records change and the listener is told only when it returns false.
                        if (!InviatedModel.this.callback(invitationListApi.response.error_code, invitationListApi.response.error_desc)) {
                            // Clearing before adding makes a first-page reload replace earlier
                            // results rather than repeat them.
                            invitationRecords.clear();
                            invitationRecords.addAll(invitationListApi.response.data);
                            mTotalAmount = invitationListApi.response.amount;
                            invitationListApi.httpApiResponse.OnHttpResponse(invitationListApi);
                        }
                    } else {
                        // A null body means there is no usable reply; a network error message is
                        // shown and the listener is not called.
                        showError("网络错误!");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", invitationListApi.request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(InvitationListApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }

    public void nextPage(HttpApiResponse businessResponse) {
        invitationListApi = new InvitationListApi();
        invitationListApi.request.sid = SESSION.getInstance().sid;
        invitationListApi.request.uid = SESSION.getInstance().uid;
        invitationListApi.request.ver = 1;
        PAGING page = new PAGING();
        // The page number comes from the records already held: 0 records gives ceil(0)+1 = 1, 20
        // gives ceil(2.0)+1 = 3, and 25 gives ceil(2.5)+1 = 4.
        page.page = (int) Math.ceil(invitationRecords.size() * 1.0 / LIMIT_PER_PAGE) + 1;
        page.per_page = LIMIT_PER_PAGE;
        invitationListApi.request.paging = page;
        invitationListApi.httpApiResponse = businessResponse;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    if (null != jo) {
                        invitationListApi.response.fromJson(jo);
                        if (!InviatedModel.this.callback(invitationListApi.response.error_code, invitationListApi.response.error_desc)) {
                            // Appends without clearing or removing duplicates, so the list grows
                            // with each call; the total amount is not updated here.
                            invitationRecords.addAll(invitationListApi.response.data);
                            invitationListApi.httpApiResponse.OnHttpResponse(invitationListApi);
                        }
                    } else {
                        showError("网络错误!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", invitationListApi.request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(InvitationListApi.apiURI).type(JSONObject.class).params(params);
        ajax(cb);
    }
}
