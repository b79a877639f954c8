package com.welrivel.os.qx_os_sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;
import com.welrivel.os.qx_os_sdk.api.Common3KCallBack;
import com.welrivel.os.qx_os_sdk.entry.RoleForCommunity;
import com.welrivel.os.qx_os_sdk.entry.RoleForCustomerService;

/**
 * 账号会话：当前登录的账号、保存在本地的账号，以及游戏提交的角色信息
 */
public class WelrivelService {
    private static final String PREFS = "welrivel_account";

    public static Session mSession;
    public static boolean isLogin = false;
    public static Common3KCallBack common3KCallBack;
    public static RoleForCustomerService roleForCustomerService;
    public static RoleForCommunity roleForCommunity;

    /**
     * One account. The server's login and register answers fill the fields it sends; the name and
     * password are the ones the player used.
     */
    public static class Session {
        public String userName;
        public String password;
        @SerializedName("user_id")
        public String oldId;
        @SerializedName("real_name_status")
        public int realNameStatus;
        public int age;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Loads the saved account into mSession. With none saved, mSession is left as it is.
     */
    public static void autoLoadUser(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains("userName")) {
            return;
        }
        Session session = new Session();
        session.userName = prefs.getString("userName", "");
        session.password = prefs.getString("password", "");
        session.oldId = prefs.getString("oldId", "");
        session.realNameStatus = prefs.getInt("realNameStatus", 0);
        session.age = prefs.getInt("age", 0);
        mSession = session;
    }

    /**
     * Makes the account the logged-in one and saves it for the next auto login.
     */
    public static void login(Context context, Session session) {
        mSession = session;
        isLogin = true;
        prefs(context).edit()
                .putString("userName", session.userName)
                .putString("password", session.password)
                .putString("oldId", session.oldId)
                .putInt("realNameStatus", session.realNameStatus)
                .putInt("age", session.age)
                .apply();
    }

    /**
     * Ends the session; the saved account stays for the next auto login.
     */
    public static void logout() {
        isLogin = false;
        mSession = null;
        if (common3KCallBack != null) {
            common3KCallBack.onLogout();
        }
    }

    public static void clearUser(Context context) {
        prefs(context).edit().clear().apply();
        mSession = null;
    }
}
