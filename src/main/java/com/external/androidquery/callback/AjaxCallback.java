package com.external.androidquery.callback;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One HTTP request: url, reply type and form params (multipart when a param is a File), sent on a background thread; the reply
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
						String boundary = null;
						for (Object v : params == null ? new Object[0] : params.values().toArray()) {
							if (v instanceof File) {
								boundary = "ajax" + System.nanoTime();
							}
						}
						conn.setRequestProperty("Content-Type", boundary == null ? "application/x-www-form-urlencoded; charset=UTF-8"
								: "multipart/form-data; boundary=" + boundary);
						OutputStream out = conn.getOutputStream();
						try {
							if (boundary == null) {
								out.write(form.getBytes("UTF-8"));
							} else {
								multipart(out, boundary);
							}
						} catch (Exception e) {
							conn.disconnect();
							throw e;
						} finally {
							out.close();
						}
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

	/** Writes the params as multipart/form-data: a File param goes as a file upload, any other as text. */
	private void multipart(OutputStream out, String boundary) throws Exception {
		for (Map.Entry<String, ?> e : params.entrySet()) {
			Object v = e.getValue();
			String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"";
			if (v instanceof File) {
				head += "; filename=\"" + ((File) v).getName() + "\"\r\nContent-Type: application/octet-stream";
			}
			out.write((head + "\r\n\r\n").getBytes("UTF-8"));
			if (v instanceof File) {
				InputStream in = new FileInputStream((File) v);
				try {
					byte[] b = new byte[8192];
					for (int n; (n = in.read(b)) > 0; ) {
						out.write(b, 0, n);
					}
				} finally {
					in.close();
				}
			} else {
				out.write(String.valueOf(v).getBytes("UTF-8"));
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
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
