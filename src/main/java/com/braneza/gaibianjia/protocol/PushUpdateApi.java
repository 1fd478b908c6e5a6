/*
 * Ties the path "/push/update" to a request and response model created with each Api instance.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

/**
 * 更新推送信息
 */
public class PushUpdateApi extends HttpApi {

    public static String apiURI = "/push/update";

    public PushUpdateRequest request = new PushUpdateRequest();
    public PushUpdateResponse response = new PushUpdateResponse();
}
