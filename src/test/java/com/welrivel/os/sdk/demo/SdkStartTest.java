/*
 * Checks the SDK's start through the demo app itself. The application start brings up the ad SDKs
 * and installs the crash handler. MainActivity's init drives the permission tips, denial, the
 * settings screen and the retry after a failed init. Lifecycle forwarding reaches registered
 * callbacks, and the Huawei channel falls back to an interactive sign-in. The language param,
 * channel info and the debug and release switches are covered too. Manifest meta-data and SDK
 * params are changed before startMain so the SDK reads the changed values.
 */
package com.welrivel.os.sdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;

import com.huawei.hms.support.account.StandInSignInActivity;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.AssetUtil;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.PermissionUtils;
import com.welrivel.os.qx_os_base_sdk.shell.callback.IActivityCallback;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafCommonSdk;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafPlatformLifecycle;
import com.welrivel.os.qx_os_sdk.ReleasePro;
import com.welrivel.os.qx_os_sdk.SdkCenterManger;
import com.welrivel.os.qx_os_sdk.WelrivelService;
import com.welrivel.os.qx_os_sdk.util.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * SDK start: application and activity init, lifecycle, permissions, the Huawei channel, language,
 * channel info and switches, all from the demo app's own start.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest extends DemoTest {

    private static boolean logged(String text) {
        // Searches the logs of every tag; String.valueOf turns a null message into "null" so the
        // search cannot fail on it.
        return ShadowLog.getLogs().stream().anyMatch(l -> String.valueOf(l.msg).contains(text));
    }

    @Test
    public void applicationStartInitsAdsAndInstallsTheCrashHandler() {
        // The application has already started; running half a second of posted work lets the ad
        // SDKs finish their init and log.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(logged("AppLovin初始化完成"));
        assertTrue(logged("无配置appIronsrc参数"));

        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        // The handler installed before initPluginInApplication is the one the crash handler must
        // pass the crash on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.set(e));
        SdkCenterManger.getInstance().initPluginInApplication(RuntimeEnvironment.getApplication());
        RuntimeException crash = new RuntimeException("boom");
        // The handler is called directly instead of throwing, so the test thread survives; the
        // crash must be both logged under CrashHandler and handed on.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertTrue(ShadowLog.getLogsForTag("CrashHandler").stream().anyMatch(l -> l.throwable == crash));
        assertSame(crash, handedOn.get());
    }

    @Test
    public void initSuccessReachesMainActivityWhichAsksForPermissions() {
        MainActivity activity = SdkTestSupport.startMain();
        assertTrue(SdkTestSupport.logOf(activity).contains("收到回调初始化成功"));
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tips.isShowing());
        assertTrue(shadowOf(tips).getMessage().toString().contains("1.手机内存存储"));
        // Login stays disabled while the permission tips are open.
        assertFalse(activity.bt_login.isEnabled());

        tips.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button asks for the permissions with the SDK's own request code.
        assertEquals(PermissionUtils.REQUEST_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void permissionDeniedForeverLeadsToTheSettingsScreen() {
        MainActivity activity = SdkTestSupport.startMain();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Simulates a denial that cannot be asked again; the demo logs the denial and enables
        // login anyway.
        activity.onRequestPermissionsResult(PermissionUtils.REQUEST_CODE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(SdkTestSupport.logOf(activity).contains("权限被拒绝"));
        assertTrue(activity.bt_login.isEnabled());

        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult started;
        // Skips other activities started for result, such as the sign-in, until the settings
        // request code turns up.
        do {
            started = shadowOf(activity).getNextStartedActivityForResult();
        } while (started.requestCode != PermissionUtils.SETTING_CALLBACK_CODE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
    }

    @Test
    public void cancellingThePermissionTipsDenies() {
        MainActivity activity = SdkTestSupport.startMain();
        // The negative button denies without any permission being requested.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(SdkTestSupport.logOf(activity).contains("权限被拒绝"));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void grantedPermissionsNeedNoDialog() {
        // Granted before the start, so no tips dialog is needed and login is enabled at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = SdkTestSupport.startMain();
        assertTrue(SdkTestSupport.logOf(activity).contains("权限已授予"));
        assertTrue(activity.bt_login.isEnabled());
    }

    @Test
    public void gameType0RequestsNoPermission() throws Exception {
        // Set before the start; with game type 0 the tips still show, but accepting them requests
        // nothing.
        SdkTestSupport.metaData().putInt("ks_game_type", 0);
        MainActivity activity = SdkTestSupport.startMain();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void initWithoutGameIdFailsAndIsRetriedAfter90Seconds() throws Exception {
        // Without ks_game_id the init fails, yet login is enabled and initSuc stays false.
        SdkTestSupport.metaData().remove("ks_game_id");
        MainActivity activity = SdkTestSupport.startMain();
        assertTrue(SdkTestSupport.logOf(activity).contains("收到回调初始化失败"));
        assertTrue(activity.bt_login.isEnabled());
        assertFalse(activity.initSuc);

        // Putting the id back and running 90 seconds of posted work lets the delayed retry read
        // the meta-data again and succeed.
        SdkTestSupport.metaData().putInt("ks_game_id", 1001);
        ShadowLooper.idleMainLooper(90, TimeUnit.SECONDS);
        assertTrue(activity.initSuc);
        assertTrue(SdkTestSupport.logOf(activity).contains("收到回调初始化成功"));
    }

    @Test
    public void lifecycleCallsReachTheRegisteredCallbacks() {
        List<String> calls = new ArrayList<>();
        // Registered before the activity is built, so start and resume from setup are heard first.
        NafPlatformLifecycle.getInstance().getActivityCallBacks().addActivityCallBack(new IActivityCallback() {
            public void onRestart(Activity a) { calls.add("restart"); }
            public void onStart(Activity a) { calls.add("start"); }
            public void onNewIntent(Activity a, Intent i) { calls.add("newIntent"); }
            public void onStop(Activity a) { calls.add("stop"); }
            public void onDestroy(Activity a) { calls.add("destroy"); }
            public void onPause(Activity a) { calls.add("pause"); }
            public void onResume(Activity a) { calls.add("resume"); }
            public void onActivityResult(Activity a, int rq, int rs, Intent d) { calls.add("result " + rq); }
            public void onBackPressed(Activity a) { calls.add("back"); }
            public void onConfigurationChanged(Activity a, Configuration c) { calls.add("config"); }
            public void onWindowFocusChanged(Activity a, boolean f) { calls.add("focus"); }
            public void onRequestPermissionsResult(Activity a, int rq, String[] p, int[] g) { calls.add("permissions " + rq); }
        });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Hooks are called directly with arbitrary codes (7, 5) to show they are passed through.
        activity.onRequestPermissionsResult(7, new String[0], new int[0]);
        activity.onActivityResult(5, Activity.RESULT_OK, null);
        activity.onRestart();
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        activity.onWindowFocusChanged(true);
        activity.onBackPressed();
        // The expected list has each call once and in call order, so each hook forwards exactly
        // once.
        controller.newIntent(new Intent()).pause().stop().destroy();
        assertEquals("[start, resume, permissions 7, result 5, restart, config, focus, back, newIntent, pause, stop, destroy]",
                calls.toString());
    }

    @Test
    public void huaweiChannelStartsSignInWhenSilentSignInFails() {
        MainActivity activity = SdkTestSupport.startMain();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(logged("华为初始化成功进入游戏"));
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3000, signIn.requestCode);
        assertEquals(StandInSignInActivity.class.getName(), signIn.intent.getComponent().getClassName());
    }

    @Test
    public void ksLanguagePicksTheSdkStrings() {
        // Put in the SDK params before the start, so the tips dialog's title uses the
        // traditional-Chinese strings.
        AssetUtil.getSDKParams().put("ks_language", "zh-Hant");
        SdkTestSupport.startMain();
        assertEquals("遊戲提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void channelInfoAndSwitchesComeFromTheConfiguration() {
        SdkTestSupport.startMain();
        NafCommonSdk sdk = NafCommonSdk.getInstance();
        // Each value is read from the channel configuration.
        assertEquals(7, sdk.getChannelId());
        assertEquals("huawei", sdk.getChannelName());
        assertEquals("1.0.0", sdk.getChannelVersion());
        assertEquals("2001", sdk.getPackageId());

        SdkCenterManger center = SdkCenterManger.getInstance();
        // With debugging off, Logger.d writes nothing; reset turns debugging back on after the
        // test.
        center.setDebuggable(false);
        Logger.d("hidden line");
        assertFalse(logged("hidden line"));
        // setRelease(false) clears ReleasePro.ON_LINE; reset sets it back to true.
        center.setRelease(false);
        assertFalse(ReleasePro.ON_LINE);
        WelrivelService.isLogin = true;
        WelrivelService.mSession = new WelrivelService.Session();
        // DoRelease clears the login flag and the session, so the uid becomes an empty string.
        center.DoRelease(RuntimeEnvironment.getApplication());
        assertFalse(WelrivelService.isLogin);
        assertEquals("", center.getUid());
    }
}
