/*
 * Starts a system DownloadManager download of an APK from a URL passed in the start intent, with a
 * completion receiver that lives as long as the service. Each onStart registers CompleteReceiver
 * for ACTION_DOWNLOAD_COMPLETE if it is not yet registered, reads the URL into the url field and
 * calls downloadApk, which enqueues the request. onDestroy unregisters the receiver.
 */
package com.braneza.gaibianjia.service;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;

import com.braneza.gaibianjia.GaibianjiaAppConst;

import java.io.File;

@SuppressLint("NewApi")
public class UpdateService extends Service
{
    /**
     * Intent extra key that callers set to the address to download; onStart copies it into url
     * before downloadApk reads it.
     */
    public static final String DOWNLOAD_URL = "download_url";
    CompleteReceiver completeReceiver;
    private String url;
    @Override
    public IBinder onBind(Intent arg0)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
        // Registration happens only once per service instance even across repeated starts, so the
        // single unregister in onDestroy matches it.
        if (completeReceiver == null) {
            completeReceiver = new CompleteReceiver();
            registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        // With no intent there is no URL to read, so the receiver stays registered but nothing is
        // enqueued.
        if (intent == null) {
            return;
        }
        url = intent.getStringExtra(DOWNLOAD_URL);
        downloadApk();
    }

    private void downloadApk()
    {
        DownloadManager manager;
        manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        // Creates the download folder under FILEPATH if needed and removes any earlier
        // gaibianjia.apk there before the new request.
        File file = new File(GaibianjiaAppConst.FILEPATH + "/download");
        if(!file.exists())
            file.mkdirs();
        File mFile = new File(GaibianjiaAppConst.FILEPATH +"/download/gaibianjia.apk");
        if (mFile.exists()) {
            mFile.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url));
        // The file is written into the app's external files directory under download, and the
        // notification stays visible after the download completes.
        request.setDestinationInExternalFilesDir(this, "download",
                "gaibianjia.apk");// 在SDCard的该目录下，存放下载的文件
        request.allowScanningByMediaScanner();
        request.setTitle("改变家版本更新");
        request.setDescription("程序正在下载中...");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        manager.enqueue(request);

    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration done in onStart.
        unregisterReceiver(completeReceiver);
    }

}
