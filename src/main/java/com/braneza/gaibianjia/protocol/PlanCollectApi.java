/*
 * Pairs the "/plan/collect" path with a request and response object on an HttpApi base.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class PlanCollectApi extends HttpApi{
	public static String apiURI = "/plan/collect";
	public PlanCollectRequest request = new PlanCollectRequest();
	public PlanCollectResponse response = new PlanCollectResponse();
}
