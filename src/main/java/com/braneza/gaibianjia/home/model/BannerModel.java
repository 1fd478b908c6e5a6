/*
 * Holds the home banners for the chosen city. loadBannerCache fills the list from the last stored
 * /banner/list reply, and getBannerList asks the server, refills the list, stores the raw reply
 * and then notifies the caller. Both paths clear and refill the same public banners list, which
 * readers share.
 */
package com.braneza.gaibianjia.home.model;

import android.content.Context;
import android.text.TextUtils;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.BANNER;
import com.braneza.gaibianjia.protocol.BannerListApi;
import com.braneza.gaibianjia.protocol.BannerListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home banners of the chosen city: the last reply is kept in the prefs, so the header can show it
 * before /banner/list answers.
 */
public class BannerModel extends BaseModel {

	/**
	 * The prefs key under which the whole raw reply is stored as a string.
	 */
	private static final String CACHE_KEY = "banner_list";
	public ArrayList<BANNER> banners = new ArrayList<BANNER>();

	public BannerModel(Context context) {
		super(context);
	}

	public void loadBannerCache() {
		String cache = shared.getString(CACHE_KEY, "");
		// With nothing stored yet, the list is left as it is.
		if (TextUtils.isEmpty(cache)) {
			return;
		}
		try {
			BannerListResponse response = new BannerListResponse();
			response.fromJson(new JSONObject(cache));
			// The list is cleared only after the stored JSON has parsed, so a broken cache keeps
			// the current banners.
			banners.clear();
			banners.addAll(response.banners);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void getBannerList(HttpApiResponse resp) {
		final BannerListApi api = new BannerListApi();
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
						// The base model's callback returns true for a server error. Only when it
						// returns false is the reply taken, cached and passed on.
						if (!BannerModel.this.callback(api.response.error_code, api.response.error_desc)) {
							banners.clear();
							banners.addAll(api.response.banners);
							// The raw JSON is stored so loadBannerCache can parse it the same way
							// on the next start.
							editor.putString(CACHE_KEY, jo.toString());
							editor.commit();
							// The caller hears only of success. Server errors and a null reply
							// never reach OnHttpResponse.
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
		cb.url(BannerListApi.apiURI).type(JSONObject.class).params(params);
		ajax(cb);
	}
}
