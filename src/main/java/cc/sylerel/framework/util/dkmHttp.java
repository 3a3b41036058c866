/*
 * Builds and sends signed POST requests to the SDK server's account, payment, logging and push
 * endpoints, and turns their JSON replies into callback calls. initURL picks the base and event
 * hosts from platform configuration and rebuilds every endpoint URL, so it has to run before the
 * request methods for a configured host to take effect. Most request methods start from mapParam's
 * device and game fields, merge an optional caller map, add their own fields, sign the sorted map
 * with createSign, append the sign and post it, with replies routed through paramJson to a
 * HttpCallback. The pay and open-URL methods instead return a URL string assembled with createUrl.
 * Hosts, endpoint URLs and the signing key are shared mutable static fields.
 */
package cc.sylerel.framework.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.plugin.AKStatistics;
import cc.sylerel.framework.plugin.AkPublicPlugin;
import cc.sylerel.framework.util.AKHttpApi.ProxySdkHttpMethod;
import cc.sylerel.framework.utils.http.IHttpRequestJsonCallBack;
import cc.sylerel.framework.utils.x;
import cc.sylerel.openapi.AkSDK;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Static-only helper: every member is static, so all callers share one set of hosts, URLs and
 * signing key.
 */
public class dkmHttp {
	/**
	 * Four base/event host pairs; initURL chooses one pair from the AK_NOMARKED setting. Pairs 2
	 * and 3 share the same event host, and pair 4 uses one host for both roles.
	 */
	public static String SDK_BASE_HOST1 = "https://sdk.alpha.example";
	public static String SDK_EVENT_HOST1 = "http://event.alpha.example";
	
	public static String SDK_BASE_HOST2 = "https://sdk2.beta.example";
	public static String SDK_EVENT_HOST2 = "http://event.beta.example";
	
	public static String SDK_BASE_HOST3 = "https://sdk.gamma.example";
	public static String SDK_EVENT_HOST3 = "http://event.beta.example";
	
	public static String SDK_BASE_HOST4 = "https://sdk.delta.example";
	public static String SDK_EVENT_HOST4 = "https://sdk.delta.example";
	
	/**
	 * Active hosts, starting as pair 1; only initURL reassigns them, and the endpoint fields below
	 * read them once at class load.
	 */
	public static String SDK_BASE_HOST = SDK_BASE_HOST1;
	public static String SDK_EVENT_HOST = SDK_EVENT_HOST1;
	/**
	 * Secret appended to the end of every sign string in createSign; initURL switches it to Key3
	 * for two AK_NOMARKED values and otherwise leaves it as it is.
	 */
	public static String Key = "YOUR_SIGN_KEY";
	public static String Key3 = "YOUR_SIGN_KEY_3";
	
	/**
	 * Endpoint URLs are concatenated from SDK_BASE_HOST when the class loads. Reassigning the host
	 * later does not move them; only the rebuild at the end of initURL does.
	 */
	public static String SDK_INIT = SDK_BASE_HOST+"/?method=user.init";
	public static String SDK_RANDNAME = SDK_BASE_HOST+"/?method=user.getRandUser";
	public static String SDK_REG = SDK_BASE_HOST+"/?method=user.userReg";
	public static String SDK_LOGIN = SDK_BASE_HOST+"/?method=user.login";
	public static String SDK_PHONEREG = SDK_BASE_HOST+"/?method=user.phoneReg";
	public static String SDK_SMSCODE = SDK_BASE_HOST+"/?method=user.sendSmsCode";
	public static String SDK_OPENLOGIN = SDK_BASE_HOST+"/?method=user.openLogin";
	public static String SDK_BINDPHONE = SDK_BASE_HOST+"/?method=user.bindPhone";
	public static String SDK_BANDOPENID = SDK_BASE_HOST+"?method=user.bindOpenid";
	public static String SDK_EDITPWD = SDK_BASE_HOST+"/?method=user.editPwd";
	public static String SDK_TOKENLOGIN = SDK_BASE_HOST+"/?method=user.tokenLogin";
	public static String SDK_GUESTLOGIN = SDK_BASE_HOST+"/?method=user.guestLogin";
	public static String SDK_PHONELOGIN = SDK_BASE_HOST+"/?method=user.phoneLogin";
	public static String SDK_LOGINV4 = SDK_BASE_HOST+"/?method=user.loginV4";
	
	public static String SDK_GUESTBINDPHONEV4 = SDK_BASE_HOST+"/?method=user.guestBindPhoneV4";
	
	public static String SDK_GUESTBINDUSERNAME = SDK_BASE_HOST+"/?method=user.guestBindUsername";
	public static String SDK_GUESTBINDPHONE = SDK_BASE_HOST+"/?method=user.guestBindPhone";
	public static String SDK_CHECKUSEREXITS = SDK_BASE_HOST+"/?method=user.checkUserExits";
	public static String SDK_CHECKSMSCODE = SDK_BASE_HOST+"/?method=user.checkCode";
	public static String SDK_GUSETBINDMSG = SDK_BASE_HOST+"/?method=user.guestBindMsg";
	public static String SDK_GETBINDPHONE = SDK_BASE_HOST+"/?method=user.getBindPhone";
	public static String SDK_GUESTPAYBINDMSG = SDK_BASE_HOST+"/?method=user.guestPayBindMsg";
	
	public static String SDK_EDITPWDBYOLD = SDK_BASE_HOST+"/?method=user.editPwdByOld";
	/**
	 * Already carries a query ("?ct=goUrl"), which is why SdkOpenUrl joins its parameters with "&"
	 * rather than "?".
	 */
	public static String SDK_GOURL = SDK_BASE_HOST+"/game/?ct=goUrl";

	public static String SDK_LOG = SDK_BASE_HOST+"/?method=user.log";
	public static String SDK_IDCHECK = SDK_BASE_HOST+"/?method=user.editIdCheck";
	/**
	 * These statistics endpoints (online, event log, push-online, tips-online) use the event host,
	 * not the base host.
	 */
	public static String SDK_ONLINE = SDK_EVENT_HOST+"/?method=user.log";
	public static String SDK_PSUH = SDK_BASE_HOST+"/?method=user.push";
	public static String SDK_PSUHSIGN = SDK_BASE_HOST+"/?method=user.pushSign";
	public static String SDK_EVENTLOG = SDK_EVENT_HOST+"/?method=user.log";
	public static String SDK_PUSHONLINE = SDK_EVENT_HOST+"/?method=user.pushOnline";
	public static String SDK_TIPSONLINE = SDK_EVENT_HOST+"/?method=user.tipsOnline";
	public static String SDK_PAYORDER = SDK_BASE_HOST+"/?method=pay.order";
	public static String SDK_PAY = SDK_BASE_HOST+"/?method=pay.pay";
	public static String SDK_ORDERCHECK = SDK_BASE_HOST+"/?method=pay.check";
	/**
	 * Has no query part, so SdkWebPay starts its parameter string with "?".
	 */
	public static String SDK_WEB_PAY = SDK_BASE_HOST+"/pay/";
	
	/**
	 * Path-style partner endpoints with no method query; SdkPartneridPay appends partner id and
	 * game package as further path segments to SDK_PARTNER_PAY.
	 */
	public static String SDK_AUTHLOGIN = SDK_BASE_HOST+"/partner/auth";
	public static String SDK_PARTNER_ORDERID = SDK_BASE_HOST+"/partner/order/";
	public static String SDK_PARTNER_PAY = SDK_BASE_HOST+"/partner/pay/";
	public static String SDK_PARTNER_TOPLATUSER = SDK_BASE_HOST+"/?method=user.partnerToPlatUser";
	
