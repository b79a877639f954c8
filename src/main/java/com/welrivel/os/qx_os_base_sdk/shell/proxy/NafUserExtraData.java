/*
 * Mutable holder for the player's role and server as the game reports them. All five values are
 * plain strings, level included. QxCommonModule.submitData copies them into a RoleData and saves
 * the record keyed by server id and role id.
 */
package com.welrivel.os.qx_os_base_sdk.shell.proxy;

/**
 * 游戏提交的角色信息
 */
public class NafUserExtraData {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;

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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
}
