/*
 * Binds the "/plan/info" path to a PlanInfoRequest and a PlanInfoResponse, each created once in
 * the constructor.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class PlanInfoApi extends HttpApi {

	public static String apiURI = "/plan/info";
	
	public PlanInfoRequest request;
	public PlanInfoResponse response;
	
	public PlanInfoApi() {
		super();
		
		request = new PlanInfoRequest();
		response = new PlanInfoResponse();
	}
}
