/*
 * Binds the "/plan/unfavorite" path to a PlanUnfavoriteRequest and a PlanUnfavoriteResponse, each
 * created in the constructor.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class PlanUnfavoriteApi extends HttpApi {

	public static String apiURI = "/plan/unfavorite";
	
	public PlanUnfavoriteRequest request;
	public PlanUnfavoriteResponse response;
	
	public PlanUnfavoriteApi() {
		super();
		
		request = new PlanUnfavoriteRequest();
		response = new PlanUnfavoriteResponse();
	}
}
