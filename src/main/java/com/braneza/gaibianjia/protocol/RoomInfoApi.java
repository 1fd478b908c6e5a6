/*
 * Pairs the path "/room/info" with a RoomInfoRequest and a RoomInfoResponse created for each
 * instance.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

/**
 * 房型详情
 */
public class RoomInfoApi extends HttpApi {

    public static String apiURI = "/room/info";

    public RoomInfoRequest request = new RoomInfoRequest();
    public RoomInfoResponse response = new RoomInfoResponse();
}
