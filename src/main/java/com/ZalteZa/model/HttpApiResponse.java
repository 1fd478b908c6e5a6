package com.ZalteZa.model;

/**
 * Listener of a model that reports by the *Api object it sent (request and response).
 */
public interface HttpApiResponse {
	public void OnHttpResponse(HttpApi api);
}
