/*
 * Binds the "/product/info" path to a ProductInfoRequest and a ProductInfoResponse, both created
 * in the constructor.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class ProductInfoApi extends HttpApi {

	public static String apiURI = "/product/info";
	
	public ProductInfoRequest request;
	public ProductInfoResponse response;
	
	public ProductInfoApi() {
		super();
		
		request = new ProductInfoRequest();
		response = new ProductInfoResponse();
	}
}
