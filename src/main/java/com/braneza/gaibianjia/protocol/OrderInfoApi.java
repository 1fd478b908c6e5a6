/*
 * Binds "/order/info" to a request keyed by id and to a response that carries one ORDER.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class OrderInfoApi extends HttpApi{

    public static String apiURI = "/order/info";
    public OrderInfoRequest request = new OrderInfoRequest();
    public OrderInfoResponse response = new OrderInfoResponse();

}
