/*
 * A plain, mutable holder of four strings that getQuestionnaireUrl takes and NafCommonSdkImpl
 * passes to the channel module unchanged. Every field stays null until its setter runs, and no
 * setter checks its value.
 */
package com.welrivel.os.qx_os_base_sdk.common.bean;

/**
 * 拼问卷 URL 所需的玩家信息
 */
public class QuestionnaireBean {
    private String userId;
    private String key;
    private String roleId;
    private String serverId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
