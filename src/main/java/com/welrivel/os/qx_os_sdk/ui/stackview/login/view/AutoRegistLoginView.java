/*
 * Registers a new account automatically. On construction the view starts a loading animation,
 * makes a random user name and password, and passes them to the login presenter's autoRegister.
 * The presenter answers through the LoginView callbacks: registerSuccess shows a toast and
 * finishes the activity. retryRegister shows an error dialog where retry registers again with
 * fresh random credentials, and the other action opens customer service. The login-related
 * callbacks are empty because this view only handles registration.
 */
package com.welrivel.os.qx_os_sdk.ui.stackview.login.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.welrivel.os.qx_os_sdk.customer_service.CustomerServiceActivity;
import com.welrivel.os.qx_os_base_sdk.common.ui.TipsDialog;
import com.welrivel.os.qx_os_sdk.ui.stackview.BaseStackView;
import com.welrivel.os.qx_os_sdk.ui.stackview.login.LoginContract;
import com.welrivel.os.qx_os_sdk.ui.stackview.login.presenter.LoginPresenterImpl;
import com.welrivel.os.qx_os_sdk.util.DialogHelper;
import com.welrivel.os.qx_os_sdk.util.ResIdManger;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.ResUtils;
import com.welrivel.os.qx_os_sdk.util.ToastUitl;
import com.welrivel.os.qx_os_sdk.util.Utils;

public class AutoRegistLoginView extends BaseStackView implements LoginContract.LoginView {

    private LoginContract.LoginPresenter presenter;
    private Activity mContext;
    private Dialog progressDialog;

    public AutoRegistLoginView(Activity context) {
        super(context, "welrivel_regist_login_auto");
        this.mContext = context;
        // The presenter must exist before registerAuto runs, so this assignment has to stay ahead
        // of the registerAuto call below.
        presenter = new LoginPresenterImpl(this);
        initView(context);
        // Registration starts straight from the constructor, with no delay.
        registerAuto();
    }

    private void initView(Activity context){
        ImageView loading = contentView.findViewById(ResIdManger.getResId(context, "id", "welrivel_loading_img"));
        AnimationDrawable animationDrawable = (AnimationDrawable) loading.getDrawable();
        animationDrawable.start();
    }

    private void registerAuto() {
        // Name and password come from two separate calls, so each is generated on its own. Every
        // call to registerAuto makes a new pair, so a retry never reuses the pair that failed.
        String userName = Utils.getRandomUserNameOrPassword();
        String password = Utils.getRandomUserNameOrPassword();
        presenter.autoRegister(userName,password);
    }

    /**
     * Left empty because this view reacts only to the registration results.
     */
    @Override
    public void loginSuccess() {

    }

    @Override
    public void retryLogin(String text) {

    }

    @Override
    public void switchAccount() {

    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void registerSuccess() {
        setProgressDialog(false);
        String msg = mContext.getResources().getString(ResUtils.getInstance().getStringResByName("ks_AccountRegisterSuccess"));
        ToastUitl.ToastMessage(mContext, msg);
        mContext.finish();
    }


    @Override
    public void retryRegister(String text) {
        setProgressDialog(false);

        String txt = "";
        // The message falls back in order: the caller's text if not empty, then the
        // ks_unknown_error resource, then the literal "Unknown Error" if the resource lookup
        // throws.
        if (TextUtils.isEmpty(text)) {
            try {
                txt = mContext.getResources().getString(ResUtils.getInstance().getStringResByName("ks_unknown_error"));
            } catch (Exception e) {
                txt = "Unknown Error";
            }
        } else {
            txt = text;
        }

        // This English default stays if the ks_retry lookup below throws, because the catch leaves
        // retryText unchanged.
        String retryText = "Retry";

        try {
            retryText = mContext.getResources().getString(ResUtils.getInstance().getStringResByName("ks_retry"));
        } catch (Exception e) {
        }

        TipsDialog tipsDialog = DialogHelper.showTipsOnlyNoClose(
                mContext,
                "Error",
                txt,retryText,
                "Question?");

        tipsDialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
            @Override
            public void onConfirm() {
                // Retry generates brand-new random credentials and then requests the progress
                // dialog.
                registerAuto();
                setProgressDialog(true);
            }
        });

        tipsDialog.setOnCancelListener(new TipsDialog.TipsCancelListener() {
            @Override
            public void onCancel() {
                // The other action sends the user to customer service and closes this activity
                // without registering.
                CustomerServiceActivity.launch(mContext);
                mContext.finish();
            }
        });
    }

    /**
     * The dialog is created on the first show request, kept in the field and shown again on each
     * later one. Hiding dismisses it only when it is currently showing.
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
}
