/*
 * Pairs a DiaryCreateRequest with a DiaryCreateResponse under the request path /diary/create.
 */
package com.braneza.feed.protocol;

import com.ZalteZa.model.HttpApi;

public class DiaryCreateApi extends HttpApi {
	public DiaryCreateRequest request = new DiaryCreateRequest();
	public DiaryCreateResponse response = new DiaryCreateResponse();
	public static String apiURI = "/diary/create";
}
