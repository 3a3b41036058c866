/*
 * Bridges the AkSDK proxy framework to the YMGameSDKManager channel SDK. initChannelSDK stores the
 * host activity, starts the channel SDK and registers a user listener; a channel login is then
 * checked against the server in loginVerifyToken. localpay asks the server for an order and a pay
 * mode, then hands off to SdkPay or to a channel-select screen, while the role hooks go through
 * setUserInfo and the lifecycle methods relay to the channel SDK. Results reach the game only
 * through AkSDK's result callback as integer codes, and mActivity, set only in initChannelSDK, is
 * shared state every other method depends on.
 */
package cc.raltato.ouwan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.plugin.AKStatistics;
import cc.sylerel.framework.recharge.AkPayChannelList;
import cc.sylerel.framework.recharge.AkRechargeSelectActivity;
import cc.sylerel.framework.util.AKHttpUtil;
import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.PlatformConfig;
import cc.sylerel.framework.util.StringUtil;
import cc.sylerel.openapi.AkSDK;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;

import net.ymfx.android.YMGameSDKManager;
import net.ymfx.android.base.interfaces.YMExitListener;
import net.ymfx.android.base.interfaces.YMInitSDKListener;
import net.ymfx.android.base.interfaces.YMPayResultListener;
import net.ymfx.android.base.interfaces.YMUserListener;
import net.ymfx.android.base.model.YMGameRoleInfo;
import net.ymfx.android.base.model.YMPayInfo;
import net.ymfx.android.base.model.YMUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProxyPluginSDK {

	/**
	 * Single shared instance, created on the first getInstance call and reused afterwards.
	 */
	private static ProxyPluginSDK instance;
	/**
	 * Host activity read from AkSDK in initChannelSDK and passed to every channel SDK call; it
	 * stays null until that method runs, so the lifecycle and logout relays do nothing before it.
	 */
	private Activity mActivity;
	/**
	 * mUid and mAccount are copied from AkSDKConfig after a verified login and reported on logout;
	 * they start empty, so a logout before any verified login reports empty strings.
	 */
	private String mUid = "", mAccount = "", mToken = "";


	private ProxyPluginSDK() {
	}

	public static ProxyPluginSDK getInstance() {
		if (instance == null) {
			instance = new ProxyPluginSDK();
		}
		return instance;
	}

	public void init() {
	}

	//渠道初始化
	public void initChannelSDK() {
		// Captured first because both the init call and the listener registration below pass it to
		// the channel SDK.
		mActivity = AkSDK.getInstance().getActivity();

		AKLogUtil.e("result", "init start");

		// Both keys default to an empty string when PlatformConfig has no value for them.
		String appId = PlatformConfig.getInstance().getData("appId", "");
		String appSecret = PlatformConfig.getInstance().getData("appSecret", "");
		YMGameSDKManager.getInstance().initYmFxSDK(mActivity, appId, appSecret, new YMInitSDKListener() {
			@Override
			public void onInitFinish(int code, String message) {
				// Code 0 is the only success value; both branches mark the framework initialized
				// and send the same game, partner, channel and package fields, differing only in
				// result code 1 versus 2.
				if (0 == code) {
					AKLogUtil.d("初始化成功");
					AkSDKConfig.getInstance().setIsInit(true);
					JSONObject initInfo = new JSONObject();
					try {
						initInfo.put("game_id", AkSDKConfig.AK_GAMEID);
						initInfo.put("partner_id", AkSDKConfig.AK_PARTNERID);
						initInfo.put("channel_id", AkSDKConfig.AK_CHANNEL_ID);
						initInfo.put("game_pkg", PlatformConfig.getInstance().getData("AK_GAME_PKG",""));

						// onResult sits inside the try, so a JSONException while filling the
						// object skips the callback entirely.
						AkSDK.getInstance().getResultCallback().onResult(1, initInfo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					AKLogUtil.d("初始化失败:" + message);
					AkSDKConfig.getInstance().setIsInit(true);
					JSONObject initInfo = new JSONObject();
					try {
						initInfo.put("game_id", AkSDKConfig.AK_GAMEID);
						initInfo.put("partner_id", AkSDKConfig.AK_PARTNERID);
						initInfo.put("channel_id", AkSDKConfig.AK_CHANNEL_ID);
						initInfo.put("game_pkg", PlatformConfig.getInstance().getData("AK_GAME_PKG",""));

						AkSDK.getInstance().getResultCallback().onResult(2, initInfo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// Registered right after the init request, without waiting for onInitFinish, so it is in
		// place whether or not init succeeds.
		YMGameSDKManager.getInstance().setUserListener(mActivity, new YMUserListener() {
			@Override
			public void onLogout(Object params) {
				JSONObject js = new JSONObject();
				try {
					// A failure to fill the object is caught here and the code 7 result below is
					// still sent, possibly with fewer fields.
					js.put("uid", mUid);
					js.put("account",mAccount);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// A toolbar error is only logged so it cannot stop the logout result from
					// being delivered.
					YMGameSDKManager.getInstance().hideToolBar(mActivity);
				} catch (Exception e) {
					AKLogUtil.e(e.toString());
				}

				AkSDK.getInstance().getResultCallback().onResult(7, js);
			}

			@Override
			public void onLoginSuccess(YMUser user, Object params) {
				String token = user.getToken();
				String session = user.getSession();
				String openId = user.getOpenId();
				int sdkId = YMGameSDKManager.getInstance().getSDKId();

				// TreeMap keeps keys in alphabetical order, so the request parameters always come
				// out as cp_openid, cp_sdk_id, cp_session, cp_token.
				SortedMap<String, String> sortedMap = new TreeMap<String, String>();
				sortedMap.put("cp_token",token);
				sortedMap.put("cp_session",session);
				sortedMap.put("cp_openid",openId);
				sortedMap.put("cp_sdk_id",String.valueOf(sdkId));

				loginVerifyToken(sortedMap);
				}

			@Override
			public void onLoginFailed(String info, Object params) {
				// The channel's info text is not forwarded; the game always receives the same
				// fixed message with code 4.
				AkSDK.getInstance().getResultCallback().onResult(4, StringUtil.toJSON("{msg:'登录失败'}"));


			}
		});
	}

	//登录
	public void login() {

		AKLogUtil.e("偶玩开始登陆");

		// Only starts the channel login; success or failure arrives through the user listener
		// registered in initChannelSDK.
		YMGameSDKManager.getInstance().login(mActivity,"login");

	}

	/**
	 * On success, copies AkSDKConfig.sUid and sAccount into the fields later used by onLogout,
	 * sets the login flag and shows the toolbar; on failure it only logs. Neither path calls the
	 * result callback from here.
	 */
	public void loginVerifyToken(SortedMap<String, String> params) {
		AKHttpUtil.authLogin(params, new AKHttpUtil.SuccessCallback() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				AKLogUtil.e("loginVerifyToken", "onSuccess data: " + jsonObject);
				mUid = AkSDKConfig.sUid;
				mAccount = AkSDKConfig.sAccount;
				AkSDKConfig.getInstance().setIsLogin(true);
				try {
					YMGameSDKManager.getInstance().showToolBar(mActivity);
				} catch (Exception e) {
					AKLogUtil.e(e.toString());
				}
			}

			@Override
			public void onFaile(String msg) {
				AKLogUtil.e("loginVerifyToken", "onFaile msg: " + msg);
			}
		});
	}


	//登出
	public void logout() {
		if (null != mActivity){
			// Only asks the channel to log out; the code 7 result to the game comes later from the
			// listener's onLogout.
			YMGameSDKManager.getInstance().logout(mActivity,"logout");
		}

	}

	///充值
	public void localpay(final AkPayParam param) {
		// With no uid or token the payment is not kept: login starts instead and the game has to
		// submit the payment again afterwards.
		if (AkSDKConfig.sUid == null || TextUtils.isEmpty(AkSDKConfig.sToken)) {
			login();
		} else {
			// Both response fields are optional: orderId defaults to an empty string and payType
			// to 1, which leads to SdkPay.
			AKHttpUtil.payOrderId(mActivity, AkSDKConfig.sUid, param, new AKHttpUtil
					.SuccessCallback() {
				@Override
				public void onSuccess(JSONObject data) {
					try {
						String orderid = "";
						if (data.has("orderId")) {
							orderid = data.getString("orderId");
						}
						param.setOrderID(orderid);
						int payType = 1;
						if (data.has("payType")) {
							payType = data.getInt("payType");
						}
						// Example: {"orderId":"A1","payType":2,"payChannel":["x","y"]} sets order
						// id A1, stores the two channel strings as the server pay list and opens
						// AkRechargeSelectActivity; any payType other than 2 or 3 goes to SdkPay.
						switch (payType) {
							case 1://SDK支付
								SdkPay(param);
								break;

							case 2://二次支付
								AKLogUtil.d(data.toString());
								JSONArray payChannels;
								if (data.has("payChannel")) {
									payChannels = data.getJSONArray("payChannel");
								} else {
									payChannels = new JSONArray();
								}
								ArrayList payList = new ArrayList();

								for (int i = 0; i < payChannels.length(); i++) {
									payList.add(i, (String) payChannels.get(i));
								}

								AkPayChannelList.setServerPayList(payList);

								Intent intent = new Intent(mActivity, AkRechargeSelectActivity.class);
								// The param is stored statically before startActivity so the new
								// activity can read it when it is created.
								AkRechargeSelectActivity.setAkPayParam(param);

								mActivity.startActivity(intent);
								break;

							case 3://H5 支付

								break;

							default:
								SdkPay(param);
								break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFaile(String msg) {
					AkSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'支付失败'}"));
				}
			});


		}
	}

	public void SdkPay(final AkPayParam param) {
		//开始支付统计
		AKStatistics.getInstance().setPaymentStart(param.getOrderID(), "偶玩", "CNY", param.getPrice());
		AKStatistics.getInstance().setGamePaymentStart(AkSDKConfig.onEnterRoleInfo, param, param.getOrderID(), "偶玩", "CNY",
				param.getPrice(), 0, param.getProductName(), 1);

		//偶玩SDK参数封装
		YMGameRoleInfo gameRoleInfo = new YMGameRoleInfo()
				.setRoleId(param.getRoleId())//角色id   解：API版 String类型 roleID
				.setRoleName(param.getRoleName())//角色名字 解：API版 String类型 roleName
				.setRoleLevel(String.valueOf(param.getRoleLevel()))//角色等级 解：API版 int类型 roleLevel
				.setBalance(0)//账号余额
				.setSvrid(param.getServerId()) //区服ID
				.setSvrName(param.getServerName())//角色所在区服名称  解：API版 String类型 serverName
				.setPartName("无")//解：API版 String类型 partyName
				.setVIP(param.getVip());//解：API版 String类型 vipLevel

		// Price is converted to fen, e.g. 6.5 becomes 650, rounded to the nearest fen. The order
		// id travels as callback info so the server can match the channel's notice.
		YMPayInfo payInfo = new YMPayInfo()
				.setTotal(Math.round(param.getPrice() * 100))//要支付的金额,单位分
				.setItemName("金币")//商品
				.setCount(1)//要买商品的个数
				.setYMGameRoleInfo(gameRoleInfo)//传入YMGameRoleInfo
				.setCallBackInfo(param.getOrderID())//有回调时,回调时传给cp服务器
				.setDesc(param.getProductDesc());//商品描述
		//调用支付
		YMGameSDKManager.getInstance().pay(mActivity,payInfo, new YMPayResultListener() {
			@Override
			public void onPayResult(int pay_status, String info) {
				// Statuses 1 and 2 both report code 11 to the game; any status other than 0, 1 or
				// 2 reports nothing.
				switch (pay_status){
					case 0://支付成功
					
						AKLogUtil.e("支付成功！");
						AkSDK.getInstance().getResultCallback().onResult(9, StringUtil.toJSON("{msg:'支付成功'}"));
						break;
					case 1://支付失败
						AKLogUtil.e("支付失败！");
						AkSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'支付失败'}"));
						break;
					case 2://支付结束
						AKLogUtil.e("支付结束！");
						AkSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'支付失败'}"));
						break;
					default:
						break;

				}
			}
		});
	}

	//角色创建
	public void createRole() {
		// Each role hook forwards only when AkSDKConfig holds the matching role info, passing type
		// 3 for create, 1 for enter and 2 for level-up.
		if (AkSDKConfig.onCreateRoleInfo != null) {
			setUserInfo(AkSDKConfig.onCreateRoleInfo,3);
		}
	}

	//进入游戏
	public void enterGame() {
		if (AkSDKConfig.onEnterRoleInfo != null){
			setUserInfo(AkSDKConfig.onEnterRoleInfo,1);
		}
	}

	//升级
	public void roleUpLevel() {
		if (AkSDKConfig.onLevelUpRoleInfo != null){
			setUserInfo(AkSDKConfig.onLevelUpRoleInfo,2);
		}
	}

	/**
	 * VIP is fixed at "0" and balance at 0. roleCreateTime goes through Long.parseLong, so a null
	 * or non-numeric value throws NumberFormatException and setExtData is never reached.
	 */
	public void setUserInfo(AkRoleParam roleParam, int type){
		YMGameRoleInfo gameRoleInfo = new YMGameRoleInfo()
				.setRoleId(roleParam.getRoleId())//角色id  解：API版 String类型 roleID
				.setRoleName(roleParam.getRoleName())//角色名字 解：API版 String类型 roleName
				.setRoleLevel(String.valueOf(roleParam.getRoleLevel()))//角色等级 解：API版 int类型 roleLevel
				.setBalance(0)//账号余额
				.setSvrid(roleParam.getServerId())//区服ID
				.setSvrName(roleParam.getServerName())//角色所在区服名称  解：API版 String类型 serverName
				.setPartName("无")//解：API版 String类型 partyName
				.setVIP("0")//解：API版 String类型 vipLevel
				.setRoleCTime(Long.parseLong(roleParam.getRoleCreateTime()))//角色创建日志时间戳
				.setExtJson(null);//可能游戏没有留言，传null
		YMGameSDKManager.getInstance().setExtData(mActivity,type, gameRoleInfo);
	}


	/**
	 * Like the other lifecycle relays, this does nothing until initChannelSDK has stored
	 * mActivity.
	 */
	public void onCreate(Bundle savedInstanceState) {
		if (null != mActivity){
			YMGameSDKManager.getInstance().onCreate(mActivity);
		}

	}

	public void onStart() {
		if (null != mActivity){
			YMGameSDKManager.getInstance().onStart(mActivity);
			}

	}

	public void onRestart() {
		if (null != mActivity) {
			YMGameSDKManager.getInstance().onRestart(mActivity);
		}
	}

	public void onPause() {
		if (null != mActivity) {
			YMGameSDKManager.getInstance().onPause(mActivity);
		}
	}

	public void onResume() {
		if (null != mActivity) {
			YMGameSDKManager.getInstance().onResume(mActivity);
		}
	}

	public void onStop() {
		if (null != mActivity) {
			YMGameSDKManager.getInstance().onStop(mActivity);
		}
	}

	public void onDestroy() {
		if (null != mActivity) {
			YMGameSDKManager.getInstance().onDestroy(mActivity);
		}
	}

	public void onNewIntent(Intent intent) {
		if (null != mActivity) {
			YMGameSDKManager.getInstance().onNewIntent(mActivity,intent);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null != mActivity) {
			YMGameSDKManager.getInstance().onActivityResult(mActivity,requestCode, resultCode, data);
		}
	}

	/**
	 * Always returns true, so the host treats back as handled, and the channel SDK decides what
	 * happens next. Without a channel exit dialog, the activity finishes and the process ends;
	 * with one, only code 4 ends it and any other code leaves the app running.
	 */
	public boolean onBackPressed() {

		AKLogUtil.d("OnBackPressed.");

		AkSDK.getInstance().getActivity();
		YMGameSDKManager.getInstance().exit(mActivity, new YMExitListener() {
			@Override
			public void onNo3rdExiterProvide() {
				if (null != mActivity) {
					mActivity.finish();
				}
				System.exit(0);
				android.os.Process.killProcess(android.os.Process.myPid());
			}

			@Override
			public void onHas3rdExiterProvide(int code) {
				if (code == 4) {
					if (null != mActivity) {
						mActivity.finish();
					}

					// The finally block runs System.exit whether or not hideToolBar throws, so
					// code 4 always ends the process.
					try{
						YMGameSDKManager.getInstance().hideToolBar(mActivity);
						System.exit(0);
						android.os.Process.killProcess(android.os.Process.myPid());
					}catch (Exception e){
						AKLogUtil.e(e.toString());
					}finally {
						System.exit(0);
						android.os.Process.killProcess(android.os.Process.myPid());
					}

				}
			}
		});
		return true;
	}

}
