/*
 * Builds its page in code, with no layout file. An info line shows the SDK uid and the role and
 * server taken from the stored customer-service role. Only when the page is launched through
 * launchFeedback does it add a text box and a send button. Sending posts a form with the game,
 * user, role and server ids and the message. On success a toast shows and the page closes. On
 * failure the server message shows and the page stays open for another try. The two static
 * launchers differ only in the boolean extra.
 */
package com.welrivel.os.qx_os_sdk.customer_service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrivel.os.qx_os_base_sdk.common.abs.CommonParams;
import com.welrivel.os.qx_os_base_sdk.common.api.ApiCallBack;
import com.welrivel.os.qx_os_base_sdk.common.api.ApiClient;
import com.welrivel.os.qx_os_base_sdk.common.components.KSMode;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.LanguageUtils;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.ResUtils;
import com.welrivel.os.qx_os_sdk.SdkCenterManger;
import com.welrivel.os.qx_os_sdk.WelrivelService;
import com.welrivel.os.qx_os_sdk.entry.RoleData;
import com.welrivel.os.qx_os_sdk.entry.RoleForCustomerService;
import com.welrivel.os.qx_os_sdk.util.ToastUitl;

import java.util.HashMap;
import java.util.Map;

/**
 * 客服中心：玩家的角色信息与联系客服的方式；反馈页把玩家的留言发给 SDK 服务器
 */
public class CustomerServiceActivity extends Activity {
    /**
     * Intent extra key; when it is true, the page switches to feedback mode.
     */
    private static final String EXTRA_FEEDBACK = "feedback";
    /**
     * The endpoint follows KSMode.ON_LINE as it stands when the activity object is created.
     */
    private final String FEEDBACK = (KSMode.ON_LINE ? "https://sdk-api.example/" :
            "https://sdk-api-test.example/") + "?ct=feedback&ac=submit";

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, CustomerServiceActivity.class));
    }

    public static void launchFeedback(Activity activity) {
        activity.startActivity(new Intent(activity, CustomerServiceActivity.class).putExtra(EXTRA_FEEDBACK, true));
    }

    private String text(String name) {
        return getString(ResUtils.getInstance().getStringResByName(name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since the framework requires window features to be
        // requested first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LanguageUtils.refreshLanguage(this);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // The padding is in raw pixels, not dp.
        page.setPadding(48, 48, 48, 48);
        TextView info = new TextView(this);
        info.setTextSize(16);
        RoleForCustomerService role = WelrivelService.roleForCustomerService;
        // A saved role without role data is treated like no role, and both the role and the server
        // show "-".
        RoleData roleData = role == null ? null : role.getRoleData();
        // The format string takes three arguments in this order: uid, role, server; role name
        // "Hero" with id "1001" is shown as "Hero (1001)".
        info.setText(getString(ResUtils.getInstance().getStringResByName("ks_CustomerServiceInfo"),
                SdkCenterManger.getInstance().getUid(),
                roleData == null ? "-" : roleData.getRoleName() + " (" + roleData.getRoleId() + ")",
                roleData == null ? "-" : roleData.getServerName() + " (" + roleData.getServerId() + ")"));
        page.addView(info);
        // Defaults to false, so a plain launch shows only the info line.
        if (getIntent().getBooleanExtra(EXTRA_FEEDBACK, false)) {
            final EditText message = new EditText(this);
            message.setHint(text("ks_FeedbackHint"));
            page.addView(message);
            Button send = new Button(this);
            send.setText(text("ks_FeedbackSend"));
            // Sends the text as it stands at the moment of the tap.
            send.setOnClickListener(v -> sendFeedback(message.getText().toString()));
            page.addView(send);
        }
        setContentView(page);
    }

    private void sendFeedback(String message) {
        RoleForCustomerService role = WelrivelService.roleForCustomerService;
        Map<String, String> params = new HashMap<>();
        params.put("game_id", CommonParams.getInstance().getNafGameId());
        params.put("user_id", SdkCenterManger.getInstance().getUid());
        // Role and server ids fall back to empty strings when no customer-service role has been
        // saved.
        params.put("role_id", role == null ? "" : role.getRoleData().getRoleId());
        params.put("server_id", role == null ? "" : role.getRoleData().getServerId());
        params.put("message", message);
        // The JsonObject body is never read; only which callback runs matters.
        ApiClient.postNafCommonApi(FEEDBACK, params, JsonObject.class, new ApiCallBack<JsonObject>() {
            @Override
            public void onSuccess(String msg, JsonObject response) {
                ToastUitl.ToastMessage(CustomerServiceActivity.this, text("ks_FeedbackSent"));
                // The page finishes only on success, so after a failure the typed message is still
                // on screen.
                finish();
            }

            @Override
            public void onFail(String msg) {
                // Shows the failure message exactly as ApiClient passes it.
                ToastUitl.ToastMessage(CustomerServiceActivity.this, msg);
            }
        });
    }
}
