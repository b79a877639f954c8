/*
 * Answer of isSupportQuestionnaire: onSuccess gives the flag, onFail a message.
 */
package com.welrivel.os.qx_os_base_sdk.common.bean;

/**
 * 问卷状态的查询结果
 */
public interface IsSupportQuestionnaireListener {
    void onSuccess(boolean isSupport);

    void onFail(String msg);
}