	public static String SDK_GET_GAME_PAY_SUCCESS_NOTICE =  SDK_BASE_HOST+"/game/?ct=games&ac=getGamePaySuccessNotice";  //获取支付通知
	public static String SDK_CHECK_GAME_MOBILE_BIND =  SDK_BASE_HOST+"/user/?ac=CheckGameMobileBind";  //是否绑定手机号接口 
	public static String SDK_GAME_NOTICE =  SDK_BASE_HOST+"/game/?ct=Games&ac=gamenotice";  //游戏公告
	public static String SDK_GET_PARTNER_PAY_STATUS =  SDK_BASE_HOST+"/game/?ct=Games&ac=getPartnerPayStatus";  //查询渠道支付状态接口
	public static String SDK_GET_BOX_INFO =  SDK_BASE_HOST+"/game/?ct=gameBox&ac=getBoxInfo";  //盒子信息接口
	
	
	/**
	 * Chooses hosts and key from configuration, lets explicit URL settings override that choice,
	 * then recomputes every endpoint field from the result.
	 */
	public static void initURL(){
		// A missing AK_NOMARKED entry yields the default "", which falls into the same branch as
		// "0".
		String gid = PlatformConfig.getInstance().getData("AK_NOMARKED","");
		
		// String switch: "0", "" and any unlisted value select pair 1; "true" and "jimi" select
		// pair 2; "9130" and "55033" select pairs 3 and 4.
		switch (gid) {
		case "0":
		case "":	
			SDK_BASE_HOST = SDK_BASE_HOST1;
			SDK_EVENT_HOST = SDK_EVENT_HOST1;
			break;
			
		case "true":
		case "jimi":	
			SDK_BASE_HOST = SDK_BASE_HOST2;
			SDK_EVENT_HOST = SDK_EVENT_HOST2;
			break;
			
		case "9130":	
			SDK_BASE_HOST = SDK_BASE_HOST3;
			SDK_EVENT_HOST = SDK_EVENT_HOST3;
			// Only these two branches change Key; the others leave whatever value Key already
			// holds.
			Key = Key3;
			break;
			
		case "55033":	
			SDK_BASE_HOST = SDK_BASE_HOST4;
			SDK_EVENT_HOST = SDK_EVENT_HOST4;
			Key = Key3;
			break;
        default:
			SDK_BASE_HOST = SDK_BASE_HOST1;
			SDK_EVENT_HOST = SDK_EVENT_HOST1;
			break;
		}
		
		
		// Explicit URL settings win over the switch. For example, AK_NOMARKED "jimi" with AK_URLV2
		// set gives base host AK_URLV2 while the event host stays pair 2 unless AK_URLEVENTV2 is
		// also set.
		SDK_BASE_HOST = PlatformConfig.getInstance().getData("AK_URLV2",SDK_BASE_HOST);
		SDK_EVENT_HOST = PlatformConfig.getInstance().getData("AK_URLEVENTV2",SDK_EVENT_HOST);
		
		// Every endpoint field has to be rebuilt here; a field added above but not here keeps the
		// class-load host even after initURL runs.
		SDK_INIT = SDK_BASE_HOST+"/?method=user.init";
		SDK_RANDNAME = SDK_BASE_HOST+"/?method=user.getRandUser";
		SDK_REG = SDK_BASE_HOST+"/?method=user.userReg";
		SDK_LOGIN = SDK_BASE_HOST+"/?method=user.login";
		SDK_TOKENLOGIN = SDK_BASE_HOST+"/?method=user.tokenLogin";
		SDK_GUESTLOGIN = SDK_BASE_HOST+"/?method=user.guestLogin";
		SDK_PHONELOGIN = SDK_BASE_HOST+"/?method=user.phoneLogin";
		SDK_LOGINV4 = SDK_BASE_HOST+"/?method=user.loginV4";
		
		SDK_GUESTBINDPHONEV4 = SDK_BASE_HOST+"/?method=user.guestBindPhoneV4";
		
		SDK_GUESTBINDUSERNAME = SDK_BASE_HOST+"/?method=user.guestBindUsername";
		SDK_GUESTBINDPHONE = SDK_BASE_HOST+"/?method=user.guestBindPhone";
		SDK_CHECKUSEREXITS = SDK_BASE_HOST+"/?method=user.checkUserExits";
		SDK_CHECKSMSCODE = SDK_BASE_HOST+"/?method=user.checkCode";
		SDK_GUSETBINDMSG = SDK_BASE_HOST+"/?method=user.guestBindMsg";
		SDK_GETBINDPHONE = SDK_BASE_HOST+"/?method=user.getBindPhone";
		SDK_GUESTPAYBINDMSG = SDK_BASE_HOST+"/?method=user.guestPayBindMsg";

		SDK_PHONEREG = SDK_BASE_HOST+"/?method=user.phoneReg";
		SDK_SMSCODE = SDK_BASE_HOST+"/?method=user.sendSmsCode";
		SDK_OPENLOGIN = SDK_BASE_HOST+"/?method=user.openLogin";
		SDK_BINDPHONE = SDK_BASE_HOST+"/?method=user.bindPhone";
		SDK_BANDOPENID = SDK_BASE_HOST+"/?method=user.bindOpenid";
		SDK_EDITPWD = SDK_BASE_HOST+"/?method=user.editPwd";
		SDK_EDITPWDBYOLD = SDK_BASE_HOST+"?method=user.editPwdByOld";
		SDK_GOURL = SDK_BASE_HOST+"/game/?ct=goUrl";

		SDK_LOG = SDK_BASE_HOST+"/?method=user.log";
		SDK_IDCHECK = SDK_BASE_HOST+"/?method=user.editIdCheck";
		SDK_ONLINE = SDK_EVENT_HOST+"/?method=user.log";
		SDK_PSUH = SDK_BASE_HOST+"/?method=user.push";
		SDK_PSUHSIGN = SDK_BASE_HOST+"/?method=user.pushSign";
		SDK_EVENTLOG = SDK_EVENT_HOST+"/?method=user.log";
		SDK_PUSHONLINE = SDK_EVENT_HOST+"/?method=user.pushOnline";
		SDK_TIPSONLINE = SDK_EVENT_HOST+"/?method=user.tipsOnline";
		SDK_PAYORDER = SDK_BASE_HOST+"/?method=pay.order";
		SDK_PAY = SDK_BASE_HOST+"/?method=pay.pay";
		SDK_ORDERCHECK = SDK_BASE_HOST+"/?method=pay.check";
		SDK_GET_GAME_PAY_SUCCESS_NOTICE =  SDK_BASE_HOST+"/game/?ct=games&ac=getGamePaySuccessNotice";  //获取支付通知
		SDK_WEB_PAY = SDK_BASE_HOST+"/pay/";
		SDK_AUTHLOGIN = SDK_BASE_HOST+"/partner/auth";
		// These two are rebuilt without the trailing slash the class-load values have;
		// SdkPartneridPay adds its own "/" before the next segment.
		SDK_PARTNER_ORDERID = SDK_BASE_HOST+"/partner/order";
		SDK_PARTNER_PAY = SDK_BASE_HOST+"/partner/pay";
		SDK_PARTNER_TOPLATUSER = SDK_BASE_HOST+"/?method=user.partnerToPlatUser";
		SDK_CHECK_GAME_MOBILE_BIND =  SDK_BASE_HOST+"/user/?ac=CheckGameMobileBind";
		SDK_GAME_NOTICE =  SDK_BASE_HOST+"/game/?ct=Games&ac=gamenotice";
		SDK_GET_PARTNER_PAY_STATUS =  SDK_BASE_HOST+"/game/?ct=Games&ac=getPartnerPayStatus";
		SDK_GET_BOX_INFO =  SDK_BASE_HOST+"/game/?ct=gameBox&ac=getBoxInfo";

	}
	//创建签名的方法
	public static String createSign(String characterEncoding,SortedMap<String,String> parameters){
		StringBuffer sb = new StringBuffer();
		// Iteration follows the map's key order; with the TreeMap from mapParam that is ascending
		// string order of the keys.
		Set es = parameters.entrySet();//所有参与传参的参数按照accsii排序（升序）
		Iterator it = es.iterator();
		while(it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			String k = (String)entry.getKey();
			Object v = entry.getValue();
			// The first entry in key order is written unconditionally; later entries are skipped
			// when their value is null or their key is "sign". With mapParam's keys, "ad_code"
			// sorts first ("ad" before "an"), so it is the entry written unconditionally unless a
			// caller adds a lower key.
			if("".equals(sb.toString())){
				sb.append(k + "=" + v);
			}else{
				if(null != v && !"sign".equals(k)) {
					sb.append("&" + k + "=" + v);
				}
			}
		}
		// Example: {ad_code=0, game_id=7} becomes "ad_code=0&game_id=7" followed by Key, and that
		// whole string is hashed.
		sb.append(Key);
		// The charset name is passed through to MD5Util; the hex digest is lowercased so its case
		// matches what the request carries.
		String sign = MD5Util.getMd5(sb.toString(),characterEncoding).toLowerCase();
		return sign;
	}
	
