/*
 * Immutable record of one game role and its server, every value held as a string, including the
 * level. CustomerServiceActivity shows the name with its id and the server name with its id. The
 * feedback form sends the role id and the server id.
 */
package com.welrivel.os.qx_os_sdk.entry;

/**
 * 游戏角色信息
 */
public class RoleData {
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String serverId;
    private final String serverName;

    public RoleData(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.serverName = serverName;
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

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
