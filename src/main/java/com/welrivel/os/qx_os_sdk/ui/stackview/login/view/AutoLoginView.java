/*
 * Runs the auto-login screen for a saved session. It shows the saved user name and a loading
 * animation, then two seconds after construction asks the login presenter to log in with the
 * session's saved name and password. The presenter reports back through the LoginView callbacks.
 * On success the view shows a toast and finishes the activity. On failure it shows a dialog
 * offering retry or customer service. switchAccount clears the shared session and forwards a click
 * tagged 11 to the caller's listener.
 */
package com.welrivel.os.qx_os_sdk.ui.stackview.login.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrivel.os.qx_os_base_sdk.common.utils.misc.ManifestUtil;
import com.welrivel.os.qx_os_sdk.LoginActivity;
import com.welrivel.os.qx_os_sdk.WelrivelService;
import com.welrivel.os.qx_os_sdk.SdkCenterManger;
import com.welrivel.os.qx_os_sdk.customer_service.CustomerServiceActivity;
import com.welrivel.os.qx_os_base_sdk.common.ui.TipsDialog;
import com.welrivel.os.qx_os_sdk.ui.stackview.BaseStackView;
import com.welrivel.os.qx_os_sdk.ui.stackview.login.LoginContract;
import com.welrivel.os.qx_os_sdk.ui.stackview.login.presenter.LoginPresenterImpl;
import com.welrivel.os.qx_os_sdk.util.DialogHelper;
import com.welrivel.os.qx_os_sdk.util.ResIdManger;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.ResUtils;
import com.welrivel.os.qx_os_sdk.util.ToastUitl;

public class AutoLoginView extends BaseStackView implements LoginContract.LoginView {

    private LoginContract.LoginPresenter presenter;
    private Dialog progressDialog;

    // set once the account is switched; stops the auto login
    private boolean isSwitched;

    private Activity mContext;
    private   View.OnClickListener listener;
    /**
     * The same listener gets the switch-account link click (tag 1) and the click with tag 11 that
     * switchAccount sends, so the tag is the only way to tell them apart.
     */
    public AutoLoginView(Activity context,  View.OnClickListener  listener) {
        super(context, "welrivel_login_auto");

        this.listener=listener;
        this.mContext=context;
        initView(listener);
            // The presenter is created after initView but before the delayed task runs, because
            // that task calls autoLogin, which uses it.
            presenter = new LoginPresenterImpl(this);
             // The task is posted on contentView, so it runs on the UI thread. If switchAccount
             // has already set isSwitched by the time it fires, autoLogin does nothing.
             contentView.postDelayed(new Runnable() {
                 @Override
                 public void run() {
                     autoLogin();
                 }
             },2000);
    }

    private void initView( View.OnClickListener listener){
        TextView autoUserName = contentView.findViewById(ResIdManger.getResId(mContext, "id", "welrivel_login_auto_username"));
        if(WelrivelService.mSession != null){
            String username =  WelrivelService.mSession.userName;
            // Names longer than 12 characters are cut to their first 12 plus "...", so a
            // 15-character name shows 12 characters and the dots. A name of exactly 12 is shown as
            // it is.
            if(WelrivelService.mSession.userName.length()>12){ username=WelrivelService.mSession.userName.substring(0,12)+"...";}
            autoUserName.setText(username);
        }

        ImageView loading = contentView.findViewById(ResIdManger.getResId(mContext, "id", "welrivel_loading_img"));
        // The cast needs the loading image's drawable to be an AnimationDrawable. The animation is
        // started here so the spinner runs for the whole wait.
        AnimationDrawable animationDrawable = (AnimationDrawable) loading.getDrawable();
        animationDrawable.start();

        TextView switchAccount = contentView.findViewById(ResIdManger.getResId(mContext, "id", "welrivel_login_auto_change_account"));
        switchAccount.setTag(1);
        switchAccount.setOnClickListener(listener);

        // ks_game_type 0 hides the welrivel_fb layout, any other value shows it
        if (!TextUtils.isEmpty(String.valueOf(ManifestUtil.getMetaInt(SdkCenterManger.getInstance().getApplication(), "ks_game_type")))) {
            RelativeLayout fbView = contentView.findViewById(ResIdManger.getResId(mContext, "id", "welrivel_fb"));
            if (ManifestUtil.getMetaInt(SdkCenterManger.getInstance().getApplication(), "ks_game_type") == 0) {
                if (fbView != null) {
                    fbView.setVisibility(View.GONE);
                }
            } else {
                if (fbView != null) {
                    fbView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * This reads the saved name and password with no null check. switchAccount sets the session to
     * null only after setting isSwitched, so this call is skipped from then on.
     */
    public void autoLogin(){
        if(!isSwitched){
            presenter.autoLogin(WelrivelService.mSession.userName,WelrivelService.mSession.password);
        }
    }

    @Override
    public void loginSuccess() {
        setProgressDialog(false);
        String msg = mContext.getResources().getString(ResUtils.getInstance().getStringResByName("ks_AutoLoginSuccess"));
        ToastUitl.ToastMessage(mContext, msg);
        mContext.finish();
    }

    @Override
    public void retryLogin(String text) {
        setProgressDialog(false);

        String txt = "";
        if (TextUtils.isEmpty(text)) {
            // A null or empty message falls back to the localized ks_unknown_error string.
            txt = mContext.getResources().getString(ResUtils.getInstance().getStringResByName("ks_unknown_error"));
        } else {
            txt = text;
        }

        String retryText = mContext.getResources().getString(ResUtils.getInstance().getStringResByName("ks_retry"));


        // The dialog has no close control, so the user must either retry or take the "Question?"
        // action.
        TipsDialog tipsDialog = DialogHelper.showTipsOnlyNoClose(
                mContext,
                "Error",
                txt,retryText,
                "Question?");

        tipsDialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
            @Override
            public void onConfirm() {
                // Retry starts a new login attempt and then asks for the progress dialog to show
                // while it runs.
                autoLogin();
                setProgressDialog(true);
            }
        });

        tipsDialog.setOnCancelListener(new TipsDialog.TipsCancelListener() {
            @Override
            public void onCancel() {
                // The other action sends the user to customer service and closes this activity.
                CustomerServiceActivity.launch(mContext);
                mContext.finish();
            }
        });
        ((LoginActivity) mContext).replaceEmptyView();
    }

    @Override
    public void switchAccount() {
        setProgressDialog(false);
        // The flag is set before the session is cleared, so a pending or retried autoLogin can no
        // longer reach the cleared session.
        isSwitched = true;
        WelrivelService.isLogin=false;
        WelrivelService.mSession=null;
        WelrivelService.autoLoadUser(mContext);
        // A throwaway View with tag 11 sends the switch event through the caller's click listener.
        // performClick calls onClick right away, inside this method.
        View view=new View(mContext);
        view.setTag(11);
        view.setOnClickListener(listener);
        view.performClick();
    }


    /**
     * The dialog is created on the first show request, kept in the field and shown again on each
     * later one. Hiding dismisses it only when it is showing, so hiding when there is none does
     * nothing.
     */
    private void setProgressDialog(boolean show) {
        if (show) {
                if(progressDialog==null){
                    progressDialog = DialogHelper.showProgress(mContext, "", false);
                }
                progressDialog.show();
        } else {
                if(progressDialog!=null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
        }
    }

    /**
     * Registration callbacks are left empty because this view only performs login.
     */
    @Override
    public void registerSuccess() {

    }
    @Override
    public void retryRegister(String text) {

    }

    @Override
    public Context getContext() {
        return mContext;
    }
}
