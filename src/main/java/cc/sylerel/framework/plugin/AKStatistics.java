/*
 * Writes each payment statistic as one debug log line under the tag AKStatistics, through a lazily
 * created shared instance. The plain pair logs order id, pay type, amount and currency; the game
 * pair adds item, count and the role's id.
 */
package cc.sylerel.framework.plugin;

import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.util.AKLogUtil;

/**
 * Payment statistics hooks. No analytics SDK belongs to this app, so each hook logs its event
 * and fields.
 */
public class AKStatistics {
	private static final String TAG = "AKStatistics";
	private static AKStatistics instance;

	public static synchronized AKStatistics getInstance() {
		if (instance == null) {
			instance = new AKStatistics();
		}
		return instance;
	}

	public void setPaymentStart(String orderId, String payType, String currency, float amount) {
		AKLogUtil.d(TAG, "setPaymentStart " + orderId + " " + payType + " " + amount + " " + currency);
	}

	public void setPayment(String orderId, String payType, String currency, float amount) {
		AKLogUtil.d(TAG, "setPayment " + orderId + " " + payType + " " + amount + " " + currency);
	}

	public void setGamePaymentStart(AkRoleParam role, AkPayParam pay, String orderId, String payType, String currency,
			float amount, float virtualAmount, String item, int count) {
		// A null role is logged with an empty role id; orderId "A1", payType "card", amount 6.0f,
		// currency "CNY", item "gem" and count 1 give "setGamePaymentStart A1 card 6.0 CNY gem x1
		// role ".
		AKLogUtil.d(TAG, "setGamePaymentStart " + orderId + " " + payType + " " + amount + " " + currency + " " + item + " x" + count + " role " + (role == null ? "" : role.getRoleId()));
	}

	public void setGamePayment(AkRoleParam role, AkPayParam pay, String orderId, String payType, String currency,
			float amount, float virtualAmount, String item, int count) {
		AKLogUtil.d(TAG, "setGamePayment " + orderId + " " + payType + " " + amount + " " + currency + " " + item + " x" + count + " role " + (role == null ? "" : role.getRoleId()));
	}
}
