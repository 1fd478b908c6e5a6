package com.braneza.gaibianjia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import stubserver.StubServer;

/**
 * Test support: the stub server started once per JVM on a free loopback port, the app pointed at it, and waiting for replies.
 */
public class TestBackend {
	private static StubServer server;

	public static synchronized StubServer start() {
		if (server == null) {
			try {
				server = StubServer.start(0);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		System.setProperty("gaibianjia.server", server.baseUrl());
		return server;
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for the app");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Signs in a fresh user (mobile 139..., password 123456) as the login screen would: SESSION and "user_info". */
	public static JSONObject signIn() {
		return signIn(String.format("139%08d", (System.nanoTime() / 1000) % 100000000L), null);
	}

	/** Signs in the given mobile; with a null password, signs it up first with the server's SMS code. */
	public static JSONObject signIn(String mobile, String password) {
		start();
		try {
			JSONObject q = new JSONObject().put("mobile", mobile);
			if (password == null) {
				post("/user/code", new JSONObject().put("mobile", mobile).put("type", 1));
				password = "123456";
				q.put("code", StubServer.lastCode(mobile)).put("password", password);
				q = post("/user/signup", q);
			} else {
				q = post("/user/signin", q.put("password", password));
			}
			JSONObject user = q.getJSONObject("user");
			SESSION.getInstance().uid = user.getString("id");
			SESSION.getInstance().sid = q.getString("sid");
			RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
					.putString("user", user.toString()).putString("uid", user.getString("id"))
					.putString("sid", q.getString("sid")).putInt("push", q.getJSONObject("config").getInt("push"))
					.putBoolean("isLogin", true).commit();
			return user;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Posts json=request to the stub server; a refused request fails. */
	public static JSONObject post(String uri, JSONObject request) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + uri).openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(("json=" + URLEncoder.encode(request.toString(), "UTF-8")).getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		JSONObject reply = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		in.close();
		if (reply.optInt("succeed") != 1) {
			fail(uri + ": " + reply.optString("error_desc"));
		}
		return reply;
	}
}
