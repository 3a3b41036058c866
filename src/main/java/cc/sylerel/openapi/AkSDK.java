/*
 * Stands between the game's activity and the channel plugin through a single instance: lifecycle
 * calls pass straight through, while init, logout and the role calls first update the shared state
 * in AkSDKConfig that later requests read. init has to come first, since it sets the application
 * behind x.app() and the ids every request carries; before it, settings read as their defaults and
 * device reads are empty. The game's result callback has to be set before any call that can report
 * back, because its users call onResult without a null check.
 */
package cc.sylerel.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.raltato.ouwan.ProxyPluginSDK;
import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.callback.AkResultCallback;
import cc.sylerel.framework.callback.IShowLogoCallBack;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.SharePreferencesHelper;
import cc.sylerel.framework.util.checkOrderId;
import cc.sylerel.framework.util.dkmHttp;
import cc.sylerel.framework.utils.x;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * The platform SDK's face to the game. init reads the settings, points dkmHttp at the platform
 * server, sets up the web-pay order checks and starts the channel through ProxyPluginSDK;
 * account, payment, role and lifecycle calls go on to that plugin, and every result comes back
 * through the one AkResultCallback the game registers.
 */
public class AkSDK {
	private static AkSDK instance;
	private AkResultCallback resultCallback;
	/**
	 * Set by init and used by openCustomerserviceCenter, which therefore needs init first.
	 */
	private Activity mActivity;
	/**
	 * false by default, so back presses go to the channel until the game says it handles exit.
	 */
	private boolean isCpExitGame = false;

	public static synchronized AkSDK getInstance() {
		if (instance == null) {
			instance = new AkSDK();
		}
		return instance;
	}

	public void setResultCallback(AkResultCallback callback) {
		resultCallback = callback;
	}

	public AkResultCallback getResultCallback() {
		return resultCallback;
	}

	public Activity getActivity() {
		return mActivity;
	}

	public void init(Activity activity) {
		mActivity = activity;
		// x.init has to precede the settings reads: with no application PlatformConfig reads
		// nothing, and every id would take its default.
		x.init(activity.getApplication());
		PlatformConfig config = PlatformConfig.getInstance();
		// getData gives the default both when a key is absent and when it is empty.
		AkSDKConfig.AK_GAMEID = config.getData("AK_GAMEID", "");
		AkSDKConfig.AK_PARTNERID = config.getData("AK_PARTNERID", "");
		// The channel id defaults to "0", the other ids to "".
		AkSDKConfig.AK_CHANNEL_ID = config.getData("AK_CHANNEL_ID", "0");
		AkSDKConfig.AK_GAME_PKG = config.getData("AK_GAME_PKG", "");
		AkSDKConfig.AK_SERVICE_FLAG = config.getData("AK_SERVICE_FLAG", "");
		dkmHttp.initURL();
		checkOrderId.checkOderIdStatus();
		checkOrderId.removeMoreThanoneDayOrder();
		dkmHttp.SdkInit(new LoggedAnswer("init") {
			@Override
			public void onSuccess(JSONObject data) {
				// super.onSuccess logs the answer first.
				super.onSuccess(data);
				// Later starts are no longer a first install.
				SharePreferencesHelper.getInstance().setCommonPreferences(x.app(), Context.MODE_PRIVATE, "SyleRelSdkData", "SyleRelSdkInstall", "0");
			}
		});
		// The channel starts last, once the ids are loaded and dkmHttp is set up.
		ProxyPluginSDK.getInstance().initChannelSDK();
	}

	public void onCreate(Bundle savedInstanceState) {
		ProxyPluginSDK.getInstance().onCreate(savedInstanceState);
	}

	public void onStart() {
		ProxyPluginSDK.getInstance().onStart();
	}

	public void onRestart() {
		ProxyPluginSDK.getInstance().onRestart();
	}

	public void onResume() {
		ProxyPluginSDK.getInstance().onResume();
		checkOrderId.checkOrderonResume();
	}

	public void onPause() {
		ProxyPluginSDK.getInstance().onPause();
	}

	public void onStop() {
		ProxyPluginSDK.getInstance().onStop();
	}

	public void onDestroy() {
		ProxyPluginSDK.getInstance().onDestroy();
	}

