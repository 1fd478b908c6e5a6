/*
 * Binds the /check-update path to a fresh request and response model for one update check call.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class CheckUpdateApi extends HttpApi {
    public static String apiURI = "/check-update";

    public CheckUpdateRequest request = new CheckUpdateRequest();
    public CheckUpdateResponse response = new CheckUpdateResponse();

}
