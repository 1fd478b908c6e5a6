package com.braneza.gaibianjia;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.ZalteZa.ZalteZaApp;

import java.util.UUID;

/**
 * The app's Application (named in the manifest): the framework's set-up plus the device id the
 * sign-in sends.
 */
public class GaibianjiaApp extends ZalteZaApp {

	/** ANDROID_ID, or a random id kept in the preferences when the device has none. */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(id)) {
			return id;
		}
		SharedPreferences shared = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		id = shared.getString("device_uuid", "");
		if (TextUtils.isEmpty(id)) {
			id = UUID.randomUUID().toString();
			shared.edit().putString("device_uuid", id).commit();
		}
		return id;
	}
}
