package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/**
 * Stand-in for Qiniu's UpCompletionHandler: called on the main thread when an upload ends.
 */
public interface UpCompletionHandler {

	void complete(String key, ResponseInfo info, JSONObject response);
}
