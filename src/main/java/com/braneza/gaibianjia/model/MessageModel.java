package com.braneza.gaibianjia.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.external.activeandroid.ActiveAndroid;
import com.external.activeandroid.query.Select;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.HISTORY;
import com.braneza.gaibianjia.protocol.MessageCountApi;
import com.braneza.gaibianjia.protocol.MessageCountRequest;
import com.braneza.gaibianjia.protocol.MessageCountResponse;
import com.braneza.gaibianjia.protocol.MessageListApi;
import com.braneza.gaibianjia.protocol.MessageListRequest;
import com.braneza.gaibianjia.protocol.MessageListResponse;
import com.braneza.gaibianjia.protocol.PAGING;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message history: first and further pages from the server, mirrored per user into the local
 * HISTORY table, plus an unread count request.
 */
public class MessageModel extends BaseModel {
    
    /**
     * Page size used in every list request and to work out the next page number.
     */
    public static final int NUMPERPAGE = 10;
    
    public List<HISTORY> messageList = new ArrayList<HISTORY>();
    public int more;
    
    public MessageModel(Context context) {
        super(context);
    }
    
    /**
     * Always asks for page 1 and replaces messageList; isLoading picks ajaxProgress over ajax.
     */
    public void messageList(boolean isLoading) {
        MessageListRequest request = new MessageListRequest();
        request.sid = SESSION.getInstance().sid;
        request.uid = SESSION.getInstance().uid;
        request.ver = 1;

        PAGING paging = new PAGING();
        paging.page = 1;
        paging.per_page = NUMPERPAGE;
        request.paging = paging;
        
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    MessageModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        MessageListResponse response = new MessageListResponse();
                        response.fromJson(jo);
                        
                        if (response.succeed == 1) {
                            messageList.clear();
                            messageList.addAll(response.messages);
                            // more is set from each page's reply, here and in messageListMore.
                            more = response.paged.more;
                            
                            // Rows are saved before listeners run, so a listener reading
                            // getMessageCache already sees them.
                            saveMessage(response.messages);
                            OnMessageResponse(url, jo, status);
                        }
                        else {
                            MessageModel.this.callback(url, response.error_code, response.error_desc);
                        }
                        
                    }
                    else {
                         // A null body is still forwarded to listeners here; messageListMore and
                         // messageUnread forward nothing in that case.
                         OnMessageResponse(url, jo, status);
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        
        // Shares the MessageListApi key with messageListMore, so only one of the two is pending at
        // a time and a later call is dropped.
        if (!isSendingMessage(MessageListApi.apiURI)) {
            Map<String, Object> params = new HashMap<String, Object>();
            
            try {
                params.put("json", request.toJson().toString());
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            
            cb.url(MessageListApi.apiURI).type(JSONObject.class).params(params);
            
            if (isLoading == true) {
                ajaxProgress(cb);
            }
            else {
                ajax(cb);
            }
        }
    }
    
    public void messageListMore() {
        
        MessageListRequest request = new MessageListRequest();
        request.sid = SESSION.getInstance().sid;
        request.uid = SESSION.getInstance().uid;
        request.ver = 1;

        PAGING paging = new PAGING();
        // Next page comes from how many messages are held: 20 held gives 20/10+1 = 3; 25 held also
        // gives 3, as the division truncates.
        int page = messageList.size()/NUMPERPAGE + 1;
        paging.page = page;
        paging.per_page = NUMPERPAGE;
        request.paging = paging;
        
        
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    MessageModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        MessageListResponse response = new MessageListResponse();
                        response.fromJson(jo);
                        
                        if (response.succeed == 1) {
                            // Appends without clearing or checking for duplicates.
                            messageList.addAll(response.messages);
                            more = response.paged.more;
                            saveMessage(response.messages);
                            OnMessageResponse(url, jo, status);
                        }
                        else {
                            MessageModel.this.callback(url, response.error_code, response.error_desc);
                        }
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            
        };
        
        if (!isSendingMessage(MessageListApi.apiURI)) {
            Map<String, Object> params = new HashMap<String, Object>();
            
            try {
                params.put("json", request.toJson().toString());
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            
            cb.url(MessageListApi.apiURI).type(JSONObject.class).params(params);
            
            ajax(cb);
        }
    }
    
    /**
     * Writes all messages inside one transaction; if any save throws, setTransactionSuccessful is
     * skipped and endTransaction rolls all of them back.
     */
    public void saveMessage(ArrayList<HISTORY> messages) {
        try {
            ActiveAndroid.beginTransaction();

            for (int i = 0; i < messages.size(); i++) {
                // Looks up an existing row by user and server id; either branch ends with the
                // current uid, as the query already filters on it.
                HISTORY msg =  new Select().from(HISTORY.class).where("userId = ? and HISTORY_id = ?", SESSION.getInstance().uid, messages.get(i).id).executeSingle();

                if (msg != null) {
                    messages.get(i).userId = msg.userId;
                }
                else {
                    messages.get(i).userId = SESSION.getInstance().uid;
                }

                messages.get(i).save();
            }

            ActiveAndroid.setTransactionSuccessful();
        }
        finally {
            ActiveAndroid.endTransaction();
        }
    }
    
    /**
     * Id of the newest cached message for this user by created_at, or "0" when nothing is cached.
     */
    private String getMessageId() {
        
        String id;
        List<HISTORY> messageList =  new Select().from(HISTORY.class).where("userId = ?", SESSION.getInstance().uid).orderBy("created_at DESC").limit(1).execute();
        if (messageList.size() > 0) {
            HISTORY message = messageList.get(0);
            id = message.id;
        }
        else {
            id = "0";
        }
        
        return id;
    }
    
    public List<HISTORY> getMessageCache() {
        // Replaces messageList with all cached rows of the current user, newest first.
        messageList =  new Select().from(HISTORY.class).where("userId = ?", SESSION.getInstance().uid).orderBy("created_at DESC").execute();
        return messageList;
    }
    
    public void messageUnread() {
        MessageCountRequest request = new MessageCountRequest();
        request.sid = SESSION.getInstance().sid;
        request.uid = SESSION.getInstance().uid;
        request.ver = 1;
        // The count is relative to the newest locally cached message, so it moves only with what
        // saveMessage has stored.
        request.lastid = getMessageId();

        
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    MessageModel.this.callback(this, url, jo, status);
                    if (jo != null) {
                        MessageCountResponse response = new MessageCountResponse();
                        response.fromJson(jo);
                        
                        if (response.succeed == 1) {
                            OnMessageResponse(url, jo, status);
                        }
                        else {
                            MessageModel.this.callback(url, response.error_code, response.error_desc);
                        }
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        
        // Dropped if a count request is already pending.
        if (!isSendingMessage(MessageCountApi.apiURI)) {
            Map<String, Object> params = new HashMap<String, Object>();
            
            try {
                params.put("json", request.toJson().toString());
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            
            cb.url(MessageCountApi.apiURI).type(JSONObject.class).params(params);
            
            ajax(cb);
        }
    }
}
