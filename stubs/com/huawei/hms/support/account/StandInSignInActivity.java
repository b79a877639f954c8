/*
 * Stand-in for the HUAWEI ID sign-in screen (declare it in the app manifest). Its "Sign in"
 * button (tag "signin") signs in a stand-in account, remembered for silent sign-in in this
 * process, and finishes RESULT_OK with extras "openId", "displayName"; Back: RESULT_CANCELED.
 */
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.support.account.result.AuthAccount;

import java.util.UUID;

public class StandInSignInActivity extends Activity {
    /** The account signed in by this screen, for later silent sign-ins in this process. */
    static volatile AuthAccount signedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(48, 48, 48, 48);
        root.setBackgroundColor(Color.WHITE);

        TextView text = new TextView(this);
        text.setText("HUAWEI ID sign-in (stand-in)\n\nThis is not a real HUAWEI ID. "
                + "Signing in here creates a test account for this app session only.");
        text.setTextColor(Color.BLACK);
        text.setTextSize(18);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 0, 0, 48);
        root.addView(text);

        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setTag("signin");
        signIn.setTextColor(Color.WHITE);
        signIn.setBackgroundColor(Color.rgb(199, 0, 11));
        signIn.setOnClickListener(v -> signIn());
        root.addView(signIn);

        setContentView(root);
    }

    private void signIn() {
        AuthAccount account = signedIn;
        if (account == null) {
            account = new AuthAccount(UUID.randomUUID().toString(), "HUAWEI ID stand-in");
            signedIn = account;
        }
        setResult(RESULT_OK, new Intent()
                .putExtra("openId", account.getOpenId())
                .putExtra("displayName", account.getDisplayName()));
        finish();
    }
}
