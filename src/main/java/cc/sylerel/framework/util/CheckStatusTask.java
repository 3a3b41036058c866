package cc.sylerel.framework.util;

import cc.sylerel.framework.utils.x;

/** Checks one web-pay order's status for the paid-order statistics. */
public class CheckStatusTask implements Runnable {
	private final String orderId;

	public CheckStatusTask(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public void run() {
		checkOrderId.checkOrderIdStatusForSetGamePayment(x.app(), "", orderId);
	}
}
