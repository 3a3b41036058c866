/*
 * Carries one payment between the game, the platform calls and the local order records, and stores
 * it as JSON text. Every string field starts non-null and vip starts at "0", so a payment can be
 * written out before the game fills it in. JsontoObj matches toJsonString by field name, but a
 * missing name resets that field to its empty value rather than keeping what was there.
 */
package cc.sylerel.framework.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One payment: what the game buys and for which role, the platform's order id, the pay channel
 * picked, and for the local order records its creation time and retry count. toJsonString and
 * JsontoObj carry every field both ways.
 */
public class AkPayParam {
	private String userid = "";
	private String cpBill = "";
	private String productId = "";
	private String productName = "";
	private String productDesc = "";
	private String serverId = "";
	private String serverName = "";
	private String roleId = "";
	private String roleName = "";
	private int roleLevel;
	private float price;
	private String extension = "";
	private String orderID = "";
	/**
	 * vip is "0" by default, and JsontoObj restores "0" when the name is missing, unlike the other
	 * strings, which fall back to empty.
	 */
	private String vip = "0";
	private String payType = "";
	private int retryCount;
	/**
	 * Stamped when the object is built; JsontoObj replaces it with the stored time, so a reloaded
	 * order keeps its original age, and a record without createTime reads back as 0.
	 */
	private long createTime = System.currentTimeMillis();

	public String toJsonString() {
		JSONObject js = new JSONObject();
		// If a put throws, the fields put before it stay, the rest are missing, and the partial
		// object's text is still returned; with a NaN price every other field is written and only
		// price is left out, so JsontoObj then reads price 0.
		try {
			js.put("userid", userid).put("cpBill", cpBill).put("productId", productId)
					.put("productName", productName).put("productDesc", productDesc)
					.put("serverId", serverId).put("serverName", serverName).put("roleId", roleId)
					.put("roleName", roleName).put("roleLevel", roleLevel)
					.put("extension", extension).put("orderID", orderID).put("vip", vip)
					.put("payType", payType).put("retryCount", retryCount).put("createTime", createTime)
					.put("price", price); // last: a NaN price (none given) is refused
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js.toString();
	}

	/** Sets every field from text made by toJsonString; a field it lacks gets its empty value. */
	public void JsontoObj(String json) {
		JSONObject js;
		try {
			// Text that is not a JSON object returns here and leaves every field as it was.
			js = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		userid = js.optString("userid");
		cpBill = js.optString("cpBill");
		productId = js.optString("productId");
		productName = js.optString("productName");
		productDesc = js.optString("productDesc");
		serverId = js.optString("serverId");
		serverName = js.optString("serverName");
		roleId = js.optString("roleId");
		roleName = js.optString("roleName");
		roleLevel = js.optInt("roleLevel");
		// price travels as a double: 0.1f is written widened as about 0.10000000149, and the cast
		// back gives 0.1f again.
		price = (float) js.optDouble("price", 0);
		extension = js.optString("extension");
		orderID = js.optString("orderID");
		vip = js.optString("vip", "0");
		payType = js.optString("payType");
		retryCount = js.optInt("retryCount");
		createTime = js.optLong("createTime");
	}

	@Override
	public String toString() {
		return toJsonString();
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getCpBill() {
		return cpBill;
	}

	public void setCpBill(String cpBill) {
		this.cpBill = cpBill;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getVip() {
		return vip;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public long getCreateTime() {
		return createTime;
	}
}
