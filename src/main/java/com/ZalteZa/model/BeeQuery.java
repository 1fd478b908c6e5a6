package com.ZalteZa.model;

import android.os.Handler;
import android.os.Looper;

import com.external.androidquery.callback.AjaxStatus;

/**
 * Sends a model's requests: to the backend at hostUrl(), or in the mock environment to MockServer.
 */
public class BeeQuery {

	public static final int ENVIROMENT_PRODUCTION = 1;
	public static final int ENVIROMENT_MOCK = 4;

	/** From system property "gaibianjia.env", 1 by default. */
	public static int environment() {
		try {
			return Integer.parseInt(System.getProperty("gaibianjia.env", "1").trim());
		} catch (NumberFormatException e) {
			return ENVIROMENT_PRODUCTION;
		}
	}

	public static String hostUrl() {
		return System.getProperty("gaibianjia.server", "http://localhost:8088");
	}

	public <T> void ajax(final BeeCallback<T> cb) {
		if (environment() == ENVIROMENT_MOCK) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					cb.status = new AjaxStatus();
					cb.done();
					MockServer.ajax(cb);
				}
			});
		} else {
			cb.async(hostUrl());
		}
	}
}
