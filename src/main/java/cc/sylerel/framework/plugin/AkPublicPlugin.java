package cc.sylerel.framework.plugin;

import cc.sylerel.framework.util.AKLogUtil;

import org.json.JSONObject;

/**
 * Event hooks for the account and payment steps. No analytics SDK belongs to this app, so each
 * hook logs its event and fields.
 */
public class AkPublicPlugin {
	private static final String TAG = "AkPublicPlugin";
	private static AkPublicPlugin instance;

	public static synchronized AkPublicPlugin getInstance() {
		if (instance == null) {
			instance = new AkPublicPlugin();
		}
		return instance;
	}

	public void initSuccessData(JSONObject data) {
		AKLogUtil.d(TAG, "initSuccessData " + data);
	}

	public void loginstart() {
		AKLogUtil.d(TAG, "loginstart");
	}

	public void loginSuccess(JSONObject data) {
		AKLogUtil.d(TAG, "loginSuccess " + data);
	}

	public void registerSuccess(JSONObject data) {
		AKLogUtil.d(TAG, "registerSuccess " + data);
	}

	public void PaySuccess(JSONObject data) {
		AKLogUtil.d(TAG, "PaySuccess " + data);
	}

	public void PayFail(JSONObject data) {
		AKLogUtil.d(TAG, "PayFail " + data);
	}
}
