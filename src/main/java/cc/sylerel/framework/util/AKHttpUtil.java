package cc.sylerel.framework.util;

import android.app.Activity;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.openapi.AkSDK;

import java.util.SortedMap;

import org.json.JSONException;
import org.json.JSONObject;

/** The channel bridge's calls to the platform server: verified login and partner orders. */
public class AKHttpUtil {

	public interface SuccessCallback {
		void onSuccess(JSONObject data);

		void onFaile(String msg);
	}

	/** Hands a call's data to cb.onSuccess and a refusal's message to cb.onFaile. */
	private static class Answer implements dkmHttp.HttpCallback {
		final SuccessCallback cb;

		Answer(SuccessCallback cb) {
			this.cb = cb;
		}

		@Override
		public void onSuccess(JSONObject data) {
			cb.onSuccess(data);
		}

		@Override
		public void onFail(JSONObject data) {
			cb.onFaile(data.optString("message"));
		}

		@Override
		public void onMessage(String content) {
		}

		@Override
		public void onComplete() {
		}
	}

	/**
	 * Verifies a channel login with the platform. On success the session is stored in AkSDKConfig
	 * before cb.onSuccess, and the game gets code 3, or code 5 when a login was already active; a
	 * refusal gives the game code 4.
	 */
	public static void authLogin(SortedMap<String, String> params, SuccessCallback cb) {
		dkmHttp.SdkAuthLogin(params, new Answer(cb) {
			@Override
			public void onSuccess(JSONObject data) {
				boolean wasLoggedIn = AkSDKConfig.getInstance().isLogin();
				AkSDKConfig.sUid = data.optString("user_id");
				AkSDKConfig.sNewUid = AkSDKConfig.sUid;
				AkSDKConfig.sAccount = data.optString("user_name");
				AkSDKConfig.sToken = data.optString("sdk_token");
				cb.onSuccess(data);
				JSONObject js = new JSONObject();
				try {
					js.put("uid", AkSDKConfig.sUid).put("userid", AkSDKConfig.sUid)
							.put("account", AkSDKConfig.sAccount).put("token", AkSDKConfig.sToken);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				AkSDK.getInstance().getResultCallback().onResult(wasLoggedIn ? 5 : 3, js);
			}

			@Override
			public void onFail(JSONObject data) {
				String msg = data.optString("message");
				JSONObject js = new JSONObject();
				try {
					js.put("msg", msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				AkSDK.getInstance().getResultCallback().onResult(4, js);
				cb.onFaile(msg);
			}
		});
	}

	/** Asks the platform for a partner order for param; uid is the verified user's id. */
	public static void payOrderId(Activity activity, String uid, AkPayParam param, SuccessCallback cb) {
		AKLogUtil.d("AKHttpUtil", "payOrderId for " + uid);
		dkmHttp.SdkPartneridOrderId(null, param, new Answer(cb));
	}
}
