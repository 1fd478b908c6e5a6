package com.ZalteZa.model;

/**
 * Base of the *Api classes (request, response, apiURI); holds who hears of the reply.
 */
public class HttpApi {
	public HttpApiResponse httpApiResponse;
}
