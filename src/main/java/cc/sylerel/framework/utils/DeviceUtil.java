package cc.sylerel.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceUtil {
	/** The active network's type in lower case ("wifi", "mobile"), or "none". */
	public static String getNetWork() {
		try {
			ConnectivityManager cm = (ConnectivityManager) x.app().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info == null || !info.isConnected() ? "none" : info.getTypeName().toLowerCase();
		} catch (Exception e) {
			return "none";
		}
	}
}
