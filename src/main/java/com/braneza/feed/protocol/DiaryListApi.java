/*
 * Pairs a DiaryListRequest with a DiaryListResponse under the request path /diary/list.
 */
package com.braneza.feed.protocol;

import com.ZalteZa.model.HttpApi;

public class DiaryListApi extends HttpApi {
	public DiaryListRequest request = new DiaryListRequest();
	public DiaryListResponse response = new DiaryListResponse();
	public static String apiURI = "/diary/list";
}
