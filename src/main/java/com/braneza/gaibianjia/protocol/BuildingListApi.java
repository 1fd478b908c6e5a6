/*
 * Pairs the "/building/list" path with a BuildingListRequest and BuildingListResponse created
 * together in the constructor.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class BuildingListApi extends HttpApi {
	public static String apiURI = "/building/list";	
	public BuildingListRequest request;
	public BuildingListResponse response;
	
	public BuildingListApi() {
		this.request= new BuildingListRequest();
		this.response = new BuildingListResponse();
	}
}
