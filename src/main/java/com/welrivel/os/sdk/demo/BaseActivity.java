/*
 * Abstract base for demo screens that forwards each lifecycle, result, permission, configuration
 * and focus callback to NafCommonSdk after the framework's own handling. Subclasses get a
 * fullscreen, title-less window whose content comes from getLayoutId. It also keeps a timestamped
 * log in sbLog, which show() appends to and mirrors into the tv_log text view.
 */
package com.welrivel.os.sdk.demo;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.welrivel.os.qx_os_base_sdk.common.utils.misc.FLogger;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafCommonSdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 基类
 *
 */

public abstract class BaseActivity extends FragmentActivity {
    private static final String TAG = "Demo";
    /**
     * Shared log text. StringBuffer synchronizes appends, and the log view's click handler swaps
     * in a fresh buffer with the same header.
     */
    private StringBuffer sbLog = new StringBuffer("请无视语言，这个只是方便测试人员查看\n点击清除\n");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws, so this order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutId());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NafCommonSdk.getInstance().onActivityResult(this,requestCode,resultCode,data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the framework does not finish the activity here. Back is left to
        // the SDK, whose onBackPressed runs before nafExit.
        NafCommonSdk.getInstance().onBackPressed(this);
        NafCommonSdk.getInstance().nafExit(this);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NafCommonSdk.getInstance().onConfigurationChanged(this,newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
        NafCommonSdk.getInstance().onStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NafCommonSdk.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NafCommonSdk.getInstance().onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NafCommonSdk.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NafCommonSdk.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onStop() {
        super.onStop();
        NafCommonSdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NafCommonSdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        NafCommonSdk.getInstance().onRestart(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        NafCommonSdk.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    /**
     * 展示忘登录提示
     */
    protected void showLoginFirst() {
        show("未登录");
    }

    /***
     * 显示提示
     * @param msg 提示的消息
     */
    protected void show(final String msg) {
        // Each call logs the message, appends "time:message" and a newline, then posts the whole
        // buffer to tv_log on the main thread, so it can be called from any thread. Subclass
        // layouts must contain tv_log, or vText is null inside the post.
        FLogger.e(TAG, msg);

        String sDateFormat = "yyyy-MM-dd HH:mm:ss";
        // Locale.ENGLISH keeps the digits and separators the same whatever the device language.
        String strTime = new SimpleDateFormat(sDateFormat, Locale.ENGLISH).format(new Date());
        sbLog.append(strTime)
                .append(":")
                .append(msg);
        sbLog.append('\n');

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                TextView vText = BaseActivity.this.findViewById(R.id.tv_log);
                // The listener is reattached on every post. A tap clears the view and resets the
                // buffer to its header, which is shown again only with the next message.
                vText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vText.setText("");
                        sbLog = new StringBuffer("请无视语言，这个只是方便测试人员查看\n点击清除\n");
                    }
                });
                vText.setText(sbLog.toString());
            }
        });
    }

    /**
     * 获取布局id
     *
     * @return 布局id
     */
    protected abstract int getLayoutId();
}
