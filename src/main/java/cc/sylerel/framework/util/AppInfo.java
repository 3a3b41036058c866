package cc.sylerel.framework.util;

import cc.sylerel.framework.utils.x;

public class AppInfo {
	/** The app's package name, or null before AkSDK.init. */
	public static String getAppPackage() {
		return x.app() == null ? null : x.app().getPackageName();
	}
}
