/*
 * Binds the valid-code path to a request and response object made for each instance.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class UserValidCodeApi extends HttpApi
{
	public static String apiURI = "/user/valid-code";
	
	public UserValidCodeRequest request = new UserValidCodeRequest();
	public UserValidCodeResponse response = new UserValidCodeResponse();
}
