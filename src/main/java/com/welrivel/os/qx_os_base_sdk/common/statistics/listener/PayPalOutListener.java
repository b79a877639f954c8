/*
 * Listener for nafGetPayPalOut; success gets a message and a PayPalOutResponse, fail gets only a
 * message.
 */
package com.welrivel.os.qx_os_base_sdk.common.statistics.listener;

import com.welrivel.os.qx_os_base_sdk.common.statistics.response.PayPalOutResponse;

public interface PayPalOutListener {
    void success(String msg, PayPalOutResponse payPalOutResponse);

    void fail(String msg);
}
