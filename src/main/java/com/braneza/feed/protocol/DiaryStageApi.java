/*
 * Pairs a DiaryStageRequest with a DiaryStageResponse under the request path /diary/stage.
 */
package com.braneza.feed.protocol;

import com.ZalteZa.model.HttpApi;

public class DiaryStageApi extends HttpApi {
	public DiaryStageRequest request = new DiaryStageRequest();
	public DiaryStageResponse response = new DiaryStageResponse();
	public static String apiURI = "/diary/stage";
}
