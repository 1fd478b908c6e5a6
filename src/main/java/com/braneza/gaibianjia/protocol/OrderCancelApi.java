/*
 * Binds the /order/cancel path to a request naming the order to cancel and a response holding the
 * outcome.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class OrderCancelApi extends HttpApi
{
	public static String apiURI = "/order/cancel";
	  public OrderCancelRequest request = new OrderCancelRequest();
	  public OrderCancelResponse response = new OrderCancelResponse();
}
