/*
 * Ties the path "/push/switch" to a request and response model created with each Api instance.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

/**
 * 推送开关
 */
public class PushSwitchApi extends HttpApi {

    public static String apiURI = "/push/switch";

    public PushSwitchRequest request = new PushSwitchRequest();
    public PushSwitchResponse response = new PushSwitchResponse();
}
