/*
 * Binds the "/product-category/list" path to a ProductCategoryListRequest and a
 * ProductCategoryListResponse, both created in the constructor so neither starts null.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class ProductCategoryListApi extends HttpApi {

	public static String apiURI = "/product-category/list";
	
	public ProductCategoryListRequest request;
	public ProductCategoryListResponse response;
	
	public ProductCategoryListApi() {
		super();
		
		request = new ProductCategoryListRequest();
		response = new ProductCategoryListResponse();
	}
}