	public void onNewIntent(Intent intent) {
		ProxyPluginSDK.getInstance().onNewIntent(intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ProxyPluginSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/** The channel has no hook for these two; they are only logged. */
	public void onConfigurationChanged(Configuration newConfig) {
		AKLogUtil.d("onConfigurationChanged " + newConfig);
	}

	public void onSaveInstanceState(Bundle outState) {
		AKLogUtil.d("onSaveInstanceState");
	}

	public void login() {
		ProxyPluginSDK.getInstance().login();
	}

	/** Ends the session at once; the channel's logout then reaches the game as code 7. */
	public void logout() {
		// The session is cleared before the channel is asked, so it is gone even if the channel's
		// logout never answers; sNewUid keeps its value.
		AkSDKConfig.getInstance().setIsLogin(false);
		AkSDKConfig.sUid = null;
		AkSDKConfig.sAccount = "";
		AkSDKConfig.sToken = "";
		ProxyPluginSDK.getInstance().logout();
	}

	public void pay(AkPayParam param) {
		ProxyPluginSDK.getInstance().localpay(param);
	}

	public void createRole(AkRoleParam role) {
		// The plugin calls take no argument, so the role reaches them only through AkSDKConfig,
		// which keeps the latest one per event.
		AkSDKConfig.onCreateRoleInfo = role;
		ProxyPluginSDK.getInstance().createRole();
	}

	public void enterGame(AkRoleParam role) {
		AkSDKConfig.onEnterRoleInfo = role;
		ProxyPluginSDK.getInstance().enterGame();
	}

	public void roleUpLevel(AkRoleParam role) {
		AkSDKConfig.onLevelUpRoleInfo = role;
		ProxyPluginSDK.getInstance().roleUpLevel();
	}

	public String getGameId() {
		return AkSDKConfig.AK_GAMEID;
	}

	public String getGamePkg() {
		return AkSDKConfig.AK_GAME_PKG;
	}

	public String getSdkPartnerid() {
		return AkSDKConfig.AK_PARTNERID;
	}

	public String GetServiceFlag() {
		return AkSDKConfig.AK_SERVICE_FLAG;
	}

	/** true when the game ends itself on back; onBackPressed then leaves the press to the game. */
	public void setIsCpExitGame(boolean cpExitGame) {
		isCpExitGame = cpExitGame;
	}

	public boolean onBackPressed() {
		// When the game ends itself, false is returned without asking the channel.
		if (isCpExitGame) {
			return false;
		}
		// Otherwise the channel's answer is returned as it is.
		return ProxyPluginSDK.getInstance().onBackPressed();
	}

	/** Lays the assets image over the activity for millis, then takes it down and tells callback. */
	public void showLogo(Activity activity, final String assetName, long millis, final IShowLogoCallBack callback) {
		final ImageView logo = new ImageView(activity);
		logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A missing or unreadable asset is only logged; the empty view still covers the screen for
		// millis, and callback still runs.
		try (InputStream in = activity.getAssets().open(assetName)) {
			logo.setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (Exception e) {
			AKLogUtil.e("showLogo " + assetName + ": " + e);
		}
		activity.addContentView(logo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// The view may already be gone with its activity; the check keeps removeView from
				// being called on no parent.
				if (logo.getParent() != null) {
					((ViewGroup) logo.getParent()).removeView(logo);
				}
				// The code is 0 each time; callback must not be null.
				callback.onFinished(assetName, 0);
			}
		}, millis);
	}

	/** Opens the platform's customer service page for the logged-in user in the browser. */
	public void openCustomerserviceCenter() {
		// Before login sUid is null and is passed on as such.
		String url = dkmHttp.SdkOpenUrl(AkSDKConfig.sUid, AkSDKConfig.sToken, "kefu");
		mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void CheckUpdateStart() {
		eventLog("check_update_start");
	}

	public void CheckUpdateFinish() {
		eventLog("check_update_finish");
	}

	public void UnzipResStart() {
		eventLog("unzip_res_start");
	}

	public void UnzipResFinish() {
		eventLog("unzip_res_finish");
	}

	public void GameServerSelect() {
		eventLog("game_server_select");
	}

	public void ClickEnterGameButton() {
		eventLog("click_enter_game");
	}

	private void eventLog(String event) {
		// Every event carries the role from the last enterGame, which is null before the first
		// one, along with the current session ids.
		dkmHttp.SdkEventLogForParam(null, AkSDKConfig.onEnterRoleInfo, "event", event, event,
				AkSDKConfig.sUid, AkSDKConfig.sAccount, new LoggedAnswer(event));
	}

	/** A platform call whose answer is only logged. */
	private static class LoggedAnswer implements dkmHttp.HttpCallback {
		/**
		 * Names the request in the log lines.
		 */
		private final String call;

		LoggedAnswer(String call) {
			this.call = call;
		}

		@Override
		public void onSuccess(JSONObject data) {
			AKLogUtil.d(call + " ok " + data);
		}

		@Override
		public void onFail(JSONObject data) {
			AKLogUtil.e(call + " failed " + data);
		}

		@Override
		public void onMessage(String content) {
		}

		@Override
		public void onComplete() {
		}
	}
}
