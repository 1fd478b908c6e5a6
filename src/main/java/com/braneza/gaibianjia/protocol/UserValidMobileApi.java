/*
 * Couples the valid-mobile path with request and response objects that each instance creates for
 * itself.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class UserValidMobileApi extends HttpApi
{
	public static String apiURI = "/user/valid-mobile";
	
	public UserValidMobileRequest request = new UserValidMobileRequest();
	public UserValidMobileResponse response = new UserValidMobileResponse();
}
