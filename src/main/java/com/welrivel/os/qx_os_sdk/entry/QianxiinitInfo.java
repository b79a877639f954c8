/*
 * Immutable pair of game id and package id set at construction; SdkApiImpl.init rejects a null,
 * empty or "0" game id.
 */
package com.welrivel.os.qx_os_sdk.entry;

/**
 * 渠道SDK初始化所需的游戏配置
 */
public class QianxiinitInfo {
    private final String gameId;
    private final String packageId;

    public QianxiinitInfo(String gameId, String packageId) {
        this.gameId = gameId;
        this.packageId = packageId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getPackageId() {
        return packageId;
    }
}
