/*
 * Shows the signed-in account in one padded text view built in code, with no layout file; the text
 * comes from the session WelrivelService holds when the screen is created.
 */
package com.welrivel.os.qx_os_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.welrivel.os.qx_os_base_sdk.common.utils.misc.LanguageUtils;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.ResUtils;

/**
 * 账号中心：当前登录账号的名字、用户id与实名状态
 */
public class AccountActivity extends Activity {

    /**
     * @param page the page to open; 3, the account page, is the only one this build has
     */
    public static void startAccountActivity(Context context, int page) {
        context.startActivity(new Intent(context, AccountActivity.class).putExtra("page", page));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LanguageUtils.refreshLanguage(this);
        TextView account = new TextView(this);
        account.setPadding(48, 48, 48, 48);
        account.setTextSize(18);
        // The session is read only once, here; if there is no session, the text view stays blank.
        WelrivelService.Session session = WelrivelService.mSession;
        if (session != null) {
            // Fills a string resource found by name with the user name, the user id, and a check
            // or a cross; only a realNameStatus of 1 gives the check.
            account.setText(getString(ResUtils.getInstance().getStringResByName("ks_AccountInfo"),
                    session.userName, session.oldId, session.realNameStatus == 1 ? "✔" : "✘"));
        }
        setContentView(account);
    }
}
