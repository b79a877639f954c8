/*
 * Immutable pairing of a server-side user id with role data; only the role data is exposed, and it
 * may be null.
 */
package com.welrivel.os.qx_os_sdk.entry;

/**
 * 客服中心展示的角色：游戏服务端的用户id与角色信息
 */
public class RoleForCustomerService {
    private final String serUserId;
    private final RoleData roleData;

    public RoleForCustomerService(String serUserId, RoleData roleData) {
        this.serUserId = serUserId;
        this.roleData = roleData;
    }

    public RoleData getRoleData() {
        return roleData;
    }
}
