/*
 * Loads balance records of the type in mType, which defaults to income, one page of LIMIT_PER_PAGE
 * at a time, together with the current amount. firstPage replaces records with page 1, and
 * nextPage appends the page after those already held. Both return straight away while a
 * BalanceInfoApi request is pending; otherwise they build a new api object with SESSION
 * credentials and post it as "json". A reply is applied only when the base callback(error_code,
 * error_desc) returns false, and a null reply shows an error message instead.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.BALANCE_RECORD;
import com.braneza.gaibianjia.protocol.BalanceInfoApi;
import com.braneza.gaibianjia.protocol.ENUM_BALANCE_RECORD_TYPE;
import com.braneza.gaibianjia.protocol.PAGING;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceIncomeModel extends BaseModel {
	private BalanceInfoApi balanceInfoApi = new BalanceInfoApi();
	public final int LIMIT_PER_PAGE = 10;
	public String mAmount;
	public ArrayList<BALANCE_RECORD> records;
	/**
	 * A public field read when each request is built, so changing it affects only later calls;
	 * records already held are not cleared by the change.
	 */
	public ENUM_BALANCE_RECORD_TYPE mType;

	public BalanceIncomeModel(Context context) {
		super(context);
		records = new ArrayList<BALANCE_RECORD>();
		mType = ENUM_BALANCE_RECORD_TYPE.INCOME;
	}

	public void firstPage(final HttpApiResponse resp) {
		// Returning before the field is reassigned keeps the in-flight api object in place for the
		// pending handler, which reads balanceInfoApi rather than a local.
		if (isSendingMessage(BalanceInfoApi.apiURI)) {
			return;
		}

		balanceInfoApi = new BalanceInfoApi();
		balanceInfoApi.request.sid = SESSION.getInstance().sid;
		balanceInfoApi.request.uid = SESSION.getInstance().uid;
		balanceInfoApi.request.ver = 1;
		balanceInfoApi.request.type = mType.value();
		PAGING paging = new PAGING();
		paging.page = 1;
		paging.per_page = LIMIT_PER_PAGE;
		balanceInfoApi.request.paging = paging;
		balanceInfoApi.httpApiResponse = resp;
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					if (null != jo) {
						balanceInfoApi.response.fromJson(jo);
						if (!BalanceIncomeModel.this.callback(balanceInfoApi.response.error_code, balanceInfoApi.response.error_desc)) {
							// mAmount is overwritten by every successful page, first or later.
							mAmount = balanceInfoApi.response.amount;
							records.clear();
							records.addAll(balanceInfoApi.response.records);
							balanceInfoApi.httpApiResponse.OnHttpResponse(balanceInfoApi);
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
			params.put("json", balanceInfoApi.request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callback.url(BalanceInfoApi.apiURI).type(JSONObject.class).params(params);
		ajax(callback);
	}

	public void nextPage(final HttpApiResponse resp) {
		if (isSendingMessage(BalanceInfoApi.apiURI)) {
			return;
		}

		balanceInfoApi = new BalanceInfoApi();
		balanceInfoApi.request.sid = SESSION.getInstance().sid;
		balanceInfoApi.request.uid = SESSION.getInstance().uid;
		balanceInfoApi.request.ver = 1;
		balanceInfoApi.request.type = mType.value();
		PAGING paging = new PAGING();
		// Integer division gives one past the full pages held: 0 records asks for page 1, 20 asks
		// for page 3, and 25 gives 25/10+1 = 3.
		paging.page = records.size() / LIMIT_PER_PAGE + 1;
		paging.per_page = LIMIT_PER_PAGE;
		balanceInfoApi.request.paging = paging;
		// The handler reaches resp through this field on the api object, not directly.
		balanceInfoApi.httpApiResponse = resp;
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					if (null != jo) {
						balanceInfoApi.response.fromJson(jo);
						if (!BalanceIncomeModel.this.callback(balanceInfoApi.response.error_code, balanceInfoApi.response.error_desc)) {
							mAmount = balanceInfoApi.response.amount;
							records.addAll(balanceInfoApi.response.records);
							balanceInfoApi.httpApiResponse.OnHttpResponse(balanceInfoApi);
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
			params.put("json", balanceInfoApi.request.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callback.url(BalanceInfoApi.apiURI).type(JSONObject.class).params(params);
		ajax(callback);
	}
}
