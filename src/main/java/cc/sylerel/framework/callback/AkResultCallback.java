package cc.sylerel.framework.callback;

import org.json.JSONObject;

/** The one channel through which AkSDK reports every result to the game, as a code and data. */
public interface AkResultCallback {
	void onResult(int code, JSONObject data);
}
