/*
 * Opens a remote PDF, downloading it first when no cached copy exists. pdf derives the cache path
 * from the URL and either shows the cached file or hands off to downloadPdf, which starts a
 * DownLoadPDFTask unless loadTask is already set. The task copies the response into the cache
 * directory on a background thread. Then, on the main thread, it stores the result in the shared
 * static file field and calls showPdf, which asks an installed viewer to open it. All state is
 * static, so every caller shares one task, dialog and file.
 */
package com.braneza.gaibianjia.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.ZalteZa.AppConst;
import com.ZalteZa.Utils.ToastUtil;
import com.ZalteZa.view.MyProgressDialog;
import com.ZalteZa.view.Util;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads a PDF into a local cache directory and opens it with an external viewer.
 */
public class PdfUtils {
    private static File mFile;
    private static File file;
    private static DownLoadPDFTask loadTask;
    private static MyProgressDialog progressDialog;
    private static String pdfUrl;
    private static String path;

    public static void pdf(String urlStr, Context mContext){
        pdfUrl = urlStr;

        path = AppConst.FILEPATH + "/download/pdf";

        mFile = new File(path);
        if (mFile.exists()){
            String fileName = mFile.getAbsolutePath() + pdfUrl.substring(pdfUrl.lastIndexOf("/"), pdfUrl.length());
            file = new File(fileName);
            if (file.exists()){
                showPdf(mContext);
            } else {
                downloadPdf(pdfUrl,mContext);
            }
        } else {
            // If the cache directory does not exist yet, the task constructor creates it before
            // downloading.
            downloadPdf(pdfUrl,mContext);
        }
    }

    private static void downloadPdf(String url,Context mContext){
        if (Util.isNetworkAvailable(mContext)) {
            // A null loadTask means no download is running; a second request while one runs only
            // shows a toast. The dialog is created here because onPreExecute shows it.
            if (loadTask == null || loadTask.isCancelled()) {
                progressDialog = new MyProgressDialog(mContext, "请稍后~");
                loadTask = new DownLoadPDFTask(url, mContext);
                loadTask.execute();
            } else {
                ToastUtil.toastShow(mContext, "正在加载~");
            }
        } else {
            ToastUtil.toastShow(mContext, "当前网络不可用");
        }
    }

    private static void showPdf(Context mContext){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the viewer start even when the given context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // file is null after a failed download, and that case is reported with a toast instead of
        // opening anything.
        if (file != null) {
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/pdf");
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                ToastUtil.toastShow(mContext, "未找到可打开PDF的应用");
            }
        } else {
            ToastUtil.toastShow(mContext, "请求url失败");
        }
    }

    public static class DownLoadPDFTask extends AsyncTask<Void, Integer, Long> {
        private URL mUrl;
        private final String TAG = "DownLoadPDFTask";
        private String mOutFilePath;
        private Context mContext;

        public DownLoadPDFTask(String url,Context mContext) {
            try {
                mUrl = new URL(url);
                // Uses the same last-'/' name as pdf(), inside the static mFile directory, so
                // pdf() must have set mFile before this runs; this is also how a later call finds
                // the cached copy. A malformed URL leaves mUrl null, and the task then yields
                // null.
                mOutFilePath = new File(mFile, url.substring(url.lastIndexOf("/"), url.length())).getPath();
                this.mContext = mContext;
                if (!mFile.exists()) {
                    mFile.mkdirs();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Long doInBackground(Void... params) {
            if (mUrl == null) {
                return null;
            }
            HttpURLConnection conn = null;
            InputStream inSream = null;
            FileOutputStream outStream = null;
            File outFile = new File(mOutFilePath);
            boolean done = false;
            try {
                conn = (HttpURLConnection) mUrl.openConnection();
                // The same timeout is used for connecting and for reads.
                conn.setConnectTimeout(6000);
                conn.setReadTimeout(6000);
                inSream = conn.getInputStream();
                // The copy goes to this task's own file, which is removed if the copy stops partway.
                outStream = new FileOutputStream(outFile);
                byte[] bugfer = new byte[1024];
                int len = -1;
                while ((len = inSream.read(bugfer)) != -1) {
                    outStream.write(bugfer, 0, len);
                }
                outStream.close();
                inSream.close();
                done = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // On success these repeat the earlier closes; after an exception they release
                // whatever was opened.
                closeQuietly(outStream);
                closeQuietly(inSream);
                if (conn != null) {
                    conn.disconnect();
                }
                if (!done) {
                    outFile.delete();
                }
            }
            // A null result means the copy did not succeed.
            return done ? Long.valueOf(outFile.length()) : null;
        }

        private static void closeQuietly(Closeable c) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            // the download is finished, so a new one may be started
            loadTask = null;
            progressDialog.dismiss();
            // Only a non-null length marks success. Otherwise file is cleared, so showPdf reports
            // the failure rather than opening an older file.
            file = aLong != null ? new File(mOutFilePath) : null;
            showPdf(mContext);
        }
    }
}
