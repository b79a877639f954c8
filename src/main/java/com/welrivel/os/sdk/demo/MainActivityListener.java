/*
 * Receives the SDK's callbacks and mirrors each outcome into the shared MainActivity by setting
 * its initSuc and islogin flags, logging a message through show, and calling handlerSetPer with
 * 50, or with 100 after a successful login. A successful init moves on to checkPermission, a
 * successful login passes its reason to handlerLogin, and onExit shuts the whole process down.
 */
package com.welrivel.os.sdk.demo;

import android.os.Bundle;

import com.welrivel.os.qx_os_base_sdk.shell.callback.INafsdkListener;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafCommonSdk;

import java.util.List;

class MainActivityListener implements INafsdkListener {

    /**
     * Every callback reads and writes this one activity's fields, so the listener has to be built
     * with the same activity whose state it updates.
     */
    final MainActivity mainActivity;

    MainActivityListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }


    @Override
    public void initSuc(String reason) {
        mainActivity.initSuc = true;
        mainActivity.show("收到回调初始化成功: "+reason);
        mainActivity.handlerSetPer(50);
        mainActivity.checkPermission();
    }

    @Override
    public void initFailed(String reason) {
        mainActivity.initSuc = false;
        mainActivity.show("收到回调初始化失败: "+reason);
        mainActivity.handlerSetPer(50);
        // Only the failure path re-enables the login button.
        mainActivity.bt_login.setEnabled(true);
    }

    @Override
    public void onLoginSuc(String reason) {
        mainActivity.islogin = true;
        mainActivity.show("收到回调登录成功 " + reason);
        mainActivity.handlerLogin(reason);
        mainActivity.handlerSetPer(100);
    }

    @Override
    public void onLoginFailed(String reason) {
        mainActivity.show("收到回调登录失败 " + reason);
        mainActivity.islogin = false;
        mainActivity.handlerSetPer(50);
    }

    @Override
    public void onLogout(boolean flag) {
        mainActivity.handlerSetPer(50);
        mainActivity.show("收到回调登出 " + flag);
        mainActivity.islogin = false;
        // When the flag is true a new login starts straight away; when it is false the login state
        // is just cleared.
        if (flag) {
            NafCommonSdk.getInstance().nafLogin(mainActivity);
        }
    }

    @Override
    public void onPaySuc(String reason) {
        mainActivity.show("收到回调支付成功:" + reason);
    }

    @Override
    public void onPayFail(String reason) {
        mainActivity.show("收到回调支付失败:" + reason);
    }

    @Override
    public void onExit() {
        mainActivity.show("收到回调退出 onExit");
        // Pending handler messages are removed before finish, and System.exit(0) then ends the
        // process, so nothing left in the queue runs afterwards.
        mainActivity.removeHandlerMessages(mainActivity.handler);
        mainActivity.finish();
        System.exit(0);
    }

    @Override
    public void onResult(int code, String msg) {
        mainActivity.show("收到回调其他 code="+code+" msg="+msg);
    }

    @Override
    public void onPlayInquire(List<Bundle> list) {

    }
}
