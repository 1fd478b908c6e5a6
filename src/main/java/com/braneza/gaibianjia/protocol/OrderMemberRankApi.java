/*
 * Binds "/order/member-rank" to a request naming an order, a member and a rank, and to a response
 * that carries only status.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class OrderMemberRankApi extends HttpApi{

    public static String apiURI = "/order/member-rank";
    public OrderMemberRankRequest request = new OrderMemberRankRequest();
    public OrderMemberRankResponse response = new OrderMemberRankResponse();

}
