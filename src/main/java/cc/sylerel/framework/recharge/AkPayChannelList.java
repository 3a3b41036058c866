package cc.sylerel.framework.recharge;

import java.util.ArrayList;

/** The pay channels the platform offered for the current web-pay order. */
public class AkPayChannelList {
	private static ArrayList<String> serverPayList = new ArrayList<String>();

	public static ArrayList<String> getServerPayList() {
		return serverPayList;
	}

	public static void setServerPayList(ArrayList<String> list) {
		serverPayList = list;
	}
}
