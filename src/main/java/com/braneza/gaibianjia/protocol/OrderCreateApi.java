/*
 * Pairs the /order/create path with an OrderCreateRequest and an OrderCreateResponse, both created
 * when the Api object is.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class OrderCreateApi extends HttpApi
{
	public static String apiURI = "/order/create";

	public OrderCreateRequest request = new OrderCreateRequest();
	public OrderCreateResponse response = new OrderCreateResponse();
}
