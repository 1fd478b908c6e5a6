/*
 * Binds the "/product/favorite" path to a ProductFavoriteRequest and a ProductFavoriteResponse,
 * each created in the constructor.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class ProductFavoriteApi extends HttpApi {

	public static String apiURI = "/product/favorite";
	
	public ProductFavoriteRequest request;
	public ProductFavoriteResponse response;
	
	public ProductFavoriteApi() {
		super();
		
		request = new ProductFavoriteRequest();
		response = new ProductFavoriteResponse();
	}
}
