/*
 * Binds the "/plan/favorite" path to a PlanFavoriteRequest and a PlanFavoriteResponse, both
 * created in the constructor so neither starts out null.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class PlanFavoriteApi extends HttpApi {

	public static String apiURI = "/plan/favorite";
	
	public PlanFavoriteRequest request;
	public PlanFavoriteResponse response;
	
	public PlanFavoriteApi() {
		super();
		
		request = new PlanFavoriteRequest();
		response = new PlanFavoriteResponse();
	}
}