	/**
	 * Returns a fresh TreeMap each call with the fields common to every request; callers add to
	 * it, so no state leaks between requests.
	 */
	public static SortedMap<String, String> mapParam() {
		SortedMap<String, String> paramObj = new TreeMap<String, String>();
		paramObj.put("game_id", PlatformConfig.getInstance().getData("AK_GAMEID", ""));
		paramObj.put("game_pkg", PlatformConfig.getInstance().getData("AK_GAME_PKG", ""));
		paramObj.put("partner_id", PlatformConfig.getInstance().getData("AK_PARTNERID", ""));
		// Defaults to "0" when no channel is configured, unlike the other config fields, which
		// default to "".
		paramObj.put("ad_code", PlatformConfig.getInstance().getData("AK_CHANNEL_ID","0"));
		paramObj.put("uuid", DeviceUtil.getImei());
		paramObj.put("onekey", DeviceUtil.getOneDeviceId());
		paramObj.put("and_id", DeviceUtil.getAndroid_Id());
		paramObj.put("dname", DeviceUtil.getDeviceName());
		paramObj.put("sysrom", DeviceUtil.getSystemRom());
		paramObj.put("mac", DeviceUtil.getMac());
		paramObj.put("net_type", cc.sylerel.framework.utils.DeviceUtil.getNetWork());
		paramObj.put("os_ver", Build.VERSION.RELEASE);
		// sdk_ver and frame_ver are both read from the same "frame_version" setting with the same
		// default, so they always carry equal values.
		paramObj.put("sdk_ver", PlatformConfig.getInstance().getData("frame_version", "7.02"));
		paramObj.put("game_ver", DeviceUtil.getVersionCode());
		paramObj.put("device", "1");
		paramObj.put("frame_ver", PlatformConfig.getInstance().getData("frame_version", "7.02"));
		paramObj.put("plugin_ver", PlatformConfig.getInstance().getData("plugin_version", "0"));
		paramObj.put("third_ver", PlatformConfig.getInstance().getData("third_version", "0"));
		// Millisecond timestamp as a decimal string, so two otherwise identical requests produce
		// different signatures.
		paramObj.put("time", System.currentTimeMillis()+"");
		paramObj.put("netserver", DeviceUtil.getWifiId());
		
		paramObj.put("service_flag", PlatformConfig.getInstance().getData("AK_SERVICE_FLAG",""));
		
		//包名
		paramObj.put("package", AppInfo.getAppPackage()==null?"":AppInfo.getAppPackage());
		return paramObj;
	}
	
	/**
	 * Shared reply dispatcher: with state 1 it passes only the "data" object to onSuccess;
	 * otherwise it passes the whole reply to onFail and then the "message" text to onMessage; in
	 * both cases onComplete follows. A null callback skips all of it.
	 */
	public static void paramJson(HttpCallback callback,JSONObject jsObj) {

		if (callback != null) {
			// A reply without a "state" field counts as 0 and takes the failure path.
			int state = jsObj.optInt("state", 0);
			switch (state) {
			case 1:
				// When "data" is absent or not a JSON object (an array or a string, say),
				// onSuccess receives an empty JSONObject instead of null.
				if (jsObj.optJSONObject("data") != null) {
					
					callback.onSuccess(jsObj.optJSONObject("data"));
					
				} else {
					callback.onSuccess(new JSONObject());
				}
				break;
			default:
				if (jsObj != null) {
					callback.onFail(jsObj);
				}
			// org.json's optString returns "" rather than null for a missing key, so this check
			// always passes and onMessage runs on every failure, possibly with "".
			if (jsObj.optString("message") != null){
				callback.onMessage(jsObj.optString("message"));
			}

				break;
			}
			// Runs after either branch, so a caller can release UI state here whatever the
			// outcome.
			callback.onComplete();
		}
	}
	
	/**
	 * Result interface for the request methods; paramJson calls onSuccess or onFail plus
	 * onMessage, then onComplete last.
	 */
	public interface HttpCallback {
		/**
		 * Receives the reply's "data" object (or an empty object), not the full reply.
		 */
		public void onSuccess(JSONObject data);
		//返回完整的响应数据
		public void onFail(JSONObject data);
		//返回的错误信息
		public void onMessage(String content);
		//无论成功失败都会执行该方法
		public void onComplete();
	}
	
