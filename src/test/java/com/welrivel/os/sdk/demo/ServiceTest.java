/*
 * Robolectric tests that drive the demo's MainActivity and the SDK's own screens through clicks
 * and public NafCommonSdk calls, then check toasts, the demo's log, dialogs and what the server
 * object inherited from DemoTest received. Most tests begin with SdkTestSupport.startMainReady(),
 * and the customer centre, questionnaire and float view tests log in first because those features
 * show or need the logged-in user. customerScreen and page walk from the main screen to a
 * CustomerServiceActivity and read its root LinearLayout by child index, so the tests depend on
 * the order in which that screen adds its views. shareFlow and bundleText follow share requests
 * into Facebook's activity and flatten its intent extras so they can be checked as text.
 */
package com.welrivel.os.sdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.facebook.internal.NativeProtocol;
import com.welrivel.os.qx_os_base_sdk.common.bean.IsSupportQuestionnaireListener;
import com.welrivel.os.qx_os_base_sdk.common.bean.QuestionnaireBean;
import com.welrivel.os.qx_os_base_sdk.shell.callback.INafsdkListener;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafCommonSdk;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafUserExtraData;
import com.welrivel.os.qx_os_sdk.AccountActivity;
import com.welrivel.os.qx_os_sdk.SdkCenterManger;
import com.welrivel.os.qx_os_sdk.customer_service.CustomerServiceActivity;
import com.welrivel.os.qx_os_sdk.other_share.OtherShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Customer service, Facebook share, questionnaire, exit and the float view.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest extends DemoTest {
    /**
     * Two hops: the main screen's customer button opens CustomerActivity, and the given button
     * there opens CustomerServiceActivity. Each hop goes through SdkTestSupport.next with the
     * expected class, so a click that opens a different screen fails here rather than in the test.
     */
    private static CustomerServiceActivity customerScreen(MainActivity main, int button) {
        main.findViewById(R.id.bt_customer).performClick();
        CustomerActivity customer = SdkTestSupport.next(main, CustomerActivity.class);
        customer.findViewById(button).performClick();
        return SdkTestSupport.next(customer, CustomerServiceActivity.class);
    }

    /**
     * The first child of the content frame is the view the activity set. The cast assumes it is a
     * LinearLayout, and the tests index its children: child 0 holds the centre's text, and on the
     * feedback screen child 1 is the input and child 2 the send button.
     */
    private static LinearLayout page(Activity activity) {
        return (LinearLayout) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void customerCentreShowsTheSavedRole() {
        MainActivity main = SdkTestSupport.startMainReady();
        SdkTestSupport.login(main);
        // Role data is submitted before the centre opens, so the centre's text is expected to echo
        // it next to the user id 10001 that login gave.
        NafUserExtraData role = new NafUserExtraData();
        role.setRoleId("r7");
        role.setRoleName("hero");
        role.setServerId("s1");
        role.setServerName("Asia");
        NafCommonSdk.getInstance().nafSubmitData(main, role);
        String shown = ((TextView) page(customerScreen(main, R.id.btn_customer_center)).getChildAt(0)).getText().toString();
        // The shown text is the assertion message, so a failure prints what the centre actually
        // displayed.
        assertTrue(shown, shown.contains("User ID: 10001") && shown.contains("Role: hero (r7)") && shown.contains("Server: Asia (s1)"));
    }

    @Test
    public void feedbackReachesTheServer() {
        MainActivity main = SdkTestSupport.startMainReady();
        CustomerServiceActivity feedback = customerScreen(main, R.id.btn_feedback);
        Button send = (Button) page(feedback).getChildAt(2);
        // With the input still empty, a click should only raise a toast. waitFor is used because
        // the toast may arrive after the click returns.
        send.performClick();
        SdkTestSupport.waitFor(() -> "message is empty".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) page(feedback).getChildAt(1)).setText("The shop button does nothing");
        send.performClick();
        // The screen finishing marks the send as done. Only then are the success toast and the
        // first feedback entry recorded by the server checked.
        SdkTestSupport.waitFor(feedback::isFinishing);
        assertEquals("Message sent", ShadowToast.getTextOfLatestToast());
        assertEquals("The shop button does nothing", server.feedback.get(0).get("message"));
    }

    /**
     * Follows the share screen to Facebook's activity and hands Facebook's answer back to it.
     */
    private static void shareFlow(MainActivity main) {
        OtherShareActivity share = SdkTestSupport.next(main, OtherShareActivity.class);
        // The share screen must start FacebookActivity for a result. That intent is replayed into
        // a FacebookActivity built by Robolectric, and its result code and intent are fed back to
        // the share screen as Facebook's answer.
        ShadowActivity.IntentForResult facebook = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), facebook.intent.getComponent().getClassName());
        FacebookActivity answer = Robolectric.buildActivity(FacebookActivity.class, facebook.intent).setup().get();
        shadowOf(share).receiveResult(facebook.intent, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
        // Idling the main looper lets callbacks posted by the result run before the caller checks
        // the log.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Recurses into nested Bundles, in keySet order. For example, {a=1, b={c=2}} gives
     * "a=1;b=c=2;;": the inner text ends with its own ';' before the outer one.
     */
    private static String bundleText(Bundle bundle) {
        StringBuilder text = new StringBuilder();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            text.append(key).append('=').append(value instanceof Bundle ? bundleText((Bundle) value) : value).append(';');
        }
        return text.toString();
    }

    @Test
    public void linkShareOpensFacebooksFlowWithTheContent() {
        MainActivity main = SdkTestSupport.startMainReady();
        NafCommonSdk.getInstance().shareFaceBookContentUrl(main, "#mygame", "https://example.com/score", "I scored 100");
        OtherShareActivity share = SdkTestSupport.next(main, OtherShareActivity.class);
        ShadowActivity.IntentForResult facebook = shadowOf(share).getNextStartedActivityForResult();
        // Flattening lets the checks find the URL, quote and hashtag wherever Facebook's protocol
        // nests them in the extras.
        String content = bundleText(facebook.intent.getExtras());
        assertTrue(content, content.contains("https://example.com/score") && content.contains("I scored 100") && content.contains("#mygame"));

        // Facebook's answer for a post the player shared.
        Bundle posted = new Bundle();
        posted.putString("postId", "post-1");
        // The result intent is built as Facebook's protocol returns it, with a postId. The SDK
        // should finish the share screen and log code 0 carrying that id.
        shadowOf(share).receiveResult(facebook.intent, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(facebook.intent, posted, null));
        assertTrue(share.isFinishing());
        assertTrue(SdkTestSupport.logOf(main).contains("收到回调其他 code=0 msg=share success post-1"));
    }

    @Test
    public void photoAndVideoSharesReportFacebooksAnswer() {
        MainActivity main = SdkTestSupport.startMainReady();
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        NafCommonSdk.getInstance().shareFaceBookPhotoContent(main, picture);
        shareFlow(main);
        NafCommonSdk.getInstance().shareVideoContent(main, Uri.parse("file:///sdcard/clip.mp4"), "Clip", "My best run", picture);
        shareFlow(main);
        // Splitting on the failure line gives 3 pieces when it occurs twice, once per share,
        // provided text follows the second one, because split drops a trailing empty piece. The
        // test expects both shares through FacebookActivity to be reported as failures.
        assertEquals(3, SdkTestSupport.logOf(main).split("收到回调其他 code=-1 msg=share failed").length);
    }

    @Test
    public void questionnaireStateAndUrl() {
        MainActivity main = SdkTestSupport.startMainReady();
        SdkTestSupport.login(main);
        List<String> answers = new ArrayList<>();
        // The listener answers later. answers collects every call so the test can wait for the
        // first one and check there was exactly one, with support true.
        NafCommonSdk.getInstance().isSupportQuestionnaire("10001", "key", new IsSupportQuestionnaireListener() {
            public void onSuccess(boolean isSupport) { answers.add("support " + isSupport); }
            public void onFail(String msg) { answers.add("fail " + msg); }
        });
        SdkTestSupport.waitFor(() -> !answers.isEmpty());
        assertEquals("[support true]", answers.toString());

        QuestionnaireBean bean = new QuestionnaireBean();
        bean.setUserId("10001");
        bean.setKey("spring");
        // The URL is built from the bean. The test checks the host, the ac action, the configured
        // game_id and that the bean's key is passed through.
        Uri url = Uri.parse(NafCommonSdk.getInstance().getQuestionnaireUrl(bean));
        assertEquals("sdk-api.example", url.getHost());
        assertEquals("page", url.getQueryParameter("ac"));
        assertEquals("1001", url.getQueryParameter("game_id"));
        assertEquals("spring", url.getQueryParameter("key"));
    }

    @Test
    public void backAsksBeforeExitingAndCancelKeepsTheGame() {
        MainActivity main = SdkTestSupport.startMainReady();
        // Back on the main screen must ask first. The negative button must leave the activity
        // running and must put no onExit in the log.
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit the game?", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs anything the click posted, so a late exit would still be caught.
        ShadowLooper.idleMainLooper();
        assertTrue(!main.isFinishing() && !SdkTestSupport.logOf(main).contains("onExit"));
    }

    @Test
    public void confirmedExitReachesTheGamesOnExit() {
        // The SDK is initialised on a CustomerActivity with a listener that records only onExit.
        // The check therefore does not depend on MainActivity's log.
        CustomerActivity game = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        List<String> heard = new ArrayList<>();
        NafCommonSdk.getInstance().nafInit(game, new INafsdkListener() {
            public void initSuc(String result) { }
            public void initFailed(String result) { }
            public void onLoginSuc(String result) { }
            public void onLoginFailed(String result) { }
            public void onLogout(boolean thirdLogout) { }
            public void onExit() { heard.add("exit"); }
            public void onPaySuc(String result) { }
            public void onPayFail(String result) { }
            public void onResult(int code, String message) { }
            public void onPlayInquire(List<Bundle> products) { }
        });
        NafCommonSdk.getInstance().nafExit(game);
        // The positive button confirms the exit, which should reach the listener exactly once.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[exit]", heard.toString());
    }

    @Test
    public void floatViewShowsHidesAndOpensTheAccountCentre() {
        MainActivity main = SdkTestSupport.startMainReady();
        SdkCenterManger center = SdkCenterManger.getInstance();
        // The two gravities are given as an array; the assertion below expects them combined into
        // one FrameLayout gravity.
        center.createFloatView(new int[]{Gravity.END, Gravity.TOP});
        center.controlFlowView(main, true);
        ViewGroup content = main.findViewById(android.R.id.content);
        // Showing the float view is expected to add the button as the last child of the content
        // frame.
        View button = content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.END | Gravity.TOP, ((FrameLayout.LayoutParams) button.getLayoutParams()).gravity);
        button.performClick();
        // Before login, a click only toasts; after login, the same button opens AccountActivity.
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());

        SdkTestSupport.login(main);
        button.performClick();
        SdkTestSupport.next(main, AccountActivity.class);
        // Hiding must detach the button, so its parent becomes null.
        center.controlFlowView(main, false);
        assertNull(button.getParent());
    }
}
