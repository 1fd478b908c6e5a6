/*
 * Binds the /complaint/list path to a fresh ComplaintListRequest and ComplaintListResponse pair
 * for one paged call.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class ComplaintListApi extends HttpApi {
    public static String apiURI = "/complaint/list";

    public ComplaintListRequest request = new ComplaintListRequest();
    public ComplaintListResponse response = new ComplaintListResponse();

}
