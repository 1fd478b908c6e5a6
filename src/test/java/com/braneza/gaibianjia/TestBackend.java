package com.braneza.gaibianjia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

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
}
