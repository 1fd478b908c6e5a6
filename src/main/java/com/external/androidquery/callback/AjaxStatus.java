package com.external.androidquery.callback;

/**
 * Outcome of one request, handed to the callback with the reply (null when the request failed).
 */
public class AjaxStatus {
}
