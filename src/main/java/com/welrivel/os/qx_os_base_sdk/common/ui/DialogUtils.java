/*
 * Keeps a single progress dialog in a lazily created instance; show replaces any open dialog, and
 * closeDialog removes it. Both touch views, so they belong on the UI thread.
 */
package com.welrivel.os.qx_os_base_sdk.common.ui;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 全局唯一的等待对话框：show 打开（先关闭上一个），closeDialog 关闭
 */
public class DialogUtils {
    private static DialogUtils ins;
    private ProgressDialog dialog;

    public static synchronized DialogUtils Ins() {
        if (ins == null) {
            ins = new DialogUtils();
        }
        return ins;
    }

    public void show(Activity activity, String text) {
        // Dismissing the old dialog first means a second show replaces the first instead of
        // stacking a new one on top.
        closeDialog();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(text);
        // Back cannot close the dialog, so closeDialog is the only way to remove it.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so the next show always
        // starts from a fresh dialog.
        dialog = null;
    }
}
