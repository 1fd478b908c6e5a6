package com.external.androidquery.callback;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One HTTP request: url, reply type and form params, sent on a background thread; the reply
 * (parsed to the type, or null on failure) is handed to callback() on the main thread.
 */
public class AjaxCallback<T> {

	private String url;
	private Class<T> type;
	private Map<String, ?> params;
	private int method = 1;

	public Object result;
	public AjaxStatus status;

	public AjaxCallback<T> url(String url) {
		this.url = url;
		return this;
	}

	public AjaxCallback<T> type(Class<T> type) {
		this.type = type;
		return this;
	}

	public AjaxCallback<T> params(Map<String, ?> params) {
		this.params = params;
		return this;
	}

	/** 0: GET, 1: POST (the default). */
	public AjaxCallback<T> method(int method) {
		this.method = method;
		return this;
	}

	public String getUrl() {
		return url;
	}

	public AjaxStatus getStatus() {
		return status;
	}

	/** Override to receive the reply; object is null when the request failed. */
	public void callback(String url, T object, AjaxStatus status) {
	}

	/** Runs on the main thread right before callback(). */
	protected void done() {
	}

	/** Sends the request to host + url (url alone when it is absolute). */
	public void async(String host) {
		final String target = url.startsWith("http") ? url : host + url;
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				Object obj = null;
				try {
					String form = encode();
					HttpURLConnection conn = (HttpURLConnection) new URL(method == 0 && form.length() > 0 ? target + "?" + form : target).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					if (method != 0) {
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(form.getBytes("UTF-8"));
						out.close();
					}
					int code = conn.getResponseCode();
					String body = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
					conn.disconnect();
					if (code == 200) {
						obj = type == String.class ? body : new JSONObject(body);
					}
				} catch (Exception e) {
					// no reply, or one that isn't JSON: obj stays null
				}
				final Object reply = obj;
				final AjaxStatus replyStatus = new AjaxStatus();
				handler.post(new Runnable() {
					@SuppressWarnings("unchecked")
					public void run() {
						result = reply;
						status = replyStatus;
						done();
						callback(url, (T) reply, replyStatus);
					}
				});
			}
		}).start();
	}

	private String encode() throws Exception {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, ?> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		if (in != null) {
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0; ) {
				buf.write(b, 0, n);
			}
			in.close();
		}
		return buf.toString("UTF-8");
	}
}
