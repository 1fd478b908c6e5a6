/*
 * Pairs the "/balance/info" path with a request and a response object, both created together in
 * the constructor.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class BalanceInfoApi extends HttpApi {
	public static String apiURI = "/balance/info";	
	public BalanceInfoRequest request;
	public BalanceInfoResponse response;
	
	public BalanceInfoApi() {
		this.request= new BalanceInfoRequest();
		this.response = new BalanceInfoResponse();
	}
}
