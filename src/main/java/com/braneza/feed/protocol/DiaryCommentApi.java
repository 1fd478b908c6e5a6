/*
 * Pairs a DiaryCommentRequest with a DiaryCommentResponse under the request path /diary/comment.
 */
package com.braneza.feed.protocol;

import com.ZalteZa.model.HttpApi;

public class DiaryCommentApi extends HttpApi {
	public DiaryCommentRequest request = new DiaryCommentRequest();
	public DiaryCommentResponse response = new DiaryCommentResponse();
	public static String apiURI = "/diary/comment";
}
