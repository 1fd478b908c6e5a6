package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for Baidu's push SDK (PushManager). No push service here: startWork answers the bind the way
 * the app's launcher activity receives it (action "bccsclient.action.RESPONSE", method "method_bind",
 * errcode 0, content {"response_params":{appid, channel_id, user_id}}), with ids made once on this device;
 * stopWork stops it, and a later startWork binds again. Whether it works is kept in memory, for the
 * running app, so each start of the app binds.
 */
public class PushManager {

	private static final String PREFS = "baidu_push_stub";

	/** The application it works for, or null when stopped. */
	private static Context working;

	public static void startWork(final Context context, int loginType, String apiKey) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (working == context.getApplicationContext()) {
			return;
		}
		working = context.getApplicationContext();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
				if (launch == null || working != context.getApplicationContext()) {
					return;
				}
				JSONObject params = new JSONObject();
				try {
					params.put("appid", context.getPackageName());
					params.put("channel_id", id(prefs, "channel_id"));
					params.put("user_id", id(prefs, "user_id"));
					params = new JSONObject().put("response_params", params);
				} catch (JSONException e) {
					return;
				}
				Intent intent = new Intent("bccsclient.action.RESPONSE");
				intent.setComponent(launch.getComponent());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("method", "method_bind");
				intent.putExtra("errcode", 0);
				intent.putExtra("content", params.toString());
				context.startActivity(intent);
			}
		});
	}

	public static void stopWork(Context context) {
		working = null;
	}

	private static String id(SharedPreferences prefs, String key) {
		String id = prefs.getString(key, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(key, id).commit();
		}
		return id;
	}
}
