package com.ZalteZa.model;

import com.external.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener of a model: told of each successful reply with its url and JSON.
 */
public interface BusinessResponse {
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException;
}
