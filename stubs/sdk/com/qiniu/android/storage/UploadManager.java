/*
 * Uploads the file on a new thread and reports back to the handler on the main thread. Unlike
 * Qiniu's UploadManager, which sends to Qiniu's cloud and applies its UploadOptions, this stub
 * POSTs the bytes to the app's backend and ignores options.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.ZalteZa.model.BeeQuery;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for Qiniu's UploadManager: instead of Qiniu's cloud it stores the file with the stub server,
 * POST <server>/qiniu/upload?key=..&token=.. with the file's bytes as the body, where <server> is the
 * app's backend (BeeQuery.hostUrl()). The server answers
 * {"key":..,"hash":..} and serves the file back at <server>/files/<key>.
 */
public class UploadManager {

	/** options: Qiniu's UploadOptions, which the app always leaves null. */
	public void put(final File file, final String key, final String token, final UpCompletionHandler handler, Object options) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResponseInfo info;
				JSONObject response = null;
				if (!file.isFile()) {
					info = new ResponseInfo(-1, "file not found: " + file);
				} else {
					try {
						URL url = new URL(BeeQuery.hostUrl() + "/qiniu/upload?key=" + URLEncoder.encode(key, "UTF-8")
								+ "&token=" + URLEncoder.encode(token == null ? "" : token, "UTF-8"));
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setConnectTimeout(15000);
						conn.setReadTimeout(30000);
						conn.setRequestProperty("Content-Type", "application/octet-stream");
						conn.setFixedLengthStreamingMode(file.length());
						OutputStream out = conn.getOutputStream();
						copy(new FileInputStream(file), out);
						out.close();
						int status = conn.getResponseCode();
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
						if (in != null) {
							copy(in, body);
						}
						conn.disconnect();
						if (status == 200) {
							response = new JSONObject(body.toString("UTF-8"));
							info = new ResponseInfo(status, null);
						} else {
							info = new ResponseInfo(status, body.toString("UTF-8"));
						}
					} catch (Exception e) {
						info = new ResponseInfo(-1, e.toString());
					}
				}
				final ResponseInfo result = info;
				final JSONObject json = response;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						handler.complete(key, result, json);
					}
				});
			}
		}).start();
	}

	private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		byte[] buffer = new byte[8192];
		int n;
		try {
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
	}
}
