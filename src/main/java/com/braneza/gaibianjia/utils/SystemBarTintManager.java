/*
 * Sets the status bar colour of one activity's window, and only after
 * setStatusBarTintEnabled(true).
 */
package com.braneza.gaibianjia.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Tints the status bar of an activity's window with a colour resource.
 */
public class SystemBarTintManager {

	private Activity mActivity;
	private boolean mEnabled;

	public SystemBarTintManager(Activity activity) {
		mActivity = activity;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public void setStatusBarTintResource(int res) {
		// Window.setStatusBarColor exists from Lollipop on; earlier versions, or a disabled
		// manager, leave the bar unchanged.
		if (!mEnabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		Window window = mActivity.getWindow();
		// The colour only shows once the translucent flag is cleared and the window draws the
		// system-bar backgrounds.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(mActivity.getResources().getColor(res));
	}
}
