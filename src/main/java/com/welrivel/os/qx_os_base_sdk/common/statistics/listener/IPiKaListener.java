/*
 * Listener for nafQueryPika; success gets a message and a PiKaResponse, fail gets only a message.
 */
package com.welrivel.os.qx_os_base_sdk.common.statistics.listener;

import com.welrivel.os.qx_os_base_sdk.common.statistics.response.PiKaResponse;

public interface IPiKaListener {
    void success(String msg, PiKaResponse piKaResponse);

    void fail(String msg);
}
