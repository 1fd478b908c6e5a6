/*
 * Looks up package details for the ids queued in packageIdList and adds them to packages. The
 * caller adds ids, then calls get with a listener. On an accepted reply the id list is emptied and
 * the new packages are appended after any already held. packages therefore grows across calls
 * unless the caller clears it.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.PACKAGE_ITEM;
import com.braneza.gaibianjia.protocol.PackageListApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PakageListModel extends BaseModel
{
	public String id;
	public ArrayList<PACKAGE_ITEM> packages = new ArrayList<PACKAGE_ITEM>();
	/**
	 * The request is given this same list object. It is serialised into the json parameter before
	 * sending, so clearing it in the callback does not change what was sent.
	 */
	public ArrayList<String> packageIdList = new ArrayList<String>();

	PackageListApi packageListApi = new PackageListApi();

	public PakageListModel(Context context)
	{
		super(context);
	}

	public void get(HttpApiResponse businessResponse)
	{
		// A new api object per call, carrying the listener passed in.
		packageListApi = new PackageListApi();
		packageListApi.request.sid = SESSION.getInstance().sid;
		packageListApi.request.uid = SESSION.getInstance().uid;
		packageListApi.request.ver = 1;
		packageListApi.request.ids = packageIdList;

		packageListApi.httpApiResponse = businessResponse;

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				try
				{
					if (jo != null)
					{
						packageListApi.response.fromJson(jo);

						if (PakageListModel.this.callback(packageListApi.response.error_code, packageListApi.response.error_desc))
						{

						}
						else
						{
							// Ids are cleared, ready for the next batch; packages is not cleared,
							// so results accumulate.
							packageIdList.clear();
							packages.addAll(packageListApi.response.packages);
							packageListApi.httpApiResponse.OnHttpResponse(packageListApi);
						}
					}
					else
					{
						// A null body shows an error and keeps the queued ids, so calling get
						// again resends the same ids.
						showError("网络错误!");
					}
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		};

		Map<String, Object> params = new HashMap<>();

		try
		{
			params.put("json", packageListApi.request.toJson().toString());
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		cb.url(PackageListApi.apiURI).type(JSONObject.class).params(params);
		ajax(cb);
	}
}
