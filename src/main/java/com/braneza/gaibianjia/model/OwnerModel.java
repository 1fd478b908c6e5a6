/*
 * Sends an owner's property details to the building-collect API and notifies the caller's listener
 * once the base error check accepts the reply. The caller fills the public string fields, then
 * calls oWnerCreate. The model creates a single BuildingCollectApi when it is constructed and
 * reuses it for every call. Each submission overwrites that object's request fields and listener,
 * and each reply is parsed into the same response. Nothing from the reply is copied back into the
 * model.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.BuildingCollectApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnerModel extends BaseModel
{
	/**
	 * Form inputs, all sent as strings exactly as they stand when oWnerCreate runs.
	 */
	public String name;
	public String phone;
	public String building;
	public String layout;
	public String style;
	public String price;
	public String address;
	public String area;

	/**
	 * Created once with the model and never replaced, unlike the per-call api objects in the
	 * sibling models.
	 */
	BuildingCollectApi ownerCreateApi = new BuildingCollectApi();

	public OwnerModel(Context context)
	{
		super(context);
	}

	public void oWnerCreate(HttpApiResponse businessResponse)
	{
		ownerCreateApi.request.sid = SESSION.getInstance().sid;
		ownerCreateApi.request.uid = SESSION.getInstance().uid;
		ownerCreateApi.request.ver = 1;
		ownerCreateApi.request.name = name;
		ownerCreateApi.request.phone = phone;
		ownerCreateApi.request.building = building;
		ownerCreateApi.request.layout = layout;
		ownerCreateApi.request.style = style;
		ownerCreateApi.request.price = price;
		ownerCreateApi.request.address = address;
		ownerCreateApi.request.area = area;

		ownerCreateApi.httpApiResponse = businessResponse;

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				try
				{
					if (jo != null)
					{
						ownerCreateApi.response.fromJson(jo);

						// The listener runs only when callback(code, desc) returns false.
						if (OwnerModel.this.callback(ownerCreateApi.response.error_code,
								ownerCreateApi.response.error_desc))
						{

						}
						else
						{

							ownerCreateApi.httpApiResponse.OnHttpResponse(ownerCreateApi);
						}
					}
					else
					{
						// A null body shows an error and the listener is not called.
						showError("网络错误!");
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		};

		Map<String, Object> params = new HashMap<String, Object>();

		try
		{
			params.put("json", ownerCreateApi.request.toJson().toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		cb.url(BuildingCollectApi.apiURI).type(JSONObject.class).params(params);
		// Sent with ajax rather than ajaxProgress.
		ajax(cb);
	}
}
