/*
 * Turns a download-finished broadcast into an install prompt: the broadcast's id is looked up in
 * DownloadManager, and the file it stored is opened as an APK.
 */
package com.braneza.gaibianjia.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * UpdateService's listener for the finished download: opens the system installer on the APK.
 */
public class CompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// A missing id extra reads as -1; that, or an id with no stored file, gives null, and
		// nothing is started.
		Uri apk = id == -1 ? null : manager.getUriForDownloadedFile(id);
		if (apk == null) {
			return;
		}
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(apk, "application/vnd.android.package-archive");
		// A receiver's context needs NEW_TASK to start an activity; the grant lets the installer
		// read the URI.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(install);
	}
}
