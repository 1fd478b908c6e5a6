/*
 * Builds a version-1 FeedbackApi request with the session uid and sid and the feedback body. It
 * serialises the request to a JSON string under the "json" parameter and posts it with a progress
 * dialog. The reply goes first to BaseModel's callback. A reply with succeed 1 then reaches
 * OnMessageResponse, a failed one passes its error code and text on, and a null reply shows a
 * network error.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.FeedbackApi;
import com.braneza.gaibianjia.protocol.FeedbackResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the user's feedback text to /feedback; listeners hear only an accepted one.
 */
public class FeedBackModel extends BaseModel {

	public FeedBackModel(Context context) {
		super(context);
	}

	public void feedback(String body) {
		FeedbackApi api = new FeedbackApi();
		api.request.ver = 1;
		api.request.uid = SESSION.getInstance().uid;
		api.request.sid = SESSION.getInstance().sid;
		api.request.body = body;

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					// Runs for every reply, a null one included, before any check is made.
					FeedBackModel.this.callback(this, url, jo, status);
					if (jo != null) {
						FeedbackResponse response = new FeedbackResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {
							OnMessageResponse(url, jo, status);
						} else {
							FeedBackModel.this.callback(url, response.error_code, response.error_desc);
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
		// If serialising fails, params stays empty and the request is still sent.
		try {
			params.put("json", api.request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url(FeedbackApi.apiURI).type(JSONObject.class).params(params);
		ajaxProgress(cb);
	}
}
