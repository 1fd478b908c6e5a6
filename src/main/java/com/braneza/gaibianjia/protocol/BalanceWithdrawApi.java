/*
 * Binds the "/balance/withdraw" path to one request and one response instance, both created when
 * the API object is constructed.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class BalanceWithdrawApi extends HttpApi {
	public static String apiURI = "/balance/withdraw";	
	public BalanceWithdrawRequest request;
	public BalanceWithdrawResponse response;
	
	public BalanceWithdrawApi() {
		this.request= new BalanceWithdrawRequest();
		this.response = new BalanceWithdrawResponse();
	}
}
