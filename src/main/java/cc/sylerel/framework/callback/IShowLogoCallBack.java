package cc.sylerel.framework.callback;

/** Told when AkSDK.showLogo has taken its logo down again. */
public interface IShowLogoCallBack {
	void onFinished(String logoName, int code);
}
