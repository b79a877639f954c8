/*
 * Builds, shows and returns dialogs on an Activity, so the caller gets a dialog that is already
 * visible and dismisses it itself.
 */
package com.welrivel.os.qx_os_sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.welrivel.os.qx_os_base_sdk.common.ui.TipsDialog;

public class DialogHelper {

    /**
     * Shows a tips dialog that Back cannot close: the user must take one of its two actions.
     */
    public static TipsDialog showTipsOnlyNoClose(Activity activity, String title, String content, String actionText, String cancelText) {
        TipsDialog dialog = new TipsDialog(activity, false, true);
        dialog.setTitleText(title);
        dialog.setContentText(content);
        dialog.setActionText(actionText);
        dialog.setCancelText(cancelText);
        dialog.show();
        return dialog;
    }

    public static Dialog showProgress(Activity activity, String text, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(text);
        // With cancelable false, Back and taps outside leave the progress dialog up until the
        // caller dismisses the returned Dialog.
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
