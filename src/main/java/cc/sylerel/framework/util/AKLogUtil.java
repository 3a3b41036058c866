package cc.sylerel.framework.util;

import android.util.Log;

/** The framework's log, under the tag AkSDK unless a tag is given. */
public class AKLogUtil {
	private static final String TAG = "AkSDK";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
