/*
 * Stand-in for the channel SDK's pay request, with fluent setters.
 */
package net.ymfx.android.base.model;

public class YMPayInfo {
    private int total, count;
    private String itemName, callBackInfo, desc;
    private YMGameRoleInfo roleInfo;

    public YMPayInfo setTotal(int total) {
        this.total = total;
        return this;
    }

    public YMPayInfo setItemName(String itemName) {
        this.itemName = itemName;
        return this;
    }

    public YMPayInfo setCount(int count) {
        this.count = count;
        return this;
    }

    public YMPayInfo setYMGameRoleInfo(YMGameRoleInfo roleInfo) {
        this.roleInfo = roleInfo;
        return this;
    }

    public YMPayInfo setCallBackInfo(String callBackInfo) {
        this.callBackInfo = callBackInfo;
        return this;
    }

    public YMPayInfo setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    @Override
    public String toString() {
        return "total=" + total + ", itemName=" + itemName + ", count=" + count + ", callBackInfo=" + callBackInfo
                + ", desc=" + desc + ", role={" + roleInfo + "}";
    }
}
