/*
 * Links the /order/comment path with one comment request and one response object per instance.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class OrderCommentApi extends HttpApi
{
	public static String apiURI = "/order/comment";
	  public OrderCommentRequest request = new OrderCommentRequest();
	  public OrderCommentResponse response = new OrderCommentResponse();
}
