/*
 * Couples the "/broker/collect" path with a request and a response object, both built in the
 * constructor.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class BrokerCollectApi extends HttpApi {
	public static String apiURI = "/broker/collect";	
	public BrokerCollectRequest request;
	public BrokerCollectResponse response;
	
	public BrokerCollectApi() {
		this.request= new BrokerCollectRequest();
		this.response = new BrokerCollectResponse();
	}
}
