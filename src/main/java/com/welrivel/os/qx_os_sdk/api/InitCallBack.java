/*
 * Reports whether init succeeded, with a message either way.
 */
package com.welrivel.os.qx_os_sdk.api;

public interface InitCallBack {
    void onSuccess(String msg);

    void onFailed(String msg);
}
