/*
 * Ties the path "/product/unfavorite" to one request and one response model, both created with
 * each Api instance.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

/**
 * 取消收藏商品
 */
public class ProductUnfavoriteApi extends HttpApi {

    public static String apiURI = "/product/unfavorite";

    public ProductUnfavoriteRequest request = new ProductUnfavoriteRequest();
    public ProductUnfavoriteResponse response = new ProductUnfavoriteResponse();
}
