/*
 * Uploads a local image to Qiniu storage under a generated key. uploadImage returns that key at
 * once while the upload runs asynchronously, and its completion handler only logs the key,
 * response info and body. The key is returned even when the local file does not exist and nothing
 * is uploaded.
 */
package com.braneza.gaibianjia.utils;

import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;

import org.json.JSONObject;

/**
 * 七牛图片上传相关
 */
public class QiniuUtils {

    /**
     * The last time used for a key. With the check below, a clock that steps backwards still
     * yields increasing keys.
     */
    private static long lastTime;

    /**
     * The key comes from the current time in milliseconds, for example 1700000000000 gives
     * "1700000000000.png". Calls within the same millisecond get successive values, so keys stay distinct.
     */
    private static synchronized String getImageName(){
        long time = System.currentTimeMillis();
        if (time <= lastTime) {
            time = lastTime + 1;
        }
        lastTime = time;
        String ts = String.valueOf(time);
        return ts + ".png";
    }

    public static String uploadImage(String imagePath, String token){
        File localFile = new File(imagePath);
        String path = getImageName();
        if (localFile.exists()){
            UploadManager uploadManager = new UploadManager();
            uploadManager.put(localFile, path, token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject jo) {
                            Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + jo);
                        }
                    }, null);
        }
        return path;
    }


}
