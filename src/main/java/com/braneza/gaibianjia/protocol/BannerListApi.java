/*
 * Ties the "/banner/list" path to a BannerListRequest and BannerListResponse made in the
 * constructor.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class BannerListApi extends HttpApi {
	public static String apiURI = "/banner/list";	
	public BannerListRequest request;
	public BannerListResponse response;
	
	public BannerListApi() {
		this.request= new BannerListRequest();
		this.response = new BannerListResponse();
	}
}
