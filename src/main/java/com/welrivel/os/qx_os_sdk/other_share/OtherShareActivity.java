/*
 * Runs one Facebook share per launch. A static launcher parks the content in a static field and
 * starts this activity. onCreate then takes the content, clears the field and opens a ShareDialog.
 * Each outcome from the dialog's callback, or missing content, goes to the shell's
 * INafsdkListener, and the activity then finishes, so it lives only as long as one share.
 * onActivityResult must pass results on to the CallbackManager, or the callback never fires.
 */
package com.welrivel.os.qx_os_sdk.other_share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.welrivel.os.qx_os_base_sdk.shell.callback.INafsdkListener;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafCommonSdk;

/**
 * Facebook 分享：用 ShareDialog 分享内容，结果以 INafsdkListener.onResult 告诉游戏
 * （0 成功，1 取消，-1 出错）
 */
public class OtherShareActivity extends Activity {
    /**
     * The content waits here rather than in the intent, so a large photo never has to fit in a
     * parcel.
     */
    private static ShareContent pendingContent;
    private CallbackManager callbackManager;

    public static void launchWithUrlcontent(Activity activity, ShareLinkContent content) {
        launch(activity, content);
    }

    public static void launchWithPhotocontent(Activity activity, SharePhotoContent content) {
        launch(activity, content);
    }

    public static void launchWithVideocontent(Activity activity, ShareVideoContent content) {
        launch(activity, content);
    }

    private static void launch(Activity activity, ShareContent content) {
        // A second launch before onCreate runs replaces the first content, so only the last one is
        // shared.
        pendingContent = content;
        activity.startActivity(new Intent(activity, OtherShareActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the Facebook SDK with the application context if it is not yet initialized,
        // before any share object is built.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getApplicationContext());
        }
        // One manager per activity; it links the dialog's result back to the callback registered
        // below.
        callbackManager = CallbackManager.Factory.create();
        ShareDialog shareDialog = new ShareDialog(this);
        // The callback is registered before show, so no result can arrive without a listener.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                report(0, "share success " + result.getPostId());
            }

            @Override
            public void onCancel() {
                report(1, "share cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                report(-1, "share failed: " + error.getMessage());
            }
        });
        ShareContent content = pendingContent;
        // Clearing the field at once means a recreated activity finds null and reports an error
        // instead of sharing twice.
        pendingContent = null;
        if (content == null) {
            report(-1, "share failed: no content");
            return;
        }
        shareDialog.show(content);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the CallbackManager; without this step the ShareDialog outcome
        // would never reach the registered callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The listener is optional, but finish runs either way, so every path ends the activity after
     * one report.
     */
    private void report(int code, String msg) {
        INafsdkListener listener = NafCommonSdk.getInstance().getINafsdkListener();
        if (listener != null) {
            listener.onResult(code, msg);
        }
        finish();
    }
}
