/*
 * Binds "/order/supervisor-list" to a request with paging and a member id, and to a matching
 * response object.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class OrderSupervisorListApi extends HttpApi{

    public static String apiURI = "/order/supervisor-list";
    public OrderSupervisorListRequest request = new OrderSupervisorListRequest();
    public OrderSupervisorListResponse response = new OrderSupervisorListResponse();

}
