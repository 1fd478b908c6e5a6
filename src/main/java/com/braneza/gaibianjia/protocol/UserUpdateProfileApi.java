/*
 * Pairs the update-profile path with a fresh request and response object per instance.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class UserUpdateProfileApi extends HttpApi
{
	public static String apiURI = "/user/update-profile";
	
	public UserUpdateProfileRequest request = new UserUpdateProfileRequest();
	public UserUpdateProfileResponse response = new UserUpdateProfileResponse();
}
