/*
 * Asks the pay API for payment data for one order and keeps the WeChat, Alipay and UnionPay
 * payloads it returns. The caller sets order_id, payment_type and payment_id, then calls pay with
 * a listener. That listener is stored on a fresh OrderPayApi. It receives this api object only
 * after the base model's error check accepts the reply and the payloads have been copied.
 */
package com.braneza.gaibianjia.model;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.model.HttpApiResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.gaibianjia.SESSION;
import com.braneza.gaibianjia.protocol.ALIPAY_PAYMENT;
import com.braneza.gaibianjia.protocol.OrderPayApi;
import com.braneza.gaibianjia.protocol.UNION_PAYMENT;
import com.braneza.gaibianjia.protocol.WECHAT_PAYMENT;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayModel extends BaseModel
{
	/**
	 * Inputs copied into the request when pay runs, so they must be set before the call.
	 */
	public String order_id;
	public int payment_type;
	public String payment_id;

	/**
	 * Overwritten only by a reply that passes the error check; a rejected or null reply leaves
	 * them as they were.
	 */
	public WECHAT_PAYMENT wechatpay;
	public ALIPAY_PAYMENT alipay;
	public UNION_PAYMENT unionpay;

	OrderPayApi orderPayApi = new OrderPayApi();

	public OrderPayModel(Context context)
	{
		super(context);
	}

	public void pay(HttpApiResponse businessResponse)
	{
		// A new api object for each call, so an earlier request, response or listener is not
		// carried over.
		orderPayApi = new OrderPayApi();
		orderPayApi.request.sid = SESSION.getInstance().sid;
		orderPayApi.request.uid = SESSION.getInstance().uid;
		orderPayApi.request.ver = 1;
		orderPayApi.request.order_id = order_id;
		orderPayApi.request.payment_type = payment_type;
		orderPayApi.request.payment_id = payment_id;

		orderPayApi.httpApiResponse = businessResponse;

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				try
				{
					if (jo != null)
					{
						orderPayApi.response.fromJson(jo);

						// A true return from callback(code, desc) leaves the empty branch to run;
						// only false leads to copying the payloads and notifying the listener.
						if (OrderPayModel.this.callback(orderPayApi.response.error_code,
								orderPayApi.response.error_desc))
						{

						}
						else
						{
							wechatpay = orderPayApi.response.wechatpay;
							alipay = orderPayApi.response.alipay;
							unionpay = orderPayApi.response.unionpay;

							orderPayApi.httpApiResponse.OnHttpResponse(orderPayApi);
						}
					}
					else
					{
						// A null body shows an error and skips the listener.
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
			params.put("json", orderPayApi.request.toJson().toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		cb.url(OrderPayApi.apiURI).type(JSONObject.class).params(params);
		ajaxProgress(cb);
	}
}
