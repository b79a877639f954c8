package com.welrivel.os.qx_os_base_sdk.shell.module;

/**
 * 模块标记接口，每种模块以 MODULE_TYPE 区分
 */
public interface IModule {
}
