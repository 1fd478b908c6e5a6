/*
 * Pairs the "/package/list" path with a request and response object on an HttpApi base.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class PackageListApi extends HttpApi{
	public static String apiURI = "/package/list";
	public PackageListRequest request = new PackageListRequest();
	public PackageListResponse response = new PackageListResponse();
}
