/* Stand-in for Huawei HMS JOS: anti-addiction exit callback (the stand-in never calls it). */
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
