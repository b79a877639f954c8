/*
 * Receives each BI post's outcome, with the event name prefixed to the message.
 */
package com.welrivel.os.qx_os_sdk.statistics;

public interface BIfDataReportingListener {
    void success(String msg);

    void fail(String msg);
}
