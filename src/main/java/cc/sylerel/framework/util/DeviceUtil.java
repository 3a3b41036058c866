/*
 * Collects device identifiers and app details, reading the system through x.app(), so the readings
 * that go through it yield "" before AkSDK.init rather than failing. Each system read is wrapped
 * so that a missing permission, service or package entry falls back to "", and getImeiTongJi and
 * getOneDeviceId combine other readings into ids that exist even when the hardware ones are
 * refused. The screen sizes read the context passed in instead.
 */
package cc.sylerel.framework.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cc.sylerel.framework.utils.x;

import java.util.UUID;

/**
 * Device and app fields sent with every platform request, read through x.app(). Each gives a
 * non-null string, empty where the device refuses it.
 */
@SuppressLint({"HardwareIds", "MissingPermission"})
public class DeviceUtil {
	// The same preferences file that AkSDK.init writes its install flag to.
	private static final String PREFS = "SyleRelSdkData";
	private static final String KEY_DEVICE_ID = "dkm_device";

	public static String getImei() {
		try {
			TelephonyManager tm = (TelephonyManager) x.app().getSystemService(Context.TELEPHONY_SERVICE);
			return orEmpty(tm.getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	/** The IMEI for statistics; where the device refuses it, the app's own device id. */
	public static String getImeiTongJi() {
		String imei = getImei();
		// On a device that refuses the IMEI, getImei gives "" and the stored app id is used in its
		// place.
		return StringUtil.isEmpty(imei) ? getAppDkmDeviceId() : imei;
	}

	public static String getOneDeviceId() {
		// Gives 32 hex characters; an empty Android id still hashes the build fields, so the value
		// stays the same for as long as the Android id does.
		return MD5Util.getMd5(getAndroid_Id() + Build.BRAND + Build.MODEL + Build.DEVICE + Build.BOARD);
	}

	public static String getAndroid_Id() {
		try {
			return orEmpty(Settings.Secure.getString(x.app().getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDeviceName() {
		return orEmpty(Build.MODEL);
	}

	public static String getSystemRom() {
		return orEmpty(Build.DISPLAY);
	}

	public static String getMac() {
		WifiInfo wifi = wifiInfo();
		return wifi == null ? "" : orEmpty(wifi.getMacAddress());
	}

	public static String getWifiId() {
		WifiInfo wifi = wifiInfo();
		return wifi == null ? "" : orEmpty(wifi.getSSID());
	}

	public static String getVersionCode() {
		PackageInfo info = packageInfo();
		// versionCode is an int, written as its decimal text.
		return info == null ? "" : String.valueOf(info.versionCode);
	}

	public static String getVersionName() {
		PackageInfo info = packageInfo();
		return info == null ? "" : orEmpty(info.versionName);
	}

	/** An id made on first use and kept in the app's preferences, so it stays the same. */
	public static synchronized String getAppDkmDeviceId() {
		if (x.app() == null) {
			return "";
		}
		SharedPreferences sp = x.app().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = sp.getString(KEY_DEVICE_ID, "");
		// synchronized plus commit mean two first calls cannot make two ids, and the id is on disk
		// before it is returned; a random UUID without dashes is 32 hex characters.
		if (id.isEmpty()) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(KEY_DEVICE_ID, id).commit();
		}
		return id;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	private static WifiInfo wifiInfo() {
		try {
			return ((WifiManager) x.app().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		} catch (Exception e) {
			return null;
		}
	}

	private static PackageInfo packageInfo() {
		try {
			return x.app().getPackageManager().getPackageInfo(x.app().getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}
}
