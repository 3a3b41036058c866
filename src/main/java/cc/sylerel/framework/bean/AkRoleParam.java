/*
 * Plain holder of one role; AkSDK keeps the latest instance per event in AkSDKConfig, and
 * AKStatistics reads its roleId.
 */
package cc.sylerel.framework.bean;

/** A game role as the game reports it on create, enter and level-up. */
public class AkRoleParam {
	/**
	 * No field has a default: strings stay null and roleLevel stays 0 until set.
	 */
	private String roleId;
	private String roleName;
	private int roleLevel;
	private String serverId;
	private String serverName;
	/**
	 * Both times are kept as the strings the game passes; nothing here checks their format.
	 */
	private String roleCreateTime;
	private String roleLevelTime;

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

	public String getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public void setRoleLevelTime(String roleLevelTime) {
		this.roleLevelTime = roleLevelTime;
	}
}
