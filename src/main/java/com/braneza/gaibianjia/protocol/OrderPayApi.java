/*
 * Binds "/order/pay" to a payment request and to a response that holds the payment-channel blocks.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class OrderPayApi extends HttpApi{

    public static String apiURI = "/order/pay";
    public OrderPayRequest request = new OrderPayRequest();
    public OrderPayResponse response = new OrderPayResponse();

}
