package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng's analytics SDK (MobclickAgent): no analytics service here, every call does nothing.
 */
public class MobclickAgent {

	public static void setDebugMode(boolean debug) {
	}

	public static void openActivityDurationTrack(boolean track) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
