package cc.sylerel.framework.callback;

import org.json.JSONObject;

/** Holds the listener that checkOrderId tells the result of each order status check. */
public class AkCheckOrderIdCallback {
	private static onCheckOrderListener checkOrderListener;

	public interface onCheckOrderListener {
		void onFinished(int state, String target, JSONObject answer);
	}

	public static onCheckOrderListener getCheckOrderListener() {
		return checkOrderListener;
	}

	public static void setCheckOrderListener(onCheckOrderListener listener) {
		checkOrderListener = listener;
	}
}
