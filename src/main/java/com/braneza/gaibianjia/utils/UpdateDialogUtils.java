/*
 * Builds and shows a two-button AlertDialog over the given activity in one call; only the positive
 * button does work, starting UpdateService with url attached, while the negative button's null
 * listener just dismisses the dialog.
 */
package com.braneza.gaibianjia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.braneza.gaibianjia.service.UpdateService;

/**
 * The "new version" dialog: accepting starts UpdateService, which downloads the package from url.
 */
public class UpdateDialogUtils {

	public static void showUpdateDialog(final Activity activity, String title, String body, final String url) {
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(body)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The final activity parameter is the Context for both the intent and
						// startService.
						Intent intent = new Intent(activity, UpdateService.class);
						intent.putExtra(UpdateService.DOWNLOAD_URL, url);
						activity.startService(intent);
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}
}
