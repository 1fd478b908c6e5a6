/*
 * Binds the "/plan/list" path to a PlanListRequest and a PlanListResponse, both created in the
 * constructor.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class PlanListApi extends HttpApi {

	public static String apiURI = "/plan/list";
	
	public PlanListRequest request;
	public PlanListResponse response;
	
	public PlanListApi() {
		super();
		
		request = new PlanListRequest();
		response = new PlanListResponse();
	}
}
