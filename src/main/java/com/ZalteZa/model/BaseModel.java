package com.ZalteZa.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.external.activeandroid.ActiveAndroid;
import com.external.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Base of the models: sends their requests, keeps which are pending, tells the listeners of good
 * replies and shows the server's error text.
 */
public class BaseModel {

	protected Context mContext;
	protected BeeQuery aq;
	protected SharedPreferences shared;
	protected SharedPreferences.Editor editor;

	private ArrayList<BusinessResponse> businessResponseArrayList = new ArrayList<BusinessResponse>();
	private ArrayList<String> sendingUrls = new ArrayList<String>();
	private ProgressDialog progressDialog;

	/** Without a context: no prefs, no progress dialog. */
	public BaseModel() {
		aq = new BeeQuery();
	}

	public BaseModel(Context context) {
		this();
		mContext = context;
		shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		editor = shared.edit();
		ActiveAndroid.initialize(context);
	}

	public void addResponseListener(BusinessResponse listener) {
		if (!businessResponseArrayList.contains(listener)) {
			businessResponseArrayList.add(listener);
		}
	}

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		for (BusinessResponse listener : new ArrayList<BusinessResponse>(businessResponseArrayList)) {
			listener.OnMessageResponse(url, jo, status);
		}
	}

	public void ajax(BeeCallback<JSONObject> cb) {
		cb.model = this;
		sendingUrls.add(cb.getUrl());
		aq.ajax(cb);
	}

	/** Like ajax, with a progress dialog shown until the reply is in. */
	public void ajaxProgress(BeeCallback<JSONObject> cb) {
		if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(mContext);
				progressDialog.setMessage("请稍候...");
			}
			progressDialog.show();
			cb.progress = true;
		}
		ajax(cb);
	}

	/** A request to apiURI is pending. */
	public boolean isSendingMessage(String apiURI) {
		for (String url : sendingUrls) {
			if (url != null && url.endsWith(apiURI)) {
				return true;
			}
		}
		return false;
	}

	void finish(BeeCallback<?> cb) {
		if (cb.model == this) {
			cb.model = null;
			sendingUrls.remove(cb.getUrl());
			if (cb.progress && progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	/** The reply to cb is in: it no longer counts as pending. */
	public void callback(BeeCallback<JSONObject> cb, String url, JSONObject jo, AjaxStatus status) {
		finish(cb);
	}

	/** Shows the server's error text. */
	public void callback(String url, int error_code, String error_desc) {
		showError(error_desc);
	}

	/** True (and the error text shown) when error_code is not OK. */
	public boolean callback(int error_code, String error_desc) {
		if (error_code != 0) {
			showError(error_desc);
			return true;
		}
		return false;
	}

	public void showError(String message) {
		if (!TextUtils.isEmpty(message)) {
			Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
		}
	}

	public String getCache(String key) {
		return shared.getString(key, "");
	}

	public void saveCache(String key, String value) {
		shared.edit().putString(key, value).commit();
	}

	/** Id of the city chosen in ChooseCityActivity ("choose_city"), "" when none. */
	public String getCitCode() {
		try {
			String city = shared.getString("choose_city", "");
			return TextUtils.isEmpty(city) ? "" : new JSONObject(city).optString("id");
		} catch (JSONException e) {
			return "";
		}
	}
}
