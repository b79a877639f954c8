/*
 * Sets up the ironSource SDK in two steps and forwards activity pause and resume to it. init reads
 * the app key from the manifest meta-data and registers this shared instance for activity
 * callbacks from the platform lifecycle. initAd, called later with an activity, sets the user id
 * and starts the SDK, but does nothing while the key is null. Once registered, each onPause and
 * onResume is passed to IronSource, and the other callbacks are empty.
 */
package com.welrivel.os.qx_os_sdk.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.ironsource.mediationsdk.IronSource;
import com.welrivel.os.qx_os_base_sdk.common.utils.log.FloggerPlus;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.ManifestUtil;
import com.welrivel.os.qx_os_base_sdk.shell.callback.IActivityCallback;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafPlatformLifecycle;
import com.welrivel.os.qx_os_sdk.util.Logger;

public class InitIronsc implements IActivityCallback{
    private static InitIronsc ins;
    private String appKey;
    public static InitIronsc getIns() {
        if(ins == null){
            ins = new InitIronsc();
        }
        return ins;
    }

    public void init(Application app) {
        // Whatever getMetaString returns is kept, and a null value makes initAd return early
        // without starting the SDK.
        appKey = ManifestUtil.getMetaString(app,"appIronsrc.sdk.key");
        // Registration is skipped when the lifecycle has no callback registry, and then pause and
        // resume never reach IronSource.
        if (NafPlatformLifecycle.getInstance().getActivityCallBacks() != null) {
            NafPlatformLifecycle.getInstance().getActivityCallBacks().addActivityCallBack(this);
        }
    }

    public void initAd(Activity activity) {
        if (appKey == null) {
            FloggerPlus.i("appKey值为空");
            return;
        }
        // The advertiser id becomes the user id and is set before IronSource.init runs.
        IronSource.setUserId(IronSource.getAdvertiserId(activity));
        IronSource.init(activity,appKey);
        IronSource.getAdvertiserId(activity);
        FloggerPlus.i("初始化.......initIronsrc: ");
    }


    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {
        Logger.d(" InitIronsc onPause");
        IronSource.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Logger.d("InitIronsc onResume");
        IronSource.onResume(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}
