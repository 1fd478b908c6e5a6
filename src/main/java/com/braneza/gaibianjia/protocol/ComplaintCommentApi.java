/*
 * Binds the /complaint/comment path to a fresh ComplaintCommentRequest and
 * ComplaintCommentResponse pair for one call.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class ComplaintCommentApi extends HttpApi {
    public static String apiURI = "/complaint/comment";

    public ComplaintCommentRequest request = new ComplaintCommentRequest();
    public ComplaintCommentResponse response = new ComplaintCommentResponse();

}
