/*
 * Holds the home tab's activities, buildings and services for the chosen city. loadHomeCache fills
 * them from the last stored /home/list reply, and getHomeList fetches a fresh one, fills them,
 * stores the raw JSON and notifies the caller. Cache and network both go through fill, so the
 * three lists always come from one and the same reply.
 */
package com.braneza.gaibianjia.home.model;

import android.content.Context;
import android.text.TextUtils;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.ACTIVITY;
import com.braneza.gaibianjia.protocol.BUILDING;
import com.braneza.gaibianjia.protocol.HomeListApi;
import com.braneza.gaibianjia.protocol.HomeListResponse;
import com.braneza.gaibianjia.protocol.SERVICE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home tab's activities, buildings and services for the chosen city from /home/list; the last
 * reply is kept in the prefs for the next start.
 */
public class HomeModel extends BaseModel {

	/**
	 * The prefs key of the stored raw home reply, separate from the banner cache.
	 */
	private static final String CACHE_KEY = "home_list";
	public ArrayList<ACTIVITY> activities = new ArrayList<ACTIVITY>();
	public ArrayList<BUILDING> buildings = new ArrayList<BUILDING>();
	public ArrayList<SERVICE> services = new ArrayList<SERVICE>();

	public HomeModel(Context context) {
		super(context);
	}

	public void loadHomeCache() {
		String cache = shared.getString(CACHE_KEY, "");
		// With no stored reply, the three lists stay as they are.
		if (TextUtils.isEmpty(cache)) {
			return;
		}
		try {
			HomeListResponse response = new HomeListResponse();
			response.fromJson(new JSONObject(cache));
			fill(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each list is cleared before it is refilled, so a new reply replaces the old content rather
	 * than adding to it.
	 */
	private void fill(HomeListResponse response) {
		activities.clear();
		activities.addAll(response.activities);
		buildings.clear();
		buildings.addAll(response.buildings);
		services.clear();
		services.addAll(response.services);
	}

	public void getHomeList(HttpApiResponse resp) {
		final HomeListApi api = new HomeListApi();
		api.request.ver = 1;
		api.request.uid = SESSION.getInstance().uid;
		api.request.sid = SESSION.getInstance().sid;
		api.request.city = getCitCode();
		api.httpApiResponse = resp;

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					if (jo != null) {
						api.response.fromJson(jo);
						// Only a reply without a server error is used. After an error, the lists
						// and the cache keep their previous content.
						if (!HomeModel.this.callback(api.response.error_code, api.response.error_desc)) {
							fill(api.response);
							// The cache is written after fill, so it always matches what the lists
							// hold.
							editor.putString(CACHE_KEY, jo.toString());
							editor.commit();
							// The caller is notified last, when the lists are already filled.
							api.httpApiResponse.OnHttpResponse(api);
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
			params.put("json", api.request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		cb.url(HomeListApi.apiURI).type(JSONObject.class).params(params);
		ajax(cb);
	}
}
