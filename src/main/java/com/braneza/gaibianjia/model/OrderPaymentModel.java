/*
 * Fetches the payment methods available for order_id, keeps them in payments and then notifies the
 * caller's listener. paymens creates a new OrderPaymentsApi for each call. It stores that object
 * in the field and also holds it in a final local, which the callback captures. Each reply is
 * therefore parsed into the api object of its own call, even if paymens runs again first.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.OrderPaymentsApi;
import com.braneza.gaibianjia.protocol.PAYMENT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPaymentModel extends BaseModel
{
	/**
	 * Must be set before paymens; it is copied into the request.
	 */
	public String order_id;

	public ArrayList<PAYMENT> payments = new ArrayList<PAYMENT>();

	OrderPaymentsApi orderPaymentsApi = new OrderPaymentsApi();

	public OrderPaymentModel(Context context)
	{
		super(context);
	}

	public void paymens(HttpApiResponse businessResponse)
	{
		// The final local is what the anonymous callback captures; the field assignment keeps the
		// same object reachable from the model.
		final OrderPaymentsApi orderPaymentsApi = new OrderPaymentsApi();
		this.orderPaymentsApi = orderPaymentsApi;
		orderPaymentsApi.request.sid = SESSION.getInstance().sid;
		orderPaymentsApi.request.uid = SESSION.getInstance().uid;
		orderPaymentsApi.request.ver = 1;
		orderPaymentsApi.request.order_id = order_id;

		orderPaymentsApi.httpApiResponse = businessResponse;

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				try
				{
					if (jo != null)
					{
						orderPaymentsApi.response.fromJson(jo);

						// Only a false return from the base error check counts as success here.
						if (OrderPaymentModel.this.callback(orderPaymentsApi.response.error_code,
								orderPaymentsApi.response.error_desc))
						{

						}
						else
						{

							// Replaced in full on each accepted reply, so payments reflects only
							// the latest response.
							payments.clear();
							payments.addAll(orderPaymentsApi.response.payments);

							orderPaymentsApi.httpApiResponse
									.OnHttpResponse(orderPaymentsApi);
						}
					}
					else
					{
						// A null body shows an error, skips the listener and leaves payments
						// unchanged.
						showError("网络错误!");
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		};

		Map<String, Object> countParams = new HashMap<String, Object>();

		try
		{
			countParams.put("json", orderPaymentsApi.request.toJson().toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		cb.url(OrderPaymentsApi.apiURI).type(JSONObject.class).params(countParams);
		ajaxProgress(cb);
	}
}
