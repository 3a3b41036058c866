package cc.sylerel.framework.util;

import android.content.Context;

public class SharePreferencesHelper {
	private static SharePreferencesHelper instance;

	public static synchronized SharePreferencesHelper getInstance() {
		if (instance == null) {
			instance = new SharePreferencesHelper();
		}
		return instance;
	}

	/** The string kept under key in the preferences file, or defValue. */
	public String getCommonPreferences(Context context, int mode, String file, String key, String defValue) {
		return context.getSharedPreferences(file, mode).getString(key, defValue);
	}

	/** Keeps value under key in the preferences file. */
	public void setCommonPreferences(Context context, int mode, String file, String key, String value) {
		context.getSharedPreferences(file, mode).edit().putString(key, value).apply();
	}
}
