/*
 * Binds the "/feedback" path to a new FeedbackRequest and FeedbackResponse created with each
 * instance.
 */
package com.braneza.gaibianjia.protocol;

import com.ZalteZa.model.HttpApi;

public class FeedbackApi extends HttpApi
{
	public static String apiURI = "/feedback";
	public FeedbackApi()
	{
		super();
	}

	public FeedbackRequest request = new FeedbackRequest();
	public FeedbackResponse response = new FeedbackResponse();
}
