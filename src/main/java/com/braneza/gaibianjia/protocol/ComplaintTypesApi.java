/*
 * Binds the /complaint/types path to a fresh ComplaintTypesRequest and ComplaintTypesResponse pair
 * for one call.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class ComplaintTypesApi extends HttpApi {
    public static String apiURI = "/complaint/types";

    public ComplaintTypesRequest request = new ComplaintTypesRequest();
    public ComplaintTypesResponse response = new ComplaintTypesResponse();

}
