package cc.sylerel.framework;

import cc.sylerel.framework.bean.AkRoleParam;

/**
 * The framework's shared state: the ids AkSDK.init reads from the settings, the session a
 * verified login stores (sUid stays null until then), the roles last reported, and the init and
 * login flags.
 */
public class AkSDKConfig {
	public static String AK_GAMEID = "";
	public static String AK_PARTNERID = "";
	public static String AK_CHANNEL_ID = "";
	public static String AK_GAME_PKG = "";
	public static String AK_SERVICE_FLAG = "";

	public static String sUid = null;
	public static String sNewUid = "";
	public static String sAccount = "";
	public static String sToken = "";

	public static AkRoleParam onCreateRoleInfo;
	public static AkRoleParam onEnterRoleInfo;
	public static AkRoleParam onLevelUpRoleInfo;

	/** Set once a web-pay order is placed, so that order checks report to the game. */
	public static boolean IscheckOrderPayCallback = false;

	private static AkSDKConfig instance;
	private boolean isInit = false;
	private boolean isLogin = false;

	public static synchronized AkSDKConfig getInstance() {
		if (instance == null) {
			instance = new AkSDKConfig();
		}
		return instance;
	}

	public void setIsInit(boolean init) {
		isInit = init;
	}

	public void setIsLogin(boolean login) {
		isLogin = login;
	}

	/** True once a login has been verified; a further verified login is then a switch. */
	public boolean isLogin() {
		return isLogin;
	}
}
