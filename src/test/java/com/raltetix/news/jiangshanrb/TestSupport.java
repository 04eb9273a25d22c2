package com.raltetix.news.jiangshanrb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import portal.PortalServer;

/** What the tests share: the portal stand-in as the app's proxy, and waiting for the app's loads. */
public final class TestSupport {
	private TestSupport() {
	}

	public static PortalServer portal() {
		try {
			PortalServer server = PortalServer.startAsProxy();
			server.reset();
			return server;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds, while the app's background loads go on. */
	public static void waitUntil(BooleanSupplier condition) {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting");
	}
}
