/*
 * Pairs the path "/splash" with a SplashRequest and a SplashResponse created for each instance.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

/**
 * 获取启动页
 */
public class SplashApi extends HttpApi {

    public static String apiURI = "/splash";

    public SplashRequest request = new SplashRequest();
    public SplashResponse response = new SplashResponse();
}
