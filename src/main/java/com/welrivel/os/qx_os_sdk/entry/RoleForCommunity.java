/*
 * Immutable holder for the community user's id, login sign, token, game id and source. Only the
 * token has a getter, so the other values are not readable outside this class.
 */
package com.welrivel.os.qx_os_sdk.entry;

/**
 * 微社区的用户信息，token 由 Md5Utils.getMd5Token 生成
 */
public class RoleForCommunity {
    private final String userId;
    private final String loginSign;
    private final String token;
    private final String gameId;
    private final String source;

    public RoleForCommunity(String userId, String loginSign, String token, String gameId, String source) {
        this.userId = userId;
        this.loginSign = loginSign;
        this.token = token;
        this.gameId = gameId;
        this.source = source;
    }

    public String getToken() {
        return token;
    }
}
