/*
 * Binds "/order/list" to a request carrying paging and a status value, and to its matching
 * response object.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class OrderListApi extends HttpApi{

    public static String apiURI = "/order/list";
    public OrderListRequest request = new OrderListRequest();
    public OrderListResponse response = new OrderListResponse();

}
