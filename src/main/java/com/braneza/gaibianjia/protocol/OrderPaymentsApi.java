/*
 * Binds "/order/payments" to its request, which names an order, and to a matching response object.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class OrderPaymentsApi extends HttpApi{

    public static String apiURI = "/order/payments";
    public OrderPaymentsRequest request = new OrderPaymentsRequest();
    public OrderPaymentsResponse response = new OrderPaymentsResponse();

}
