/*
 * Bridges a Unity game and the AkSDK platform layer from the game's main activity. Unity calls the
 * public methods here for init, login, payment, role reporting, clipboard, screenshot and splash
 * removal, and each forwards to AkSDK. AkSDK answers through one result callback registered in
 * doOnCreate, and that callback turns its codes into UnitySendMessage calls on a single game
 * object. Lifecycle, key, permission and activity-result events are passed on to AkSDK and
 * PhotoManager. State shared across calls is the pair of init flags, the userId captured at login
 * and later put on payments, and the splash view that covers the player until hideSplash removes
 * it.
 */
package com.norronia.sdk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.callback.AkResultCallback;
import cc.sylerel.framework.callback.IShowLogoCallBack;
import cc.sylerel.framework.util.DeviceUtil;
import cc.sylerel.framework.utils.http.RequestParams;
import cc.sylerel.openapi.AkSDK;

import com.norronia.manager.PhotoManager;
import com.norronia.manager.ScreenAdaptationManager;
import com.norronia.utils.NotchScreenTool;
import com.norronia.utils.SimulatorUtil;
import com.tencent.bugly.agent.GameAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HmlDkmMainActivity extends UnityPlayerActivity {

	/**
	 * Set only by copyTextToClipboard, so getTextFromClipboard can read nothing until a copy has
	 * been made in this process.
	 */
	public static ClipboardManager clipboard = null;

	private final String TAG = "HmlDkmMainActivity";

	private final String unityObject = "SDKGameObject";

	/**
	 * Together these two flags make initSDK start AkSDK at most once: isIniting blocks re-entry
	 * while a result is pending, and isInitSuccess blocks it after the success callback.
	 */
	private boolean isInitSuccess = false;
	private boolean isIniting = false;

	/**
	 * Filled from the login and switch callbacks' data and sent as the requester id on every
	 * payment, so a payment made before login carries an empty id.
	 */
	private String userId = "";

	/**
	 * Full-screen splash image laid over the Unity player in onCreate. It is nulled once
	 * hideSplash has removed it, which makes later hideSplash calls return at once.
	 */
	private ImageView bgView = null;

	/**
	 * Cache flag for IsScerrnAdaptation; isNotch is only meaningful once bget is true.
	 */
	private boolean bget = false;
	private boolean isNotch = false;

	public void ScreenAdaptation() {
		ScreenAdaptationManager.StartScreenAdapation(this);
	}

	public boolean IsSimulator() {
		return SimulatorUtil.isSimulator(this);
	}

	public boolean IsScerrnAdaptation() {
		// The notch check runs once and is then cached. When the version check fails, the method
		// returns false without setting bget, so that check is repeated on each call.
		if (false == bget) {
			if (NotchScreenTool.isNotchSupportVersion() == false) {
				return false;
			}
			isNotch = NotchScreenTool.isNotch(this);
			bget = true;
		}
		return isNotch;
	}

	@SuppressLint("ResourceType")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature and fullscreen flags are set before super.onCreate, because Android
		// refuses requestWindowFeature after the content view exists and the Unity parent creates
		// it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		try{

			// Splash setup is wrapped so a missing drawable or view error is only logged and SDK
			// startup below still runs.
			bgView =new ImageView(UnityPlayer.currentActivity);
			int resid = getResources().getIdentifier("img_splashscreen_0", "drawable", getPackageName());
			bgView.setImageResource(resid);
			bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			printMsg("createSplash","true");
			// The splash is sized to the full screen and stays on top of the Unity view until
			// hideSplash is called.
			mUnityPlayer.addView(bgView,DeviceUtil.getScreenWidth(this), DeviceUtil.getScreenHeight(this));
		}catch(Exception e){
			e.printStackTrace();
		}


		// Runs after the splash is added, so the splash is already visible while AkSDK
		// initializes.
		doOnCreate(savedInstanceState);

		GameAgent.initCrashReport("YOUR_BUGLY_APP_ID", false);
	}

	private Bundle _savedInstanceState = null;
	/**
	 * Keeps the bundle for initSDK, which hands it to AkSDK.onCreate, and registers the single
	 * callback through which all asynchronous AkSDK results arrive. The callback must be in place
	 * before initSDK, or early results would be lost.
	 */
	protected void doOnCreate(final Bundle savedInstanceState) {
		_savedInstanceState = savedInstanceState;
		AkSDK.getInstance().setResultCallback(new AkResultCallback() {
			@Override
			public void onResult(int code, JSONObject data) {
				RequestParams unityParam = null;

				switch (code) {
					case 13: // payment cancelled
						printMsg("支付取消","0");
						// RecPayResult receives a status string: 1 success, 2 paid but
						// unconfirmed, 3 failed, 4 cancelled.
						callUnityFun("RecPayResult", "4");
						break;
					case 1: // init success
						printMsg("初始化成logout功" + data.toString(), "true");
						// Clearing isIniting and setting isInitSuccess here is what lets initSDK
						// refuse any further init calls.
						isIniting = false;
						isInitSuccess = true;
						try {
							unityParam = new RequestParams();
							// If game_id or partner_id is absent, getString throws, the exception
							// is only logged and Unity never receives RecInitMsg.
							unityParam.addParameter("game_id", data.getString("game_id"));
							unityParam.addParameter("partner_id", data.getString("partner_id"));
							callUnityFun("RecInitMsg",unityParam.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case 2: // init failed
						printMsg("初始化失败,try again!","false");
						// Retries through AkSDK directly rather than initSDK, so isIniting stays
						// true and outside initSDK calls remain blocked until a success arrives.
						AkSDK.getInstance().init(HmlDkmMainActivity.this);
						break;
					case 3: // login success
						printMsg("登录成功","true");
						try {
							String id = data.getString("userid");
							// The id is stored before the token is read, so a missing token still
							// leaves userId updated while Unity gets no RecLoginMsg.
							userId = id;
							String token = data.getString("token");
							unityParam = new RequestParams();
							unityParam.addParameter("user_id", id);
							unityParam.addParameter("token", token);
							callUnityFun("RecLoginMsg", unityParam.toString());


						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;

					case 4: // login failed
						printMsg("demo登录失败","false");
						break;
					case 5: // switch account success
						printMsg("切换帐号成功","true");
						try {
							String id = data.getString("userid");
							String name = data.getString("account");
							String token = data.getString("token");

							unityParam = new RequestParams();
							unityParam.addParameter("user_id", id);
							unityParam.addParameter("token", token);
							unityParam.addParameter("account",  name);

							callUnityFun("RecSwitchAcount", unityParam.toString() );
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case 6: // switch account failed
						printMsg("切换帐号失败","false");
						break;
					case 7: // logout success
						printMsg("注销成功","true");
						callUnityFun("RecLoginOut", "true");
						break;
					case 8: // logout failed
						printMsg("注销失败","false");
						break;
					case 9: // payment success
						printMsg("支付成功:" + data.toString(), "true");
						// Unity is told of success whatever the payload holds; the order fields
						// only end up in the log line.
						callUnityFun("RecPayResult", "1");
						break;
					case 10: // paid, awaiting confirmation
						printMsg("已支付，等待确认", "0");
						callUnityFun("RecPayResult", "2");
						break;
					case 11: // payment failed
						printMsg("支付失败", "0");
						callUnityFun("RecPayResult", "3");
						break;
					case 12: // game should quit
						printMsg("游戏开发商处理游戏关闭游戏逻辑", "0");
						exitGame();
						break;
				}
			}
		});
		// Starts initialization right after the callback is registered, so every init result is
		// delivered to it.
		initSDK();
	}

	@Override
	public void onBackPressed() {
		printMsg("onBackPressed", "");
		// AkSDK gets first chance at the back press; only when it returns false is the press
		// forwarded to Unity as onBackPressed.
		AkSDK.getInstance().setIsCpExitGame(false);
		if (!AkSDK.getInstance().onBackPressed()) {
			callUnityFun("onBackPressed", "true");
		}
	}

	/**
	 * Ends the activity and then the whole process; System.exit is reached only if killProcess
	 * does not end the process first.
	 */
	public void exitGame() {
		printMsg("exitGame!", "");
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Both down and up back events are consumed so the system never handles back itself, but
		// only the up event acts, giving one onBackPressed per press.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				onBackPressed();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AkSDK.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AkSDK.getInstance().onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AkSDK.getInstance().onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		AkSDK.getInstance().onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		AkSDK.getInstance().onStop();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		AkSDK.getInstance().onRestart();
	}
	
	@Override
	protected void onDestroy() {
		// AkSDK is torn down before the activity's own destroy, while the activity is still valid.
		AkSDK.getInstance().onDestroy();
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		AkSDK.getInstance().onSaveInstanceState(outState);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AkSDK.getInstance().onActivityResult(requestCode, resultCode, data);
		// Both AkSDK and PhotoManager see every result; each is left to pick out its own request
		// codes.
		PhotoManager.GetInstance().DealWithPhotoResult(requestCode,resultCode,data);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AkSDK.getInstance().onNewIntent(intent);
	}
	
	public void showLogo() {
		printMsg("开启显示闪屏!","");
		// Shows the packaged splash for 3000 ms; Unity learns it has ended through
		// RecShowLogFinish.
		AkSDK.getInstance().showLogo(this, "img_splashscreen_0.png", 3000, new IShowLogoCallBack() {
			@Override
			public void onFinished(String logoName, int code) {
				printMsg("显示闪屏结束!","");
				callUnityFun("RecShowLogFinish","true");
			}
		});
	}
	
	public void initSDK() {
		// An init already in flight returns silently, while an init that already succeeded returns
		// with a log message.
		if (isIniting) {
			return;
		}
		printMsg("initSDK start init", "");
		if (isInitSuccess) {
			printMsg("SDK already initialization ! don't try again", "true");
			return;
		}
		// The order matters: init starts AkSDK, onCreate replays the saved bundle, and the game
		// and channel ids are then read from it and sent to Unity.
		isIniting = true;
		AkSDK.getInstance().init(this);
		AkSDK.getInstance().onCreate(_savedInstanceState);
		getChannelIds();
	}

	public void getChannelIds() {
		// Reads the ids synchronously right after init is called and sends them to Unity as
		// RecChannelIds together with the service flag.
		String id = AkSDK.getInstance().getGameId();
		String pkg = AkSDK.getInstance().getGamePkg();
		String sdk = AkSDK.getInstance().getSdkPartnerid();
		printMsg("GameId: " + id + " GamePkg: " + pkg + " SdkPartnerid: " + sdk, "");
		String mServiceFlag = AkSDK.getInstance().GetServiceFlag();
		RequestParams unityParam = new RequestParams();
		unityParam.addParameter("GameId", id);
		unityParam.addParameter("GamePkg", pkg);
		unityParam.addParameter("SdkPartnerid", sdk);
		unityParam.addParameter("ServiceFlag", mServiceFlag);
		callUnityFun("RecChannelIds", unityParam.toString());
	}

    
	public void loginSDK() {
		AkSDK.getInstance().login();
	}
	
	public void logutSDK() {
		AkSDK.getInstance().logout();
	}
	
	/**
	 * Parses a JSON string from Unity. Invalid JSON throws JSONException to the caller, while
	 * absent keys fall back to opt defaults: an empty string, roleLv 0, and price NaN.
	 */
	public void payment(String params) throws JSONException {
		JSONObject jsonObject = new JSONObject(params);

		String orderId = jsonObject.optString("orderId");
		String productId = jsonObject.optString("productId");
		String productName = jsonObject.optString("productName");
		String productRole = jsonObject.optString("productDesc");

		String serverId = jsonObject.optString("serverId");
		String serverName = jsonObject.optString("serverName");
		String roleId = jsonObject.optString("roleId");
		String roleName = jsonObject.optString("roleName");
		int roleLv = jsonObject.optInt("roleLv");
		double price = jsonObject.optDouble("price");
		String exStr = jsonObject.optString("exStr");

		AkPayParam payParam = new AkPayParam();
		payParam.setUserid(userId); //设置请求者的userid
		// The bill id is the current millisecond time followed by orderId, e.g. 1234567890123 with
		// "A7" gives "1234567890123A7", so repeated calls with one orderId give distinct bills.
		payParam.setCpBill(System.currentTimeMillis() + orderId); //CP的订单号
		payParam.setProductId(productId); //商品ID
		payParam.setProductName(productName); //商品名称
		payParam.setProductDesc(productRole); //商品描述
		payParam.setServerId(serverId);//区服ID
		payParam.setServerName(serverName); //服务器名称
		payParam.setRoleId(roleId); //游戏内玩家的role id
		payParam.setRoleName(roleName); //角色/昵称
		payParam.setRoleLevel(roleLv); //角色等级
		// The price is narrowed to float for AkPayParam; a missing price stays NaN after the cast.
		payParam.setPrice((float) price); //价格
		payParam.setExtension(exStr); //额外参数
		printMsg(payParam.toString(), "购买");
		AkSDK.getInstance().pay(payParam);
		
	}
	
	public void openCustomerserviceCenter() {
		AkSDK.getInstance().openCustomerserviceCenter();
	}
	
	public boolean hasCustomersericeCenter() {
		return true;
	}
	
	/**
	 * action picks the report: 1 role created, 2 entered game, 3 level up. Any other value builds
	 * the parameters but reports nothing.
	 */
	public void uploadRoleMsg(int action, String roleId, String roleName, int roleLv, String serverId, String serverName, String roleCreateTime) {
		AkRoleParam roleParam = new AkRoleParam();
		roleParam.setRoleId(roleId);
		roleParam.setRoleName(roleName);
		roleParam.setRoleLevel(roleLv);
		roleParam.setServerId(serverId);
		roleParam.setServerName(serverName);
		roleParam.setRoleCreateTime(roleCreateTime);
		if (action == 1) {
			printMsg("上传创建角色", "true");
			AkSDK.getInstance().createRole(roleParam);
		} else if (action == 2) {
			printMsg("上传角色进入游戏", "true");
			AkSDK.getInstance().enterGame(roleParam);
		} else if (action == 3) {
			// For a level-up, the roleCreateTime argument is also sent as the level time.
			roleParam.setRoleLevelTime(roleCreateTime);
			printMsg("上传角色升级", "true");
			AkSDK.getInstance().roleUpLevel(roleParam);
		}
	}
	
	/**copy data to clipboard **/
	@SuppressLint("InlinedApi")
	public void copyTextToClipboard(String data) throws Exception {
		// Prepares a Looper when the calling thread has none, before the clipboard service is
		// used.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}

		// The manager is kept in the static field so getTextFromClipboard can reuse it later.
		clipboard = (ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
		ClipData clipData = ClipData.newPlainText("data", data);
		clipboard.setPrimaryClip(clipData);
	}
	
	public String getTextFromClipboard() {
		// Returns the literal text "null" when no copy has been made yet or the clip holds no
		// plain text, and otherwise the first item's text.
		String pdata = "null";
		if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
			pdata = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
		}
		return pdata;
	}
	
	/**send a message to the Unity SDK object**/
	private void callUnityFun(String funName,String dataJson){
		// Every message goes to the one Unity object SDKGameObject; funName is the method Unity
		// invokes, and it receives dataJson as its string argument.
		UnityPlayer.UnitySendMessage(unityObject, funName, dataJson);
	}
	
	private void printMsg(String msg, String isSuccess){
		Log.d("HmlDkmMainActivity", "[java sdk msg] " + msg + " " + isSuccess);
	}


	/**
	 * 截屏函数
	 */

	public void gameCapturer(){

		// Each capture overwrites the same capturer.png in the app's private files directory.
		String act = getFilesDir().getPath() + File.separator + "capturer.png";

		Log.d("HMLMainActivity", "gameCapturer begin : " + act);

		Bitmap bmp = null;
		View view = getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();

		// Copies the decor view's drawing cache into a new bitmap. The PNG is written at quality
		// 100, and any write error is only logged.
		bmp = Bitmap.createBitmap(view.getDrawingCache());
		if (bmp != null) {
			try {
				File file = new File(act);
				FileOutputStream fos = new FileOutputStream(file);
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();

				printMsg("gameCapturer finsh : " + act, "");

			} catch(Exception e) {
				printMsg("gameCapturer : " + e.toString(), "");

			}
		}
	}


	public void hideSplash()
	{
		if(bgView == null){
			return;
		}
		printMsg("hideSplash","true");
		// The view is removed on the main thread, since it belongs to the UI and this method may
		// be called from another thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if(bgView != null){
					mUnityPlayer.removeView(bgView);
				}
				// Cleared inside the posted task; a second call made before the task runs will
				// post again, and the null check above then skips the removal.
				bgView = null;
			}
		});
	}



	public void CheckUpdate(int nVal) {
		// 1 marks the start and 2 the end of the update check; CheckUnzip uses the same codes for
		// resource unzipping, and other values do nothing.
		if(nVal == 1){
			AkSDK.getInstance().CheckUpdateStart();
		}else if(nVal == 2){
			AkSDK.getInstance().CheckUpdateFinish();
		}
	}

	public void CheckUnzip(int nVal) {
		if(nVal == 1){
			AkSDK.getInstance().UnzipResStart();
		}else if(nVal == 2){
			AkSDK.getInstance().UnzipResFinish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PhotoManager.GetInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
	}

	public void GameServerSelect()
	{
		AkSDK.getInstance().GameServerSelect();
	}

	public void ClickEnterGameButton()
	{
		AkSDK.getInstance().ClickEnterGameButton();
	}

	public void isBackPressed() {
		printMsg("isBackPressed","");
		// Asks the user to confirm quitting: the positive button calls exitGame and the negative
		// button only closes the dialog.
		AlertDialog isExit = new AlertDialog.Builder(this).create();

		isExit.setTitle("退出游戏");

		isExit.setMessage("您确定要退出游戏么?");

		isExit.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				exitGame();
			}
		});

		isExit.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		isExit.show();

	}

}
