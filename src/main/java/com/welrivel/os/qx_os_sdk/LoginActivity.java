/*
 * Hosts one login view at a time inside a frame built in code and reports how the screen ended.
 * launch saves the game's callback in a static field before starting the activity. finish passes
 * the session's old id only when the service reports a login and a session exists, and a failure
 * otherwise. Hosted views talk back through onClick, which swaps views by tag.
 */
package com.welrivel.os.qx_os_sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.welrivel.os.qx_os_base_sdk.common.utils.misc.LanguageUtils;
import com.welrivel.os.qx_os_sdk.api.LoginCallBack;
import com.welrivel.os.qx_os_sdk.ui.stackview.BaseStackView;
import com.welrivel.os.qx_os_sdk.ui.stackview.login.LoginContract;
import com.welrivel.os.qx_os_sdk.ui.stackview.login.view.AutoLoginView;
import com.welrivel.os.qx_os_sdk.ui.stackview.login.view.AutoRegistLoginView;

/**
 * 登录界面：有保存的账号时自动登录，否则自动注册一个新账号。关闭时把登录结果交给 LoginCallBack
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    /**
     * Static, so it survives from launch into the new activity instance; a second launch before
     * finish replaces the earlier callback, which then never gets an answer.
     */
    private static LoginCallBack callBack;
    private FrameLayout container;
    private BaseStackView stackView;

    public static void launch(Activity activity, LoginCallBack callBack) {
        LoginActivity.callBack = callBack;
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LanguageUtils.refreshLanguage(this);
        container = new FrameLayout(this);
        setContentView(container);
        if (WelrivelService.mSession != null) {
            showView(new AutoLoginView(this, this));
        } else {
            showView(new AutoRegistLoginView(this));
        }
    }

    /**
     * Keeps the view so onClick can call its contract methods. The frame is cleared first so only
     * one view is shown at a time.
     */
    private void showView(BaseStackView view) {
        stackView = view;
        container.removeAllViews();
        container.addView(view.getContentView());
    }

    /**
     * Tag 1 is the switch-account link: the auto-login view ends its session and answers with
     * tag 11, which opens the register view.
     */
    @Override
    public void onClick(View v) {
        // Comparing through Integer.valueOf(1).equals means a null or non-Integer tag matches
        // neither branch and is ignored.
        if (Integer.valueOf(1).equals(v.getTag())) {
            ((LoginContract.LoginView) stackView).switchAccount();
        } else if (Integer.valueOf(11).equals(v.getTag())) {
            showView(new AutoRegistLoginView(this));
        }
    }

    /**
     * Empties the screen so that only a dialog over it is left.
     */
    public void replaceEmptyView() {
        container.removeAllViews();
    }

    @Override
    public void finish() {
        if (callBack != null) {
            // The field is cleared before the callback runs, so a second finish, even one started
            // from inside the callback, reports nothing.
            LoginCallBack result = callBack;
            callBack = null;
            if (WelrivelService.isLogin && WelrivelService.mSession != null) {
                result.onSuccess(WelrivelService.mSession.oldId);
            } else {
                result.onFailed("login closed without an account");
            }
        }
        super.finish();
    }
}
