/*
 * Links the "/building/collect" path to a request and a response object created in the
 * constructor; apiURI is static, so all instances share it.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

/**
 * 楼盘预约
 *
 */
public class BuildingCollectApi extends HttpApi {
	public static String apiURI = "/building/collect";	
	public BuildingCollectRequest request;
	public BuildingCollectResponse response;
	
	public BuildingCollectApi() {
		this.request= new BuildingCollectRequest();
		this.response = new BuildingCollectResponse();
	}
}
