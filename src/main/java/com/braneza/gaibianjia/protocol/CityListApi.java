/*
 * Binds the /city/list path to a fresh CityListRequest and CityListResponse pair.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class CityListApi extends HttpApi {
    public static String apiURI = "/city/list";

    public CityListRequest request = new CityListRequest();
    public CityListResponse response = new CityListResponse();

}
