/*
 * Ties the /order/check path to an OrderCheckRequest and an OrderCheckResponse created with each
 * instance.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class OrderCheckApi extends HttpApi
{
	public static String apiURI = "/order/check";
	public OrderCheckRequest request = new OrderCheckRequest();
	public OrderCheckResponse response = new OrderCheckResponse();
}
