package cc.sylerel.framework.utils;

import android.app.Application;

/**
 * Holds the application that the framework reads its context from; AkSDK.init sets it, and
 * x.app() stays null until then.
 */
public final class x {
	private static Application app;

	private x() {
	}

	public static Application app() {
		return app;
	}

	public static void init(Application application) {
		app = application;
	}
}
