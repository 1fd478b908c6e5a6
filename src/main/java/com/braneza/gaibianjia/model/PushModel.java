package com.braneza.gaibianjia.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.GaibianjiaApp;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.ENUM_PLATFORM;
import com.braneza.gaibianjia.protocol.PushUpdateApi;
import com.braneza.gaibianjia.protocol.PushUpdateResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells /push/update which push channel reaches the signed-in user on this device: the
 * channel_id that MainActivity stored from the push service's bind answer, or none on sign-out.
 */
public class PushModel extends BaseModel {

	public PushModel(Context context) {
		super(context);
	}

	public void pushUpdate() {
		send(shared.getString("channel_id", ""));
	}

	/**
	 * Sent at sign-out, while SESSION still names the user: the server drops the channel.
	 */
	public void pushClear() {
		send("");
	}

	private void send(String channelId) {
		PushUpdateApi api = new PushUpdateApi();
		api.request.uid = SESSION.getInstance().uid;
		api.request.sid = SESSION.getInstance().sid;
		api.request.ver = 1;
		api.request.UUID = GaibianjiaApp.getDeviceId(mContext);
		api.request.channel_id = channelId;
		api.request.platform = ENUM_PLATFORM.ANDROID.value();

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					PushModel.this.callback(this, url, jo, status);
					if (jo != null) {
						PushUpdateResponse response = new PushUpdateResponse();
						response.fromJson(jo);
						if (response.succeed == 1) {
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
			params.put("json", api.request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url(PushUpdateApi.apiURI).type(JSONObject.class).params(params);
		ajax(cb);
	}
}
