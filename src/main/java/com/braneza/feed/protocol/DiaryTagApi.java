/*
 * Pairs a DiaryTagRequest with a DiaryTagResponse under the request path /diary/tag.
 */
package com.braneza.feed.protocol;

import com.ZalteZa.model.HttpApi;

public class DiaryTagApi extends HttpApi {
	public DiaryTagRequest request = new DiaryTagRequest();
	public DiaryTagResponse response = new DiaryTagResponse();
	public static String apiURI = "/diary/tag";
}
