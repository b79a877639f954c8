/*
 * An AlertDialog whose button texts are set through setters and whose clicks go to listener fields
 * that are read at click time, so a listener may be set before or after its button. The cancel
 * button can appear only when showCancel was true at construction, and the confirm button appears
 * once setActionText has run.
 */
package com.welrivel.os.qx_os_base_sdk.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 提示对话框：标题、内容、确认按钮，以及可选的取消按钮
 */
public class TipsDialog extends AlertDialog {
    private final boolean showCancel;
    private TipsActionListener actionListener;
    private TipsCancelListener cancelListener;

    /**
     * @param cancelable whether Back or a touch outside closes the dialog
     * @param showCancel whether the cancel button is shown
     */
    public TipsDialog(Activity activity, boolean cancelable, boolean showCancel) {
        super(activity);
        this.showCancel = showCancel;
        // One flag controls both Back and a touch outside, so they are always on or off together.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setContentText(String content) {
        setMessage(content);
    }

    public void setActionText(String text) {
        // Like any AlertDialog button, it closes the dialog after the click; with no listener set,
        // a click only closes it.
        setButton(DialogInterface.BUTTON_POSITIVE, text, (dialog, which) -> {
            if (actionListener != null) {
                actionListener.onConfirm();
            }
        });
    }

    public void setCancelText(String text) {
        // When showCancel is false the call does nothing, and the text is dropped.
        if (showCancel) {
            setButton(DialogInterface.BUTTON_NEGATIVE, text, (dialog, which) -> {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            });
        }
    }

    public void setOnConfirmListener(TipsActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * This overloads Dialog's own setOnCancelListener and is called only by the negative button,
     * not by Back or a touch outside.
     */
    public void setOnCancelListener(TipsCancelListener listener) {
        this.cancelListener = listener;
    }

    public interface TipsActionListener {
        void onConfirm();
    }

    public interface TipsCancelListener {
        void onCancel();
    }
}
