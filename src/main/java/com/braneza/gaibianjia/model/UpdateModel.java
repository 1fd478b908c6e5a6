/*
 * Sends the installed versionName and client type APHONE, with the session uid and sid, to
 * CheckUpdateApi.apiURI without a progress dialog. BaseModel's callback sees every reply.
 * Listeners are notified only through the one filtered branch in the callback, so callers need not
 * compare versions themselves.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.CheckUpdateApi;
import com.braneza.gaibianjia.protocol.CheckUpdateRequest;
import com.braneza.gaibianjia.protocol.CheckUpdateResponse;
import com.braneza.gaibianjia.protocol.ENUM_DEVICE;
import com.braneza.gaibianjia.protocol.ENUM_UPDATE_TYPE;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks /check-update whether a newer client than the installed version exists; only a reply that
 * offers one (type OPTIONAL or FORCE) goes to the listeners, an up-to-date client hears nothing.
 */
public class UpdateModel extends BaseModel {

	public UpdateModel(Context context) {
		super(context);
	}

	public void update() {
		CheckUpdateRequest request = new CheckUpdateRequest();
		request.uid = SESSION.getInstance().uid;
		request.sid = SESSION.getInstance().sid;
		request.ver = 1;
		request.client_type = ENUM_DEVICE.APHONE.value();
		try {
			// versionName of this package; if the package manager cannot find it, client_ver stays
			// unset and the check is still sent.
			request.client_ver = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					UpdateModel.this.callback(this, url, jo, status);
					if (jo != null) {
						CheckUpdateResponse response = new CheckUpdateResponse();
						response.fromJson(jo);
						// Relies on the numeric order of the enum values: any type whose value is
						// greater than NEWEST's counts as an offered update.
						if (response.succeed == 1 && response.type > ENUM_UPDATE_TYPE.NEWEST.value()) {
							OnMessageResponse(url, jo, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("json", request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url(CheckUpdateApi.apiURI).type(JSONObject.class).params(params);
		ajax(cb);
	}
}
