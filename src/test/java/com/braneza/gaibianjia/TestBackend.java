package com.braneza.gaibianjia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import com.braneza.gaibianjia.protocol.ENUM_CODE_TYPE;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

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

	/** Posts a request to the stub server as the app does and returns its reply. */
	public static JSONObject post(String uri, JSONObject request) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(start().baseUrl() + uri).openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(("json=" + URLEncoder.encode(request.toString(), "UTF-8")).getBytes("UTF-8"));
		out.close();
		Scanner sc = new Scanner(c.getInputStream(), "UTF-8");
		JSONObject reply = new JSONObject(sc.useDelimiter("\\A").next());
		sc.close();
		return reply;
	}

	/** Signs the user in on the server and keeps the session where the app keeps it (SESSION and "user_info"). */
	public static JSONObject signIn(String mobile, String password) throws Exception {
		JSONObject reply = post("/user/signin", new JSONObject().put("mobile", mobile).put("password", password));
		JSONObject user = reply.getJSONObject("user");
		SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
				.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
		editor.putString("user", user.toString());
		editor.putString("sid", reply.getString("sid"));
		editor.putString("uid", user.getString("id"));
		editor.putInt("push", reply.getJSONObject("config").getInt("push"));
		editor.putBoolean("isLogin", true);
		editor.commit();
		SESSION.getInstance().uid = user.getString("id");
		SESSION.getInstance().sid = reply.getString("sid");
		return user;
	}

	/** Registers a new user with a fresh mobile (code from the server's log) and signs it in. */
	public static JSONObject signInNewUser() throws Exception {
		String mobile = "139" + (10000000 + (int) (Math.random() * 89999999));
		post("/user/code", new JSONObject().put("mobile", mobile).put("type", ENUM_CODE_TYPE.SIGNUP.value()));
		post("/user/signup", new JSONObject().put("mobile", mobile).put("password", "123456")
				.put("code", StubServer.lastCode(mobile)).put("name", "测试" + mobile.substring(7)));
		return signIn(mobile, "123456");
	}
}
