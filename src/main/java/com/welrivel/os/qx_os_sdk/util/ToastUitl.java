/*
 * Shows the message as a short toast on the given Context.
 */
package com.welrivel.os.qx_os_sdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUitl {
    public static void ToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
