/*
 * Binds the /complaint path to a fresh ComplaintRequest and ComplaintResponse pair for one call.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class ComplaintApi extends HttpApi {
    public static String apiURI = "/complaint";

    public ComplaintRequest request = new ComplaintRequest();
    public ComplaintResponse response = new ComplaintResponse();

}
