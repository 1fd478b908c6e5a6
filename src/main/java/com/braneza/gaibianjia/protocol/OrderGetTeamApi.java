/*
 * Binds the "/order/get-team" path to one request object and one response object, both created
 * with each instance.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class OrderGetTeamApi extends HttpApi{

    public static String apiURI = "/order/get-team";
    public OrderGetTeamRequest request = new OrderGetTeamRequest();
    public OrderGetTeamResponse response = new OrderGetTeamResponse();

}
