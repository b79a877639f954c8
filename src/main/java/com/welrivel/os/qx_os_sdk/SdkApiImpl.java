/*
 * Carries out the channel SDK's calls on the account state held in WelrivelService's static
 * fields. init checks the game id and loads the saved account. The login views wrap the caller's
 * LoginCallBack so the global Common3KCallBack also hears each result. Release ends the session.
 * The class also owns at most one float button: createFloatView only records the gravity, and
 * controlFlowView builds, places or removes the button with it, so the gravity must be set before
 * the button is shown. Role data and the global listener are only stored here for other code to
 * read.
 */
package com.welrivel.os.qx_os_sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.welrivel.os.qx_os_base_sdk.common.ui.DialogUtils;
import com.welrivel.os.qx_os_base_sdk.common.ui.TipsDialog;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.LanguageUtils;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.ResUtils;
import com.welrivel.os.qx_os_sdk.api.Common3KCallBack;
import com.welrivel.os.qx_os_sdk.api.ExitCallBack;
import com.welrivel.os.qx_os_sdk.api.InitCallBack;
import com.welrivel.os.qx_os_sdk.api.LoginCallBack;
import com.welrivel.os.qx_os_sdk.entry.QianxiinitInfo;
import com.welrivel.os.qx_os_sdk.entry.RoleForCommunity;
import com.welrivel.os.qx_os_sdk.entry.RoleForCustomerService;
import com.welrivel.os.qx_os_sdk.util.Logger;

/**
 * 渠道SDK的实现，只由 SdkCenterManger 调用
 */
public class SdkApiImpl {
    /**
     * The default places the button at the start edge, vertically centred. createFloatView
     * replaces this value wholly, and controlFlowView reads it each time it builds a button.
     */
    private int floatGravity = Gravity.START | Gravity.CENTER_VERTICAL;
    /**
     * The button now on screen, or null. It is kept so a later show, hide or release can take it
     * off its parent.
     */
    private View floatView;

    /**
     * Init needs the game id from the manifest; without it the SDK cannot reach its server and
     * init fails.
     */
    public void init(Activity context, QianxiinitInfo info, InitCallBack callback) {
        // A game id that is null, empty or "0" is rejected before any other work, so on failure
        // the language and the saved account are left untouched.
        if (TextUtils.isEmpty(info.getGameId()) || "0".equals(info.getGameId())) {
            callback.onFailed("ks_game_id is missing from the manifest");
            return;
        }
        LanguageUtils.refreshLanguage(context);
        // Loads any saved account into WelrivelService.mSession; with none saved, the session
        // keeps its current value.
        WelrivelService.autoLoadUser(context);
        callback.onSuccess("init success, game " + info.getGameId());
    }

    public void showloginView(Activity context, final LoginCallBack callback) {
        // Reloads the saved account so mSession holds the stored one when the login flow starts.
        WelrivelService.autoLoadUser(context);
        // On both success and failure, the wrapper tells the caller's callback first and the
        // global listener second.
        LoginActivity.launch(context, new LoginCallBack() {
            @Override
            public void onSuccess(String uid) {
                callback.onSuccess(uid);
                // The global listener is optional, and a null one is skipped.
                if (WelrivelService.common3KCallBack != null) {
                    WelrivelService.common3KCallBack.onLoginSuccess(uid);
                }
            }

            @Override
            public void onFailed(String msg) {
                callback.onFailed(msg);
                if (WelrivelService.common3KCallBack != null) {
                    WelrivelService.common3KCallBack.onLoginFailed(msg);
                }
            }
        });
    }

    /**
     * Ends the current login and runs the login flow again, which logs in with the saved account.
     */
    public void showReLoginView(Activity context, LoginCallBack callback) {
        // Clearing the flag makes the flow start as logged out. mSession stays, and showloginView
        // reloads the saved account anyway.
        WelrivelService.isLogin = false;
        showloginView(context, callback);
    }

    /**
     * Releases what the SDK holds: the session, the float view and the wait dialog.
     */
    public void DoRelease(Context context) {
        WelrivelService.isLogin = false;
        WelrivelService.mSession = null;
        // Takes the button off its parent and drops the reference, so a later controlFlowView
        // starts fresh.
        removeFloatView();
        DialogUtils.Ins().closeDialog();
    }

    public void setDebuggable(boolean debuggable) {
        Logger.setDebuggable(debuggable);
    }

    public void showExitView(Activity context, final ExitCallBack callback) {
        // Only the confirm action is wired, so cancelling the dialog calls nothing on the
        // callback.
        TipsDialog dialog = new TipsDialog(context, true, true);
        dialog.setTitleText(text(context, "ks_base_GameNotice"));
        dialog.setContentText(text(context, "ks_ExitGame"));
        dialog.setActionText(text(context, "ks_base_Confirm"));
        dialog.setCancelText(text(context, "ks_base_ContinueGaming"));
        dialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
            @Override
            public void onConfirm() {
                callback.onExit();
            }
        });
        dialog.show();
    }

    private String text(Context context, String name) {
        // Finds the string resource id by its name through ResUtils, then reads the text from the
        // context's current resources.
        return context.getResources().getString(ResUtils.getInstance().getStringResByName(name));
    }

    /**
     * @param gravity Gravity flags, combined, for where the float button sits
     */
    public void createFloatView(int[] gravity) {
        // Starts from zero and ORs every flag in, so an empty array gives gravity 0; for example
        // {Gravity.END, Gravity.BOTTOM} yields END | BOTTOM. The new gravity takes effect the next
        // time controlFlowView shows the button.
        floatGravity = 0;
        for (int g : gravity) {
            floatGravity |= g;
        }
    }

    /**
     * Shows the float button over the activity's content, or removes it. A tap opens the account
     * centre.
     */
    public void controlFlowView(final Activity context, boolean isShow) {
        // The old button is always cleared first, so at most one is on screen and a hide request
        // ends here.
        removeFloatView();
        if (!isShow) {
            return;
        }
        Button button = new Button(context);
        button.setText(text(context, "ks_FloatAccount"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap goes through the SdkCenterManger singleton, not through this instance.
                SdkCenterManger.getInstance().showPersonView(context);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, floatGravity);
        // addContentView adds the button on top of the activity's existing content, so it floats
        // over the game view at the recorded gravity.
        context.addContentView(button, params);
        floatView = button;
    }

    private void removeFloatView() {
        // A view that is not attached to a parent is just dropped.
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        floatView = null;
    }

    public void saveCustomerServiceUserdata(Activity context, RoleForCustomerService role) {
        // This is only stored; CustomerServiceActivity reads it for its info text and its feedback
        // form.
        WelrivelService.roleForCustomerService = role;
    }

    public void saveWsqUserdata(Activity context, RoleForCommunity role) {
        WelrivelService.roleForCommunity = role;
    }

    public void clearUserdata(Activity context) {
        // Wipes the saved account and the session but leaves isLogin unchanged.
        WelrivelService.clearUser(context);
    }

    public void setCommon3KSdkCallBack(Common3KCallBack callBack) {
        WelrivelService.common3KCallBack = callBack;
    }
}
