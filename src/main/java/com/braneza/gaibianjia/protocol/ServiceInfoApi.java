/*
 * Pairs the path "/service/info" with a request and response model created for each instance.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

/**
 * 设计服务详情
 */
public class ServiceInfoApi extends HttpApi {

    public static String apiURI = "/service/info";

    public ServiceInfoRequest request = new ServiceInfoRequest();
    public ServiceInfoResponse response = new ServiceInfoResponse();
}
