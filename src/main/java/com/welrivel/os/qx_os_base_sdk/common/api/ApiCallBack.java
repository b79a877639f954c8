package com.welrivel.os.qx_os_base_sdk.common.api;

/**
 * ApiClient 请求结果，在主线程回调
 */
public interface ApiCallBack<T> {
    /**
     * @param msg      服务器返回的 msg
     * @param response 服务器返回的 data，按请求的类型解析
     */
    void onSuccess(String msg, T response);

    void onFail(String msg);
}
