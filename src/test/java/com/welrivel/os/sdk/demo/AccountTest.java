/*
 * Robolectric tests that drive login, auto-login, relogin, logout, the account centre and role
 * data through the demo's MainActivity and the SDK's screens. They check toasts, dialogs, saved
 * preferences and SDK session fields. Every test opens the demo with SdkTestSupport.startMainReady
 * and steps to each newly launched activity with SdkTestSupport.next. The server field and its
 * state come from DemoTest. The uids 10001 and 10002 are the first and second accounts the server
 * hands out within a test.
 */
package com.welrivel.os.sdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafCommonSdk;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafUserExtraData;
import com.welrivel.os.qx_os_sdk.AccountActivity;
import com.welrivel.os.qx_os_sdk.LoginActivity;
import com.welrivel.os.qx_os_sdk.SdkCenterManger;
import com.welrivel.os.qx_os_sdk.WelrivelService;
import com.welrivel.os.qx_os_sdk.api.Common3KCallBack;
import com.welrivel.os.qx_os_sdk.api.LoginCallBack;
import com.welrivel.os.qx_os_sdk.customer_service.CustomerServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Account jobs, from the demo app as a user runs them, against the SDK server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends DemoTest {
    /**
     * Writes an account straight into the welrivel_account preferences with an empty oldId, so the
     * next login tries these credentials, as wrongSavedPasswordShowsTheRetryDialog relies on.
     */
    private static void saveAccount(String name, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences("welrivel_account", Context.MODE_PRIVATE).edit()
                .putString("userName", name).putString("password", password).putString("oldId", "").apply();
    }

    @Test
    public void firstLoginRegistersAnAccountAndSavesIt() {
        MainActivity main = SdkTestSupport.startMainReady();
        LoginActivity login = SdkTestSupport.login(main);
        // With no saved account, login registers a new one. The activity finishes, the toast says
        // so, and uid 10001 reaches the SDK, the demo log and the login button, and the name is
        // saved.
        assertTrue(login.isFinishing());
        assertEquals("Account registered", ShadowToast.getTextOfLatestToast());
        assertEquals("10001", SdkCenterManger.getInstance().getUid());
        assertTrue(SdkTestSupport.logOf(main).contains("收到回调登录成功 10001"));
        assertEquals("UID 10001", main.bt_login.getText().toString());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("welrivel_account", Context.MODE_PRIVATE)
                .contains("userName"));
    }

    @Test
    public void savedAccountLogsInAutomatically() {
        MainActivity main = SdkTestSupport.startMainReady();
        SdkTestSupport.login(main);
        // The registered name is kept so the auto-login label can be checked against it after
        // logout.
        String name = WelrivelService.mSession.userName;
        WelrivelService.logout();

        LoginActivity login = SdkTestSupport.login(main);
        TextView shownName = login.findViewById(login.getResources().getIdentifier(
                "welrivel_login_auto_username", "id", login.getPackageName()));
        // The label shows names of up to 12 characters whole and cuts longer ones; a 15-character
        // name shows its first 12 characters followed by "...".
        assertEquals(name.length() > 12 ? name.substring(0, 12) + "..." : name, shownName.getText().toString());
        assertTrue(login.isFinishing());
        assertEquals("Logged in", ShadowToast.getTextOfLatestToast());
        assertTrue(WelrivelService.isLogin);
        assertEquals("10001", SdkCenterManger.getInstance().getUid());
    }

    @Test
    public void wrongSavedPasswordShowsTheRetryDialog() {
        // Credentials the server rejects make the automatic login attempt fail.
        saveAccount("nobody", "wrong");
        MainActivity main = SdkTestSupport.startMainReady();
        LoginActivity login = SdkTestSupport.login(main);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("wrong user name or password", shadowOf(retry).getMessage().toString());
        FrameLayout content = login.findViewById(android.R.id.content);
        // The activity's root layout has no children, so no login form sits behind the dialog.
        assertEquals(0, ((FrameLayout) content.getChildAt(0)).getChildCount());

        // Retry runs the login again, which fails again and raises a new dialog; waitFor polls
        // until the latest dialog is a different object.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        SdkTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != retry);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button on the second dialog gives up: login finishes, the customer service
        // screen opens next and the demo logs a login failure.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(login.isFinishing());
        SdkTestSupport.next(login, CustomerServiceActivity.class);
        assertTrue(SdkTestSupport.logOf(main).contains("收到回调登录失败"));
    }

    @Test
    public void serverDownShowsTheRegisterRetryDialog() {
        // With the server stopped, registering cannot get through, so the dialog offers Retry and
        // a Question? button instead of logging in.
        server.stop();
        MainActivity main = SdkTestSupport.startMainReady();
        SdkTestSupport.login(main);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Retry", retry.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Question?", retry.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void switchAccountOpensTheRegisterView() {
        MainActivity main = SdkTestSupport.startMainReady();
        SdkTestSupport.login(main);
        // Logging out keeps the saved account, so the next login tap opens the auto-login view
        // with its change-account link.
        WelrivelService.logout();
        main.bt_login.performClick();
        LoginActivity login = SdkTestSupport.next(main, LoginActivity.class);
        TextView link = login.findViewById(login.getResources().getIdentifier(
                "welrivel_login_auto_change_account", "id", login.getPackageName()));
        link.performClick();
        // The link replaces the auto-login view, so the link's id no longer resolves; registration
        // then makes a second account, uid 10002.
        assertNull(login.findViewById(link.getId()));
        SdkTestSupport.waitFor(login::isFinishing);
        assertEquals("10002", SdkCenterManger.getInstance().getUid());
    }

    @Test
    public void reloginLogsTheSavedAccountInAgain() {
        MainActivity main = SdkTestSupport.startMainReady();
        SdkTestSupport.login(main);
        List<String> uids = new ArrayList<>();
        // showReloginView reports to its own callback, and uids gathers every result, so the
        // assertion also proves that exactly one result arrived.
        SdkCenterManger.getInstance().showReloginView(main, new LoginCallBack() {
            public void onSuccess(String uid) { uids.add(uid); }
            public void onFailed(String msg) { uids.add("failed"); }
        });
        LoginActivity login = SdkTestSupport.next(main, LoginActivity.class);
        // Advances the main looper clock two seconds, so steps the relogin flow posted with a
        // delay of up to two seconds run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        SdkTestSupport.waitFor(login::isFinishing);
        assertEquals("[10001]", uids.toString());
    }

    @Test
    public void logoutEndsTheSessionAndTellsTheGame() {
        List<String> heard = new ArrayList<>();
        // Set before the demo starts, so this callback hears both login and logout, in that order.
        SdkCenterManger.getInstance().setCommon3KSdkCallBack(new Common3KCallBack() {
            public void onLoginSuccess(String uid) { heard.add("login " + uid); }
            public void onLoginFailed(String msg) { heard.add("failed"); }
            public void onLogout() { heard.add("logout"); }
        });
        MainActivity main = SdkTestSupport.startMainReady();
        SdkTestSupport.login(main);
        // The demo's logout button passes false to nafLogout, which the demo log records.
        // Afterwards the SDK uid is the empty string and islogin is false.
        main.findViewById(R.id.bt_logout).performClick();
        assertTrue(SdkTestSupport.logOf(main).contains("收到回调登出 false"));
        assertFalse(main.islogin);
        assertEquals("", SdkCenterManger.getInstance().getUid());
        assertEquals("[login 10001, logout]", heard.toString());
    }

    @Test
    public void accountCentreNeedsALogin() {
        MainActivity main = SdkTestSupport.startMainReady();
        // Before any login, the account centre answers with a toast instead of opening.
        SdkCenterManger.getInstance().showPersonView(main);
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());

        SdkTestSupport.login(main);
        SdkCenterManger.getInstance().showPersonView(main);
        AccountActivity account = SdkTestSupport.next(main, AccountActivity.class);
        // The account screen's content is a single TextView whose text includes the user id;
        // passing shown as the message prints the whole text on failure.
        String shown = ((TextView) ((FrameLayout) account.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertTrue(shown, shown.contains("User ID: 10001"));
    }

    @Test
    public void sessionStateAndClearUserData() {
        MainActivity main = SdkTestSupport.startMainReady();
        SdkTestSupport.login(main);
        SdkCenterManger center = SdkCenterManger.getInstance();
        // A freshly registered account reports no real-name status and age 0.
        assertFalse(center.isRealName());
        assertEquals(0, center.getUserAge());
        // After clearUserData, reloading the stored account leaves no session, and the real-name
        // flag stays false.
        center.clearUserData(main);
        WelrivelService.autoLoadUser(main);
        assertNull(WelrivelService.mSession);
        assertFalse(center.isRealName());
    }

    @Test
    public void submittedRoleDataIsKeptAndEmptyIdsIgnored() {
        MainActivity main = SdkTestSupport.startMainReady();
        NafUserExtraData data = new NafUserExtraData();
        data.setServerId("s1");
        data.setRoleName("hero");
        NafCommonSdk.getInstance().nafSubmitData(main, data);
        // Without a role id the submitted data is ignored, and nothing is kept for customer
        // service.
        assertNull(WelrivelService.roleForCustomerService);
        data.setRoleId("r1");
        // Once a role id is set, the same object is accepted and its role name is kept.
        NafCommonSdk.getInstance().nafSubmitData(main, data);
        assertEquals("hero", WelrivelService.roleForCustomerService.getRoleData().getRoleName());

        SdkCenterManger.getInstance().saveUserdataForCommunity(main, "1001", "u1", "", "sig");
        // An empty third argument makes the community data be ignored. A non-empty one stores it,
        // with a token checked against a fixed expected hash.
        assertNull(WelrivelService.roleForCommunity);
        SdkCenterManger.getInstance().saveUserdataForCommunity(main, "1001", "u1", "sign", "sig");
        assertEquals("010059a4bb5d551fe30f3323f419353b", WelrivelService.roleForCommunity.getToken());
    }
}