	//初始化数据接口
	public static void SdkInit(final HttpCallback callback) {
		// Startup call: the base fields plus version data and an install flag, signed and posted
		// to SDK_INIT.
		SortedMap<String,String> Param = mapParam();
		// Replaces the "uuid" that mapParam set with the DeviceUtil.getImeiTongJi value for this
		// request only.
		Param.put("uuid", DeviceUtil.getImeiTongJi());
		
		Param.put("vCode",DeviceUtil.getVersionCode());
		Param.put("vName",DeviceUtil.getVersionName());
		
		
		// Reads the install flag from the "SyleRelSdkData" private preferences under key
		// "SyleRelSdkInstall", defaulting to "1" when nothing is stored.
		String iFirstInstall = SharePreferencesHelper.getInstance().getCommonPreferences(x.app(),Context.MODE_PRIVATE, "SyleRelSdkData","SyleRelSdkInstall", "1");
		
		Param.put("install",iFirstInstall);
		// Signed after "install" is added so the flag is covered by the signature.
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_INIT,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);
				// The plugin receives the raw reply after the caller's callback has run, whatever
				// the reply's state.
				AkPublicPlugin.getInstance().initSuccessData(jsObj);
			}
		});
	}
	
	//获取随机用户名
	public static void SdkRandUser(final HttpCallback callback) {
		// Sends only the base fields, signed, to SDK_RANDNAME.
		SortedMap<String,String> Param = mapParam();
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_RANDNAME,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);
			}
		});
	}
	
	/**
	 * 注册接口
	 * @param username  用户名
	 * @param password   密码(发送前做md5)
	 * @param callback
	 */
	public static void SdkUserReg(String username,String password,final HttpCallback callback) {
		// Account registration: username plus an MD5-hashed password, signed and posted to
		// SDK_REG.
		SortedMap<String,String> Param = mapParam();
		// The password is hashed and lowercased before it enters the map, so the plain value is
		// neither signed nor sent.
		String passwordMd5 = MD5Util.encode(password).toLowerCase();
		Param.put("username", username);
		Param.put("password", passwordMd5);
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_REG,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);
				// Both plugin hooks receive the raw reply after the callback, with no check of its
				// state, so they see failed registrations too.
				AkPublicPlugin.getInstance().registerSuccess(jsObj);
				AkPublicPlugin.getInstance().loginSuccess(jsObj);
			}
		});
	}
	
	/**
	 * 手机注册接口
	 * @param Phonenum 手机号
	 * @param password  密码(发送前做md5)
	 * @param code 验证码	
	 * @param callback
	 */
	public static void SdkPhoneReg(String Phonenum,String password,String code,final HttpCallback callback) {
		// Phone registration: phone, hashed password and code, posted to SDK_PHONEREG, then the
		// same hooks as SdkUserReg.
		SortedMap<String,String> Param = mapParam();
		String passwordMd5 = MD5Util.encode(password).toLowerCase();
		Param.put("phone", Phonenum);
		Param.put("password", passwordMd5);
		Param.put("code", code);
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_PHONEREG,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback,jsObj);
				AkPublicPlugin.getInstance().registerSuccess(jsObj);
				AkPublicPlugin.getInstance().loginSuccess(jsObj);
			}
		});
	}
	/**
	 * 登录接口
	 * @param username 用户名
	 * @param password    密码(发送前做md5)
	 * @param callback
	 */
	public static void SdkUserLogin (String username,String password,final HttpCallback callback){
		// Username/password login posted to SDK_LOGIN.
		SortedMap<String,String> Param = mapParam();
		String passwordMd5 = MD5Util.encode(password).toLowerCase();
		Param.put("username", username);
		Param.put("password", passwordMd5);
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		
		// loginstart is called before the request goes out, so the plugin sees the start before
		// the loginSuccess call made from the reply.
		AkPublicPlugin.getInstance().loginstart();
		
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_LOGIN,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);
				
				// Called with the raw reply regardless of its state, after the caller's callback.
				AkPublicPlugin.getInstance().loginSuccess(jsObj);
			}
		});
	}
	
	/**
	 * Same login with extra caller fields; loginParam is merged after mapParam (so it can replace
	 * base fields) and before username/password (which then replace any same-named keys it
	 * carries).
	 */
	public static void SdkUserLogin (SortedMap<String,String> loginParam, String username,String password,final HttpCallback callback){
		
		SortedMap<String,String> Param = mapParam();
		if (loginParam != null) {
			Param.putAll(loginParam);
		}
		
		String passwordMd5 = MD5Util.encode(password).toLowerCase();
		Param.put("username", username);
		Param.put("password", passwordMd5);
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		
		AkPublicPlugin.getInstance().loginstart();
		
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_LOGIN,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);
				
				AkPublicPlugin.getInstance().loginSuccess(jsObj);
			}
		});
	}
	
	
	/**
	 * Signs the base fields plus the caller's map as they are and posts them to the path-style
	 * SDK_AUTHLOGIN, with the same loginstart/loginSuccess hooks as the other logins.
	 */
	public static void SdkAuthLogin (SortedMap<String,String> loginParam, final HttpCallback callback){
		
		SortedMap<String,String> Param = mapParam();
		if (loginParam != null) {
			Param.putAll(loginParam);
		}
		
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		
		AkPublicPlugin.getInstance().loginstart();
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_AUTHLOGIN,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);
				
				AkPublicPlugin.getInstance().loginSuccess(jsObj);
			}
		});
	}
	
	/**
	 * Requests a partner order id for a payment. On reply it records payment-start statistics when
	 * an orderId came back, then hands the reply to paramJson.
	 */
	public static void SdkPartneridOrderId (SortedMap<String,String> sdkParam, final AkPayParam payParam, final HttpCallback callback){
		SortedMap<String,String> Param = mapParam();
		if (sdkParam != null) {
			Param.putAll(sdkParam);
		}
		
		// Uses the SDK's current uid from AkSDKConfig; unlike SdkPayOrder it does not consult
		// payParam's user id.
		Param.put("user_id", AkSDKConfig.sNewUid);
		Param.put("product_id", payParam.getProductId());
		Param.put("product_name", payParam.getProductName());
		Param.put("product_desc", payParam.getProductDesc());
		// The price is turned into a string by concatenation, so the signed value is Java's
		// default text form of whatever getPrice returns.
		Param.put("money", payParam.getPrice()+"");
		Param.put("role_id", payParam.getRoleId());
		Param.put("role_name", payParam.getRoleName());
		Param.put("cp_bill", payParam.getCpBill());
		Param.put("extension", payParam.getExtension());
		Param.put("server_id", payParam.getServerId());
		Param.put("server_name", payParam.getServerName());
		
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_PARTNER_ORDERID,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				
				try {
					// The channel label for statistics is the configured partner id, or the fixed
					// fallback label when none is configured.
					String payType = PlatformConfig.getInstance().getData("AK_PARTNERID", "未知渠道");
					JSONObject jsData = jsObj.optJSONObject("data");
					String orderid = "";
					if (jsData!=null){
						orderid = jsData.optString("orderId","");
					}
					
					// Statistics are recorded only when the reply's data carries a non-empty
					// orderId; a failed order records nothing.
					if (!orderid.equals("")){
						AKStatistics.getInstance().setPaymentStart(orderid, payType, "CNY", payParam.getPrice());
						
						//游戏侧 统计支付 start
						if (AkSDKConfig.onEnterRoleInfo!=null){
							AKStatistics.getInstance().setGamePaymentStart(AkSDKConfig.onEnterRoleInfo, payParam,orderid, payType, "CNY", payParam.getPrice(), 0.0f,payParam.getProductName(),1);
						}
					}
				} catch (Exception ex){
					ex.printStackTrace();
				}
				
				
				
				paramJson(callback, jsObj);
			}
		});
	}
	
	/**
	 * Posts a signed order_id to a per-partner, per-game URL.
	 */
	public static void SdkPartneridPay (SortedMap<String,String> sdkParam, String OrderId,final HttpCallback callback){
		SortedMap<String,String> Param = mapParam();
		if (sdkParam != null) {
			Param.putAll(sdkParam);
		}
		
		Param.put("order_id", OrderId);
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		
		// Example: partner "p1" and package "g1" give SDK_PARTNER_PAY + "/p1/g1/"; after initURL
		// that is "<base>/partner/pay/p1/g1/".
		String PartnerPay = SDK_PARTNER_PAY+"/"+PlatformConfig.getInstance().getData("AK_PARTNERID", "")+"/"+PlatformConfig.getInstance().getData("AK_GAME_PKG", "")+"/";
		
		new AKHttpApi().send(ProxySdkHttpMethod.POST,PartnerPay,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);
			}
		});
	}
	
	/**
	 * Links a partner account to a platform user.
	 */
	public static void SdkPartnertoToPlatUser (SortedMap<String,String> sdkParam, String userId,String openId,String partnerId ,final HttpCallback callback){
		SortedMap<String,String> Param = mapParam();
		if (sdkParam != null) {
			Param.putAll(sdkParam);
		}
		
		Param.put("user_id", userId);
		Param.put("open_id", openId);
		// The explicit partner_id argument replaces the configured partner id that mapParam put in
		// the map.
		Param.put("partner_id", partnerId);
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_PARTNER_TOPLATUSER,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);
			}
		});
	}
	
	/**
	 * 自动登录接口
	 * @param user_id	用户ID
	 * @param sdk_token	登录token
	 */
	public static void SdkUserTokenLogin (String user_id,String sdk_token,final HttpCallback callback){
		// Login by stored user id and token, posted to SDK_TOKENLOGIN with the
		// loginstart/loginSuccess hooks.
		SortedMap<String,String> Param = mapParam();
		Param.put("user_id", user_id);
		Param.put("sdk_token", sdk_token);
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		AkPublicPlugin.getInstance().loginstart();
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_TOKENLOGIN,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);
				AkPublicPlugin.getInstance().loginSuccess(jsObj);
			}
		});
	}
	/**
	 * 游客自动登录接口
	 * @param callback
	 */
	public static void SdkGuestLogin (final HttpCallback callback){
		// Guest login identified by the app's device id under "dkm_device".
		SortedMap<String,String> Param = mapParam();
		Param.put("dkm_device", DeviceUtil.getAppDkmDeviceId());
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		AkPublicPlugin.getInstance().loginstart();
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_GUESTLOGIN,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);
				AkPublicPlugin.getInstance().loginSuccess(jsObj);
			}
		});
	}
	
	
	/**
	 * 快速登录接口
	 * @param phonenum 手机号
	 * @param smsCode 验证码
	 * @param callback
	 */
	public static void SdkPhoneLogin (String phonenum,String smsCode,final HttpCallback callback){
		// Phone plus SMS code login posted to SDK_PHONELOGIN.
		SortedMap<String,String> Param = mapParam();
		Param.put("phone", phonenum);
		Param.put("code", smsCode);
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		AkPublicPlugin.getInstance().loginstart();
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_PHONELOGIN,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);
				AkPublicPlugin.getInstance().loginSuccess(jsObj);
			}
		});
	}
	
	/**
	 * Sends the same phone and code fields as SdkPhoneLogin but to SDK_LOGINV4.
	 */
	public static void SdkLoginV4 (String phonenum,String smsCode,final HttpCallback callback){
		SortedMap<String,String> Param = mapParam();
		Param.put("phone", phonenum);
		Param.put("code", smsCode);
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		AkPublicPlugin.getInstance().loginstart();
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_LOGINV4,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);
				AkPublicPlugin.getInstance().loginSuccess(jsObj);
			}
		});
	}
	/**
	 * 游客绑定手机号码
	 * @param phonenum  手机号码
	 * @param smsCode 验证码
	 * @param callback
	 */
	public static void SdkGuestBindPhoneV4(SortedMap<String,String> sdkParam, String phonenum,String smsCode,final HttpCallback callback){
		// Binds a phone to the guest account; the caller map goes in first, then dkm_device, phone
		// and code replace any same-named keys in it.
		SortedMap<String,String> Param = mapParam();
		if (sdkParam != null) {
			Param.putAll(sdkParam);
		}
		Param.put("dkm_device",DeviceUtil.getAppDkmDeviceId());
		
		Param.put("phone", phonenum);
		Param.put("code", smsCode);
		
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		AkPublicPlugin.getInstance().loginstart();
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_GUESTBINDPHONEV4,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);
			}
		});
	}
	
	/**
	 * 游客绑定用户名
	 * @param username
	 * @param password
	 * @param callback
	 */
	public static void SdkGuestBindUserName(String username,String password,final HttpCallback callback){
		// Binds a username and hashed password to the guest account identified by dkm_device.
		SortedMap<String,String> Param = mapParam();
		String passwordMd5 = MD5Util.encode(password).toLowerCase();
		Param.put("dkm_device",DeviceUtil.getAppDkmDeviceId());
		Param.put("username", username);
		Param.put("password", passwordMd5);
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_GUESTBINDUSERNAME,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);
			}
		});
	}
	/**
	 * 游客绑定手机号码
	 * @param phonenum 手机号
	 * @param password 密码(发送前做md5)
	 * @param smsCode 验证码	
	 * @param callback
	 */
	public static void SdkGuestBindPhone(String phonenum,String password,String smsCode,final HttpCallback callback){
		// Binds phone, hashed password and SMS code to the guest account identified by dkm_device.
		SortedMap<String,String> Param = mapParam();
		String passwordMd5 = MD5Util.encode(password).toLowerCase();
		Param.put("dkm_device",DeviceUtil.getAppDkmDeviceId());
		Param.put("phone", phonenum);
		Param.put("password", passwordMd5);
		Param.put("code", smsCode);
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_GUESTBINDPHONE,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);
			}
		});
	}
	/**
	 * 检查用户名是否存在
	 * @param username 用户名
	 * @param callback
	 */
	public static void SdkCheckUserExits(String username,final HttpCallback callback){
		// The username travels under the key "user", not "username".
		SortedMap<String,String> Param = mapParam();
		Param.put("user", username);
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_CHECKUSEREXITS,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);
			}
		});
	}
	
	/**
	 * 验证码校验
	 * @param phonenum 手机号
	 * @param SmsCode 验证码
	 * @param callback
	 */
	public static void SdkCheckSmsCode(String phonenum,String SmsCode,final HttpCallback callback){
		// Verifies an SMS code for a phone without logging in.
		SortedMap<String,String> Param = mapParam();
		Param.put("phone", phonenum);
		Param.put("code", SmsCode);
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_CHECKSMSCODE,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);
			}
		});
	}
	
	/**
	 * 游客绑定信息
	 * @param sdkParam
	 * @param callback
	 */
	public static void SdkGuestBindMsg(SortedMap<String,String> sdkParam,final HttpCallback callback) {
		// Signs the base fields plus the caller's map as they are and posts them to
		// SDK_GUSETBINDMSG.
		SortedMap<String,String> Param = mapParam();
		if (sdkParam != null) {
			Param.putAll(sdkParam);
		}
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_GUSETBINDMSG,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);
			}
		});
	}
	
	/**
	 * 获取绑定手机号接口
	 * @param userId sdk用户id
	 * @param callback
	 */
	public static void SdkGetBindPhoneNum(SortedMap<String,String> sdkParam,String userId, final HttpCallback callback){
		// Looks up the phone bound to userId; the explicit user_id replaces any value in sdkParam.
		SortedMap<String,String> Param = mapParam();
		if (sdkParam != null) {
			Param.putAll(sdkParam);
		}
		Param.put("user_id", userId);
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_GETBINDPHONE,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);
			}
		});
	}
	/**
	 * 获取支付后绑定信息接口
	 * @param userId sdk用户id
	 * @param callback
	 */
	public static void SdkGuestPayBindMsg(SortedMap<String,String> sdkParam,String userId, final HttpCallback callback){
		// Same shape as SdkGetBindPhoneNum but posted to SDK_GUESTPAYBINDMSG.
		SortedMap<String,String> Param = mapParam();
		if (sdkParam != null) {
			Param.putAll(sdkParam);
		}
		Param.put("user_id", userId);
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_GUESTPAYBINDMSG,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);
			}
		});
	}
	
	/**
	 * 第三方开放登录
	 * @param auth 授权凭证
	 * @param app_id 应用的ID
	 * @param open_type 第三方类型
	 * @param callback
	 */
	public static void SdkOpenLogin(String auth,String app_id,String open_type,final HttpCallback callback){
		// Third-party login with an auth credential, app id and open type, wrapped in the
		// loginstart/loginSuccess hooks.
		SortedMap<String,String> Param = mapParam();
		Param.put("auth", auth);
		Param.put("app_id", app_id);
		Param.put("open_type", open_type);
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		AkPublicPlugin.getInstance().loginstart();
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_OPENLOGIN,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);
				AkPublicPlugin.getInstance().loginSuccess(jsObj);
			}
		});
	}
	/**
	 * 发送手机短信接口
	 * @param phonenum 手机号
	 * @param smsType 短信类型
	 * @param callback
	 */
	public static void SdkSmsCode(String phonenum,String smsType,final HttpCallback callback){
		// Requests an SMS code; smsType is sent under "type".
		SortedMap<String,String> Param = mapParam();
		Param.put("phone", phonenum);
		Param.put("type", smsType);
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_SMSCODE,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);
			}
		});
	}
	/**
	 * 绑定手机接口
	 * @param phonenum 手机号
	 * @param code 验证码
	 * @param callback
	 */
	public static void SdkBindPhone(String phonenum,String code,String user_id,String sdk_token,final HttpCallback callback){
		// Binds a phone to a logged-in user, authenticated by user_id and sdk_token.
		SortedMap<String,String> Param = mapParam();
		Param.put("phone", phonenum);
		Param.put("code", code);
		Param.put("user_id", user_id);
		Param.put("sdk_token", sdk_token);
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_BINDPHONE,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);
			
			}
		});
	}
	/**
	 * Same request as SdkBindPhone with extra caller fields merged before the fixed ones.
	 */
	public static void SdkBindPhoneExt(SortedMap<String,String> sdkParam,String phonenum,String code,String user_id,String sdk_token,final HttpCallback callback){
		SortedMap<String,String> Param = mapParam();
		if (sdkParam != null) {
			Param.putAll(sdkParam);
		}
		Param.put("phone", phonenum);
		Param.put("code", code);
		Param.put("user_id", user_id);
		Param.put("sdk_token", sdk_token);
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_BINDPHONE,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);
			}
		});
	}
	/**
	 * 绑定OpenID接口
	 * @param auth 授权凭证
	 * @param app_id 应用的ID
	 * @param open_type 第三方类型
	 * @param callback
	 */
	public static void SdkBindOpenId(String auth,String app_id,String open_type,String user_id,String sdk_token,final HttpCallback callback){
		// Binds a third-party identity to a logged-in user, authenticated by user_id and
		// sdk_token.
		SortedMap<String,String> Param = mapParam();
		Param.put("auth", auth);
		Param.put("app_id", app_id);
		Param.put("open_type", open_type);
		Param.put("user_id", user_id);
		Param.put("sdk_token", sdk_token);
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_BANDOPENID,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);	
			}
		});
	}
	/**
	 * 修改密码接口
	 * @param phonenum
	 * @param code
	 * @param password 密码(发送前做md5)
	 * @param callback
	 */
	public static void SdkEditPwd(String phonenum,String code,String password,final HttpCallback callback){
		// Resets the password by phone and SMS code; the new password is hashed before signing.
		SortedMap<String,String> Param = mapParam();
		String passwordMd5 = MD5Util.encode(password).toLowerCase();
		Param.put("phone", phonenum); 		//手机号码
		Param.put("code", code); 			//验证码
		Param.put("password", passwordMd5); 		//密码
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_EDITPWD,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);
			}
		});
	}
	
	
	/**
	 * 用旧密码修改密码
	 * @param callback
	 */
	public static void SdkEditPwdByOld(String user_id,String sdk_token,String old_password,String password,final HttpCallback callback){
		// Both old and new passwords are hashed and lowercased the same way, so the server can
		// compare hashes.
		SortedMap<String,String> Param = mapParam();
		String passwordOldMd5 = MD5Util.encode(old_password).toLowerCase();
		String passwordMd5 = MD5Util.encode(password).toLowerCase();
		Param.put("user_id", user_id); 			
		Param.put("sdk_token", sdk_token); 		
		Param.put("old_password", passwordOldMd5); 		
		Param.put("password", passwordMd5); 		
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_EDITPWDBYOLD,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);	
			}
		});
	}
	
	/**
	 * 日志接口
	 * @param type
	 * @param user_id
	 * @param user_name
	 * @param role_id
	 * @param role_lev
	 * @param role_name
	 * @param server_id
	 * @param server_name
	 * @param callback
	 */
	public static void SdkLog (String type,String user_id,String user_name,String role_id,String role_lev,String role_name,String server_id,
			String server_name,final HttpCallback callback){
		// Role/server log record posted to SDK_LOG on the base host; all values are sent as
		// passed.
		SortedMap<String,String> Param = mapParam();
		Param.put("type", type);
		Param.put("user_id", user_id);
		Param.put("user_name", user_name);
		Param.put("role_id", role_id);
		Param.put("role_lev", role_lev);
		Param.put("role_name", role_name);
		Param.put("server_id", server_id);
		Param.put("server_name", server_name);
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_LOG,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);	
			}
		});
	}
	
	/**
	 * Same record plus msg and event, posted to SDK_EVENTLOG on the event host.
	 */
	public static void SdkEventLog (String type,String msg,String event,String user_id,String user_name,String role_id,String role_lev,String role_name,String server_id,
			String server_name,final HttpCallback callback){
		SortedMap<String,String> Param = mapParam();
		Param.put("type", type);
		Param.put("user_id", user_id);
		Param.put("user_name", user_name);
		Param.put("role_id", role_id);
		Param.put("role_lev", role_lev);
		Param.put("role_name", role_name);
		Param.put("server_id", server_id);
		Param.put("server_name", server_name);
		Param.put("msg", msg);
		Param.put("event", event);
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_EVENTLOG,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);	
			}
		});
	}
	
	//日志接口
	public static void SdkEventLogForParam (SortedMap<String,String> sdkParam,AkRoleParam roleParam,String type,String msg,String event,String user_id,String user_name,final HttpCallback callback){
		// Event log taking role data from an AkRoleParam; role fields are added only when
		// roleParam is non-null, so without it they are neither signed nor sent.
		SortedMap<String,String> Param = mapParam();
		if (sdkParam!=null){
			Param.putAll(sdkParam);
		}
		
		Param.put("type", type);
		Param.put("user_id", user_id);
		Param.put("user_name", user_name);
		
		if (roleParam!=null){
			Param.put("role_id", roleParam.getRoleId());
			// The level is converted to a string by concatenation, e.g. level 15 becomes "15".
			Param.put("role_lev", roleParam.getRoleLevel()+"");
			Param.put("role_name", roleParam.getRoleName());
			Param.put("server_id", roleParam.getServerId());
			Param.put("server_name", roleParam.getServerName());
			
		}

		Param.put("msg", msg);
		Param.put("event", event);
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_EVENTLOG,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);	
			}
		});
	}

	
	//同步在线接口
	public static void SdkPushOnline (SortedMap<String,String> sdkParam,AkRoleParam roleParam,String user_id,String user_name,final HttpCallback callback){
		// Online sync to SDK_PUSHONLINE with user fields and optional role fields.
		SortedMap<String,String> Param = mapParam();
		if (sdkParam!=null){
			Param.putAll(sdkParam);
		}
		
		Param.put("user_id", user_id);
		Param.put("user_name", user_name);
		
		if (roleParam!=null){
			Param.put("role_id", roleParam.getRoleId());
			Param.put("role_lev", roleParam.getRoleLevel()+"");
			Param.put("role_name", roleParam.getRoleName());
			Param.put("server_id", roleParam.getServerId());
			Param.put("server_name", roleParam.getServerName());
		}
		
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_PUSHONLINE,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);	
			}
		});
	}
	//tips事件通知接口
	public static void SdkTipsonline (SortedMap<String,String> sdkParam,AkRoleParam roleParam,String type,String user_id,String user_name,final HttpCallback callback){
		// Tips event notice to SDK_TIPSONLINE; type is set after sdkParam is merged, so it
		// replaces any "type" the caller map holds.
		SortedMap<String,String> Param = mapParam();
		if (sdkParam!=null){
			Param.putAll(sdkParam);
		}
		
		Param.put("type", type);
		Param.put("user_id", user_id);
		Param.put("user_name", user_name);
		
		if (roleParam!=null){
			Param.put("role_id", roleParam.getRoleId());
			Param.put("role_lev", roleParam.getRoleLevel()+"");
			Param.put("role_name", roleParam.getRoleName());
			Param.put("server_id", roleParam.getServerId());
			Param.put("server_name", roleParam.getServerName());
		}
		
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_TIPSONLINE,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);	
			}
		});
	}
	
	//在线数据统计接口
	public static void SdkOnlineEventLogForParam (SortedMap<String,String> sdkParam,String user_id,String user_name,AkRoleParam roleParam,final HttpCallback callback){
		// Online statistics to SDK_ONLINE; "type" is fixed to "online" after the merge, so
		// sdkParam cannot change it.
		SortedMap<String,String> Param = mapParam();
		if (sdkParam!=null){
			Param.putAll(sdkParam);
		}
		
		Param.put("type", "online");
		Param.put("user_id", user_id);
		Param.put("user_name", user_name);
		
		if (roleParam!=null){
			Param.put("role_id", roleParam.getRoleId());
			Param.put("role_lev", roleParam.getRoleLevel()+"");
			Param.put("role_name", roleParam.getRoleName());
			Param.put("server_id", roleParam.getServerId());
			Param.put("server_name", roleParam.getServerName());
		}
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_ONLINE,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);	
			}
		});
	}
	
	//在线数据统计接口
	public static void SdkOnlineEventLog (String user_id,String user_name,AkRoleParam roleParam,final HttpCallback callback){
		// Same as SdkOnlineEventLogForParam without a caller map.
		SortedMap<String,String> Param = mapParam();
		
		Param.put("type", "online");
		Param.put("user_id", user_id);
		Param.put("user_name", user_name);
		
		if (roleParam!=null){
			Param.put("role_id", roleParam.getRoleId());
			Param.put("role_lev", roleParam.getRoleLevel()+"");
			Param.put("role_name", roleParam.getRoleName());
			Param.put("server_id", roleParam.getServerId());
			Param.put("server_name", roleParam.getServerName());
		}
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_ONLINE,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);	
			}
		});
	}
	
	
	/**
	 * Push request to SDK_PSUH with user fields and optional role fields.
	 */
	public static void SdkPush (SortedMap<String,String> sdkParam,String user_id,String user_name,AkRoleParam roleParam,final HttpCallback callback){
		SortedMap<String,String> Param = mapParam();
		if (sdkParam!=null){
			Param.putAll(sdkParam);
		}
		
		Param.put("user_id", user_id);
		Param.put("user_name", user_name);
		
		if (roleParam!=null){
			Param.put("role_id", roleParam.getRoleId());
			Param.put("role_lev", roleParam.getRoleLevel()+"");
			Param.put("role_name", roleParam.getRoleName());
			Param.put("server_id", roleParam.getServerId());
			Param.put("server_name", roleParam.getServerName());
		}
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_PSUH,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);	
			}
		});
	}
	
	/**
	 * Push-sign request to SDK_PSUHSIGN; unlike SdkPush, user fields are optional.
	 */
	public static void SdkPushSign (SortedMap<String,String> sdkParam,String user_id,String user_name,AkRoleParam roleParam,final HttpCallback callback){
		SortedMap<String,String> Param = mapParam();
		if (sdkParam!=null){
			Param.putAll(sdkParam);
		}
		
		// Null or empty user_id and user_name are left out entirely, so neither signature nor body
		// carries them, and a value from sdkParam under the same key survives.
		if (user_id!=null&&!user_id.equals("")){
			Param.put("user_id", user_id);
		}
		
		if (user_name!=null&&!user_name.equals("")){
			Param.put("user_name", user_name);
		}
		
		if (roleParam!=null){
			Param.put("role_id", roleParam.getRoleId());
			Param.put("role_lev", roleParam.getRoleLevel()+"");
			Param.put("role_name", roleParam.getRoleName());
			Param.put("server_id", roleParam.getServerId());
			Param.put("server_name", roleParam.getServerName());
		}
		
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_PSUHSIGN,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);	
			}
		});
	}
	
	/**
	 * 实名认证接口
	 * @param user_id
	 * @param sdk_token
	 * @param truename 真实姓名
	 * @param idno 身份证号码
	 * @param callback
	 */
		public static void SdkIdCheck(String user_id,String sdk_token,String truename,String idno,final HttpCallback callback){
		// Real-name check for a logged-in user; truename and idno are sent as given.
		SortedMap<String,String> Param = mapParam();
		Param.put("user_id", user_id);
		Param.put("sdk_token", sdk_token);
		Param.put("truename", truename);
		Param.put("idno", idno);
		
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_IDCHECK,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);	
			}
		});
	}

	//拼接URL参数（参数编码之后）
	public static String createUrl(String characterEncoding,SortedMap<String,String> parameters){
		StringBuffer sb = new StringBuffer();
		Set es = parameters.entrySet();//所有参与传参的参数按照accsii排序（升序）
		Iterator it = es.iterator();
		while(it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			String k = (String)entry.getKey();
			Object v = entry.getValue();
			if("".equals(sb.toString())){
				// Values are URL-encoded here but signed unencoded in createSign. Example:
				// role_name "A B" is signed as "A B" and appears as "role_name=A+B"; an empty
				// value appears as "k=".
				sb.append(k + "=" + toURLEncoded(v.toString()));
			}else{
				if(null != v && !"sign".equals(k))
					sb.append("&" + k + "=" + toURLEncoded(v.toString()));
			}
		}
		return sb.toString();
	}
	
	/**
	 * Creates an official payment order. The user id is payParam's when set, else the SDK's
	 * current uid; on reply it records payment-start statistics and then calls paramJson.
	 */
	public static void SdkPayOrder(final AkPayParam PayParam, final HttpCallback callback){
		SortedMap<String,String> Param = mapParam();
		// With a null payParam only a toast is shown; no request is sent and the callback is never
		// called.
		if (PayParam == null) {
			ToastUtil.showToast(AkSDK.getInstance().getActivity(), "AkPayParam is null");
		} else {
			String uid;
			// An empty user id in payParam falls back to AkSDKConfig.sNewUid.
			if(!StringUtil.isEmpty(PayParam.getUserid())){
				uid = PayParam.getUserid();
			}else {
				uid = AkSDKConfig.sNewUid;
			}
			Param.put("user_id",uid);
			Param.put("product_id", PayParam.getProductId());
			Param.put("product_name", PayParam.getProductName());
			Param.put("product_desc", PayParam.getProductDesc());
			Param.put("money", PayParam.getPrice()+"");
			Param.put("role_id", PayParam.getRoleId());
			Param.put("role_name", PayParam.getRoleName());
			Param.put("cp_bill", PayParam.getCpBill());
			Param.put("extension", PayParam.getExtension());
			Param.put("server_id", PayParam.getServerId());
			Param.put("server_name", PayParam.getServerName());
			String sign = createSign("UTF-8",Param);
			Param.put("sign", sign);
			new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_PAYORDER,Param , new IHttpRequestJsonCallBack() {
				@Override
				public void callBack(JSONObject jsObj) {
					
					try {
						// The statistics channel is a fixed official-payment label here, not the
						// configured partner id as in SdkPartneridOrderId.
						String payType = "官方支付";
						JSONObject jsData = jsObj.optJSONObject("data");
						String orderid = "";
						if (jsData!=null){
							orderid = jsData.optString("orderId","");
						}
						
						// Statistics only when the reply carries a non-empty orderId; any
						// exception is swallowed so paramJson still runs.
						if (!orderid.equals("")){
							AKStatistics.getInstance().setPaymentStart(orderid, payType, "CNY", PayParam.getPrice());
							
							//游戏侧 统计支付 start
							if (AkSDKConfig.onEnterRoleInfo!=null){
								AKStatistics.getInstance().setGamePaymentStart(AkSDKConfig.onEnterRoleInfo, PayParam,orderid, payType, "CNY", PayParam.getPrice(), 0.0f,PayParam.getProductName(),1);
							}
						}
					} catch (Exception ex){
						ex.printStackTrace();
					}
					
					
					paramJson(callback, jsObj);

				}
			});
		}
	}
	
	/**
	 * Same order request with two extra integer flags.
	 */
	public static void SdkPayOrder(final AkPayParam PayParam,int partner_out,int is_dkm_pay, final HttpCallback callback){
		SortedMap<String,String> Param = mapParam();
		if (PayParam == null) {
			ToastUtil.showToast(AkSDK.getInstance().getActivity(), "AkPayParam is null");
		} else {
			String uid;
			if(!StringUtil.isEmpty(PayParam.getUserid())){
				uid = PayParam.getUserid();
			}else {
				uid = AkSDKConfig.sNewUid;
			}
			
			Param.put("user_id",uid);
			// Both flags are sent as decimal strings, e.g. 1 becomes "1", and are covered by the
			// signature.
			Param.put("partner_out",partner_out+"");		
			Param.put("is_dkm_pay",is_dkm_pay+"");			
			Param.put("product_id", PayParam.getProductId());
			Param.put("product_name", PayParam.getProductName());
			Param.put("product_desc", PayParam.getProductDesc());
			Param.put("money", PayParam.getPrice()+"");
			Param.put("role_id", PayParam.getRoleId());
			Param.put("role_name", PayParam.getRoleName());
			Param.put("cp_bill", PayParam.getCpBill());
			Param.put("extension", PayParam.getExtension());
			Param.put("server_id", PayParam.getServerId());
			Param.put("server_name", PayParam.getServerName());
			String sign = createSign("UTF-8",Param);
			Param.put("sign", sign);
			new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_PAYORDER,Param , new IHttpRequestJsonCallBack() {
				@Override
				public void callBack(JSONObject jsObj) {
					try {
						String payType = "官方支付";
						JSONObject jsData = jsObj.optJSONObject("data");
						String orderid = "";
						if (jsData!=null){
							orderid = jsData.optString("orderId","");
						}
						
						if (!orderid.equals("")){
							AKStatistics.getInstance().setPaymentStart(orderid, payType, "CNY", PayParam.getPrice());
							
							//游戏侧 统计支付 start
							if (AkSDKConfig.onEnterRoleInfo!=null){
								AKStatistics.getInstance().setGamePaymentStart(AkSDKConfig.onEnterRoleInfo, PayParam,orderid, payType, "CNY", PayParam.getPrice(), 0.0f,PayParam.getProductName(),1);
							}
						}
					} catch (Exception ex){
						ex.printStackTrace();
					}
					
					paramJson(callback, jsObj);
				}
			});
		}
	}
	
	/**
	 * Checks order status; the argument is sent under "order_id" unchanged.
	 */
	public static void SdkPayOrderCheck(String oderlist,final HttpCallback callback){
		SortedMap<String,String> Param = mapParam();
		
		Param.put("order_id", oderlist);
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_ORDERCHECK,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				// Handles the reply itself instead of using paramJson: success gets the whole
				// reply rather than its "data" object.
				if (callback != null){
					int state = jsObj.optInt("state", 0);
					switch (state) {
					case 1:
						callback.onSuccess(jsObj);
						break;
					default:
						callback.onFail(jsObj);
						// The message defaults to "" when absent; onComplete follows either
						// branch.
						callback.onMessage(jsObj.optString("message", ""));
						break;
					}
					callback.onComplete();
				}
			}
		});
	}
	
	//支付接口
	//返回支付的URL
	public static String SdkPay(final AkPayParam payParam,String pay_channel){
		// Delegates with no extra caller fields.
		return SdkPay(null,payParam,pay_channel);
	}
	
	/**
	 * Returns a payment URL instead of sending a request; the sign is computed over the unencoded
	 * values and appended last.
	 */
	public static String SdkPay(SortedMap<String,String> sdkParam,final AkPayParam payParam,String pay_channel){
		SortedMap<String,String> Param = mapParam();
		if (sdkParam!=null){
			Param.putAll(sdkParam);
		}
		Param.put("order_id", payParam.getOrderID());
		Param.put("pay_channel", pay_channel);
		// The sign is not put into Param, so createUrl never sees it and it is added explicitly
		// after the query string.
		String sign = createSign("UTF-8",Param);
		// SDK_PAY already ends in a query ("?method=pay.pay"), so the parameters follow with "&".
		String url = SDK_PAY+"&"+createUrl("UTF-8",Param)+"&sign="+sign;
		return url;
	}
	
	/**
	 * 网页支付，返回支付的URL
	 * @param user_id
	 * @param sdk_token
	 * @param payParam
	 * @param pay_channel
	 * @return
	 */
	public static String SdkWebPay(String user_id,String sdk_token,final AkPayParam payParam,String pay_channel,String orientation){
		SortedMap<String,String> Param = mapParam();
		Param.put("order_id", payParam.getOrderID());
		Param.put("user_id", user_id);
		Param.put("sdk_token", sdk_token);
		Param.put("pay_channels", pay_channel);
		Param.put("orientation", orientation);
		
		String sign = createSign("UTF-8",Param);
		// SDK_WEB_PAY has no query part, so the parameters start with "?".
		String url = SDK_WEB_PAY+"?"+createUrl("UTF-8",Param)+"&sign="+sign;
		return url;
	}
	
	/**
	 * Returns a signed URL that opens the given page for a logged-in user.
	 */
	public static String SdkOpenUrl(String user_id,String sdk_token,String page) {
		SortedMap<String,String> Param = mapParam();
		Param.put("user_id", user_id);
		Param.put("sdk_token", sdk_token);
		Param.put("page",page);
		
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		
		// createUrl leaves the sign field out, so it goes on the end as in SdkPay
		String url = SDK_GOURL+"&"+createUrl("UTF-8", Param)+"&sign="+sign;
		return url;
	}
	
	
	
	/**
	 * Form-encodes text as UTF-8 for a query value, returning "" for null or empty input after a
	 * debug log.
	 */
	public static String toURLEncoded(String text) {
		if (text == null||text.equals("")) {
			Log.d("", "toURLEncoded error:"+text);
			return "";
		}

		String encoded = "";
		try {
			// Decodes the default-charset bytes as UTF-8 first; on Android the default charset is
			// UTF-8, so the text passes through unchanged. Form encoding turns "a b&c" into
			// "a+b%26c", and any exception leaves the result "".
			encoded = URLEncoder.encode(new String(text.getBytes(), "UTF-8"),"UTF-8");
		} catch (Exception e) {
		}
		return encoded;
	}
	/**
	 * Reverses toURLEncoded: "a+b%26c" becomes "a b&c"; null or empty input returns "" after a
	 * debug log.
	 */
	public static String toURLDecoded(String text) {
		if (text == null||text.equals("")) {
			Log.d("", "toURLDecoded error:"+text);
			return "";
		}

		String decoded = "";
		try {
			// A malformed escape makes URLDecoder throw; the exception is swallowed and "" is
			// returned.
			decoded = URLDecoder.decode(new String(text.getBytes(), "UTF-8"),"UTF-8");
		} catch (Exception e) {
		}
		return decoded;
	}

	/**
	 * 获取支付通知
	 * @param sdkParam
	 * @param roleParam
	 * @param callback
	 */
	public static void SdkGetGamePaySuccessNotice(SortedMap<String,String> sdkParam,String user_id,String user_name,AkRoleParam roleParam,final HttpCallback callback) {
		// Fetches pay-success notices for the user, with role fields added only when roleParam is
		// non-null.
		SortedMap<String,String> Param = mapParam();
		if (sdkParam!=null){
			Param.putAll(sdkParam);
		}
		
		Param.put("user_id", user_id);
		Param.put("user_name", user_name);
		
		if (roleParam!=null){
			Param.put("role_id", roleParam.getRoleId());
			Param.put("role_lev", roleParam.getRoleLevel()+"");
			Param.put("role_name", roleParam.getRoleName());
			Param.put("server_id", roleParam.getServerId());
			Param.put("server_name", roleParam.getServerName());
		}
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_GET_GAME_PAY_SUCCESS_NOTICE,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);	
			}
		});
	}
	
	
	/**
	 * 是否绑定手机号接口
	 * @param user_id
	 * @param bind_type_show
	 * @param callback
	 */
	public static void CheckGameMobileBind(String user_id,String bind_type_show,final HttpCallback callback) {
		// Asks whether the user has a bound phone; bind_type_show is passed through as given.
		SortedMap<String,String> Param = mapParam();
		Param.put("user_id", user_id);
		Param.put("bind_type_show", bind_type_show);
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_CHECK_GAME_MOBILE_BIND,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);	
			}
		});
	}
	
	
	/**
	 * 游戏公告
	 * @param user_id
	 * @param sdk_token
	 * @param page
	 * @param callback
	 */
	public static void SdkGameNotice(String user_id,String sdk_token,String page,final HttpCallback callback) {
		// Fetches the game notice for a page, authenticated by user_id and sdk_token.
		SortedMap<String,String> Param = mapParam();
		Param.put("user_id", user_id);
		Param.put("sdk_token", sdk_token);
		Param.put("page", page);
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_GAME_NOTICE,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);	
			}
		});
	}
	
	/**
	 * 查询渠道支付状态接口
	 * @param user_id
	 * @param callback
	 */
	public static void SdkGetPartnerPayStatus(String user_id,final HttpCallback callback) {
		// Queries partner payment status for user_id; only the base fields and user_id are signed.
		SortedMap<String,String> Param = mapParam();
		Param.put("user_id", user_id);
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_GET_PARTNER_PAY_STATUS,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);	
			}
		});
	}
	
	
	/**
	 * 盒子信息接口
	 * @param sdkParam
	 * @param callback
	 */
	public static void SdkGetBoxInfo(SortedMap<String,String> sdkParam,final HttpCallback callback) {
		// Signs the base fields plus the caller's map as they are and posts them to
		// SDK_GET_BOX_INFO.
		SortedMap<String,String> Param = mapParam();
		if (sdkParam!=null){
			Param.putAll(sdkParam);
		}
		
		
		String sign = createSign("UTF-8",Param);
		Param.put("sign", sign);
		new AKHttpApi().send(ProxySdkHttpMethod.POST,SDK_GET_BOX_INFO,Param , new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				paramJson(callback, jsObj);	
			}
		});
	}
	
	
	
	
	/**
	 * Receives the whole reply of the fixed-path user-info request below as a JSON string.
	 */
	public interface IqiyiAntiIndulgeResult {
		public void OnResult(String result);
	}

    /**
     * Fetches anti-indulgence user info from a fixed base URL, ignoring the configured hosts.
     */
    public static void getIqiyiAntiIndulgeUserInfo(String userId,String gameId,final IqiyiAntiIndulgeResult callback) {
		String base_url = "http://sdk.alpha.example/partner/antiIndulgeUserInfo/IqiyiIos/";
		// userId and gameId become path segments, e.g. "42" and "7" give base_url + "42/7".
		String request_url = base_url + userId + "/" + gameId;
		// The body is an empty map, so none of mapParam's fields and no sign are sent.
		new AKHttpApi().send(ProxySdkHttpMethod.POST, request_url, new TreeMap<>(), new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				// Hands the raw reply text to the callback with no state check and no onComplete
				// step.
				callback.OnResult(jsObj.toString());
			}
		});
	}

}
