/*
 * Ties the update-avatar path to a request and response object created afresh for each instance.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class UserUpdateAvatarApi extends HttpApi
{
	public static String apiURI = "/user/update-avatar";
	
	public UserUpdateAvatarRequest request = new UserUpdateAvatarRequest();
	public UserUpdateAvatarResponse response = new UserUpdateAvatarResponse();
}
