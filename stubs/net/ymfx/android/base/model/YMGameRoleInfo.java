/*
 * Stand-in for the channel SDK's role info, with fluent setters.
 */
package net.ymfx.android.base.model;

public class YMGameRoleInfo {
    private String roleId, roleName, roleLevel, svrid, svrName, partName, vip, extJson;
    private int balance;
    private long roleCTime;

    public YMGameRoleInfo setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public YMGameRoleInfo setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public YMGameRoleInfo setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public YMGameRoleInfo setBalance(int balance) {
        this.balance = balance;
        return this;
    }

    public YMGameRoleInfo setSvrid(String svrid) {
        this.svrid = svrid;
        return this;
    }

    public YMGameRoleInfo setSvrName(String svrName) {
        this.svrName = svrName;
        return this;
    }

    public YMGameRoleInfo setPartName(String partName) {
        this.partName = partName;
        return this;
    }

    public YMGameRoleInfo setVIP(String vip) {
        this.vip = vip;
        return this;
    }

    public YMGameRoleInfo setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
        return this;
    }

    public YMGameRoleInfo setExtJson(String extJson) {
        this.extJson = extJson;
        return this;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    @Override
    public String toString() {
        return "roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", svrid=" + svrid
                + ", svrName=" + svrName + ", partName=" + partName + ", vip=" + vip + ", balance=" + balance
                + ", roleCTime=" + roleCTime + ", extJson=" + extJson;
    }
}
