/*
 * Binds the "/product/list" path to a ProductListRequest and a ProductListResponse, each created
 * in the constructor so neither starts null.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class ProductListApi extends HttpApi {

	public static String apiURI = "/product/list";
	
	public ProductListRequest request;
	public ProductListResponse response;
	
	public ProductListApi() {
		super();
		
		request = new ProductListRequest();
		response = new ProductListResponse();
	}
}
