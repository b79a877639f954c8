/*
 * Called only on the dialog's confirm action; cancelling calls nothing.
 */
package com.welrivel.os.qx_os_sdk.api;

public interface ExitCallBack {
    /**
     * 玩家确认退出游戏
     */
    void onExit();
}
