/*
 * Ties the update-password path to request and response objects. apiURI is static, so one value
 * serves every instance.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class UserUpdatePasswordApi extends HttpApi
{
	public static String apiURI = "/user/update-password";
	
	public UserUpdatePasswordRequest request = new UserUpdatePasswordRequest();
	public UserUpdatePasswordResponse response = new UserUpdatePasswordResponse();
}
