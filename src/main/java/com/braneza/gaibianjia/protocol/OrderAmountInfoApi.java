/*
 * Pairs the /order/amount-info path with one request and one response object, both created along
 * with each Api instance.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class OrderAmountInfoApi extends HttpApi
{
	public static String apiURI = "/order/amount-info";
	public OrderAmountInfoRequest request = new OrderAmountInfoRequest();
	public OrderAmountInfoResponse response = new OrderAmountInfoResponse();
}
