/*
 * Connects the game to Huawei Mobile Services: it registers the application, runs the game init
 * with its anti-addiction and privacy check, and signs the player in with a Huawei ID. A lazily
 * created singleton keeps the activity passed to initActivity. initApplication takes the
 * Application, and initActivity then starts antiAddiction and login in that order. login tries
 * silent sign-in and, on an ApiException, falls back to signInNewWay, which opens the sign-in
 * screen with request code SIGN_IN_INTENT; the result returns to that activity's onActivityResult.
 * A successful silent sign-in is not acted on here.
 */
package com.welrivel.os.qx_os_sdk.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.welrivel.os.qx_os_base_sdk.common.utils.log.FloggerPlus;

public class HuaWeiChannel {

    private static HuaWeiChannel ins;

    /**
     * Creates the instance on the first call; every later caller shares it and the activity it
     * holds.
     */
    public static HuaWeiChannel getIns() {
        if (ins == null) {
            ins = new HuaWeiChannel();
        }
        return ins;
    }

    /**
     * Null until initActivity runs; login and signInNewWay dereference it.
     */
    private Activity activity;

    public void initApplication(Application application) {
        HuaweiMobileServicesUtil.setApplication(application);
    }

    /**
     * Keeps the game activity for the sign-in calls, then starts the anti-addiction check and the
     * sign-in.
     */
    public void initActivity(Activity activity) {
        this.activity = activity;
        antiAddiction(activity);
        login();
    }

    private void antiAddiction(Activity activity) {
        // The game's default auth parameters are used for the init call.
        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient appsClient = JosApps.getJosAppsClient(activity);
        // Gives the HMS resource loader the activity as its context before the init starts.
        ResourceLoaderUtil.setmContext(activity);
        appsClient.init(new AppParams(authParams, new AntiAddictionCallback() {
            @Override
            public void onExit() {

            }
        }))
                .addOnSuccessListener(aVoid -> FloggerPlus.i("华为初始化成功进入游戏！"))
                .addOnFailureListener(e -> {
                    // Failures that are not ApiException, and any other status code, are ignored
                    // after this check.
                    if (e instanceof ApiException) {
                        ApiException apiException = (ApiException) e;
                        int statusCode = apiException.getStatusCode();
                        // 7401: user did not agree to the privacy policy
                        if (statusCode == 7401) {
                            FloggerPlus.i("未同意隐私政策退出游戏！");
                            int pid = android.os.Process.myPid();
                            // Ends the game's own process at once, without going through the
                            // activity lifecycle.
                            android.os.Process.killProcess(pid);
                        }
                    }
                });
    }

    /**
     * Tries silent sign-in first. It uses the activity field, which initActivity sets before it
     * calls this.
     */
    private void login() {
        Task<AuthAccount> task = AccountAuthManager.getService(activity, getHuaweiIdParams()).silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount account) {
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Silent sign-in failed: fall back to the interactive sign-in
                if (e instanceof ApiException) {
                    signInNewWay();
                }
            }
        });
    }

    /**
     * 登录
     */
    public void signInNewWay() {
        // Public, so it can also be called directly, but only after initActivity has set activity.
        AccountAuthService service = AccountAuthManager.getService(activity, getHuaweiIdParams());
        Intent intent = service.getSignInIntent();
        activity.startActivityForResult(intent, SIGN_IN_INTENT);
    }

    /**
     * The request code for the sign-in screen; the activity's onActivityResult must match it to
     * pick out the sign-in result.
     */
    private final int SIGN_IN_INTENT = 3000;

    /**
     * Builds a new set of the game's default Huawei ID parameters on each call; login and
     * signInNewWay both use it.
     */
    public AccountAuthParams getHuaweiIdParams() {
        AccountAuthParamsHelper authParamsHelper = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
        return authParamsHelper.createParams();
    }
}
