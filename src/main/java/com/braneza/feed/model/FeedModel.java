/*
 * Loads a paged diary feed for an order and posts new diary entries and comments. Each method
 * builds its api object with version 1 and the session's sid and uid, serializes the request into
 * a single "json" parameter and sends it. On a reply it passes the raw result to the base class,
 * parses it, and then either notifies the caller's HttpApiResponse when succeed == 1 or forwards
 * the error code and text to the base error callback. getDiaryListPro loads page 1 and replaces
 * diaryList, while getDiaryListNext derives the next page number from diaryList's size and appends
 * to it. The list loads use ajax; create and comment use ajaxProgress.
 */
package com.braneza.feed.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.feed.protocol.DIARY;
import com.braneza.feed.protocol.DiaryCommentApi;
import com.braneza.feed.protocol.DiaryCreateApi;
import com.braneza.feed.protocol.DiaryListApi;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.PAGING;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedModel extends BaseModel {

    /**
     * Page size for both list requests and the divisor that computes the next page. Changing it
     * between a first load and a later one breaks the page arithmetic.
     */
    private static int PER_PAGE = 10;

    /**
     * Shared by both list methods, and their reply callbacks read this field. A new list request
     * issued before an earlier reply arrives makes the earlier callback parse into and report the
     * newer object.
     */
    private DiaryListApi api;
    private DiaryCreateApi createApi;
    private DiaryCommentApi commentApi;

    /**
     * Starts empty; replaced on a first-page load and appended to on later pages.
     */
    public ArrayList<DIARY> diaryList = new ArrayList<DIARY>();
    /**
     * totalNum and more are copied from the response's paged block on every successful list load,
     * in both list methods.
     */
    public int totalNum;
    public int more;

    public FeedModel(Context context) {
        super(context);
    }

    public void getDiaryListPro(HttpApiResponse callback, String order_id){
        api = new DiaryListApi();
        api.request.ver = 1;
        api.request.sid = SESSION.getInstance().sid;
        api.request.uid = SESSION.getInstance().uid;
        api.httpApiResponse = callback;
        // Always asks for page 1, whatever diaryList already holds.
        PAGING paging = new PAGING();
        paging.page = 1;
        paging.per_page = PER_PAGE;
        api.request.paging = paging;
        api.request.order_id = order_id;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                try{
                    FeedModel.this.callback(this, url, object, status);
                    if(object != null){
                        api.response.fromJson(object);
                        if(api.response.succeed == 1){
                            // Empties the old list object before the field is pointed at the
                            // parsed list. Anything still holding the old reference sees it empty.
                            diaryList.clear();
                            diaryList = api.response.diaries;
                            totalNum = api.response.paged.total;
                            more = api.response.paged.more;

                            api.httpApiResponse.OnHttpResponse(api);
                        } else{
                            FeedModel.this.callback(url, api.response.error_code, api.response.error_desc);
                        }
                    }

                } catch(JSONException e){
                    e.printStackTrace();
                    // Unlike ChooseModel, a parse failure also reaches the error callback. The
                    // code and description passed are whatever fromJson had set on the response
                    // before throwing.
                    FeedModel.this.callback(url, api.response.error_code, api.response.error_desc);
                }

            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", api.request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(DiaryListApi.apiURI).type(JSONObject.class).params(params);

        ajax( cb);

    }

    /**
     * Requests the page following those already held and appends it. The page number only lines up
     * when diaryList holds whole pages.
     */
    public void getDiaryListNext(HttpApiResponse callback, String order_id){
        api = new DiaryListApi();
        api.request.ver = 1;
        api.request.sid = SESSION.getInstance().sid;
        api.request.uid = SESSION.getInstance().uid;
        api.httpApiResponse = callback;
        PAGING paging = new PAGING();
        // Integer division: with 20 entries loaded, 20 / 10 + 1 asks for page 3. With 25 loaded,
        // 25 / 10 + 1 also gives 3.
        paging.page = diaryList.size() / PER_PAGE + 1;
        paging.per_page = PER_PAGE;
        api.request.paging = paging;
        api.request.order_id = order_id;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                try{
                    FeedModel.this.callback(this, url, object, status);
                    if(object != null){
                        api.response.fromJson(object);
                        if(api.response.succeed == 1){
                            // Appends as returned, with no duplicate check, so the list grows by
                            // exactly the number of diaries in the reply.
                            diaryList.addAll(api.response.diaries);
                            totalNum = api.response.paged.total;
                            more = api.response.paged.more;

                            api.httpApiResponse.OnHttpResponse(api);
                        } else{
                            FeedModel.this.callback(url, api.response.error_code, api.response.error_desc);
                        }
                    }
                } catch(JSONException e){
                    e.printStackTrace();
                    FeedModel.this.callback(url, api.response.error_code, api.response.error_desc);
                }

            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", api.request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(DiaryListApi.apiURI).type(JSONObject.class).params(params);

        ajax( cb);

    }

    /**
     * Fills the create request from the arguments plus a user_id taken from the session uid.
     * photos, lat, lon and location go through unchanged as strings. On success only the listener
     * is notified, and diaryList is not updated.
     */
    public void createDiary(HttpApiResponse callback, int order_id, String content, int stage_id, int tag_id, String photos, String lat, String lon, String location){
        createApi = new DiaryCreateApi();
        createApi.request.ver = 1;
        createApi.request.sid = SESSION.getInstance().sid;
        createApi.request.uid = SESSION.getInstance().uid;
        // user_id is the same session uid passed through Integer.valueOf, set alongside the string
        // uid field.
        createApi.request.user_id = Integer.valueOf(SESSION.getInstance().uid);

        createApi.httpApiResponse = callback;

        createApi.request.content = content;
        createApi.request.stage_id = stage_id;
        createApi.request.tag_id = tag_id;
        createApi.request.photo = photos;
        createApi.request.lat = lat;
        createApi.request.lon = lon;
        createApi.request.location = location;
        createApi.request.order_id = order_id;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                try{
                    FeedModel.this.callback(this, url, object, status);
                    if(object != null){
                        createApi.response.fromJson(object);
                        if(createApi.response.succeed == 1){
                            createApi.httpApiResponse.OnHttpResponse(createApi);
                        } else{
                            FeedModel.this.callback(url, createApi.response.error_code, createApi.response.error_desc);
                        }
                    }
                } catch(JSONException e){
                    e.printStackTrace();
                    FeedModel.this.callback(url, createApi.response.error_code, createApi.response.error_desc);
                }

            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", createApi.request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(DiaryCreateApi.apiURI).type(JSONObject.class).params(params);

        // Sent with ajaxProgress, not the ajax used by the list loads.
        ajaxProgress( cb);
    }

    /**
     * Posts a comment on diaryId addressed to toUserId under parentCommentId. The reply changes no
     * model field; it only reaches the listener or the error callback.
     */
    public void comment(HttpApiResponse callback, int diaryId, String text, int toUserId, int parentCommentId){
        commentApi = new DiaryCommentApi();
        commentApi.request.ver = 1;
        commentApi.request.sid = SESSION.getInstance().sid;
        commentApi.request.uid = SESSION.getInstance().uid;
        commentApi.request.user_id = Integer.valueOf(SESSION.getInstance().uid);

        commentApi.httpApiResponse = callback;
        commentApi.request.content = text;
        commentApi.request.to_user_id = toUserId;
        commentApi.request.parent_comment_id = parentCommentId;
        commentApi.request.diary_id = diaryId;

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                try{
                    FeedModel.this.callback(this, url, object, status);
                    if(object != null){
                        commentApi.response.fromJson(object);
                        if(commentApi.response.succeed == 1){
                            commentApi.httpApiResponse.OnHttpResponse(commentApi);
                        } else{
                            FeedModel.this.callback(url, commentApi.response.error_code, commentApi.response.error_desc);
                        }
                    }
                } catch(JSONException e){
                    e.printStackTrace();
                    // Same error path as the other methods: a parse failure reports whatever error
                    // fields fromJson had set.
                    FeedModel.this.callback(url, commentApi.response.error_code, commentApi.response.error_desc);
                }

            }
        };

        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("json", commentApi.request.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cb.url(DiaryCommentApi.apiURI).type(JSONObject.class).params(params);

        ajaxProgress( cb);

    }
}
