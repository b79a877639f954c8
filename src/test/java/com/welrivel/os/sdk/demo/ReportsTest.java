package com.welrivel.os.sdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrivel.os.qx_os_base_sdk.common.statistics.listener.IPiKaListener;
import com.welrivel.os.qx_os_base_sdk.common.statistics.listener.ISystemSwitchListener;
import com.welrivel.os.qx_os_base_sdk.common.statistics.listener.PayPalOutListener;
import com.welrivel.os.qx_os_base_sdk.common.statistics.response.PayPalOutResponse;
import com.welrivel.os.qx_os_base_sdk.common.statistics.response.PiKaResponse;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafCommonSdk;
import com.welrivel.os.qx_os_sdk.SdkCenterManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Server reports: coinDozer and stats requests, BI events and AppsFlyer events, against the SDK
 * server's stand-in, and what each does when the server is down.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends DemoTest {
    /**
     * The parameter types of the success overloads select which interface's callback runs; each
     * one appends a prefixed line, so all answers can be sorted and compared as a single string.
     */
    private static final class Answers implements IPiKaListener, ISystemSwitchListener, PayPalOutListener {
        final List<String> heard = new ArrayList<>();

        public void success(String msg, PiKaResponse response) { heard.add("pika " + response.getAward() + " " + response.getMoney()); }
        public void success(String msg) { heard.add("switch " + msg); }
        public void success(String msg, PayPalOutResponse response) { heard.add("paypal " + response.getAward() + " " + response.getMoney()); }
        public void fail(String msg) { heard.add("fail " + msg); }
    }

    private static void waitForLog(MainActivity main, String text) {
        SdkTestSupport.waitFor(() -> SdkTestSupport.logOf(main).contains(text));
    }

    /**
     * Waits for the game's next report answer (onResult) and gives its line.
     */
    private static String nextResult(MainActivity main, int count) {
        // Splitting on the onResult marker gives count+1 pieces once count answers have arrived,
        // with piece 0 holding the text before the first answer; after two answers there are three
        // pieces, and results[2] is the second answer's line.
        SdkTestSupport.waitFor(() -> SdkTestSupport.logOf(main).split("收到回调其他").length > count);
        String[] results = SdkTestSupport.logOf(main).split("收到回调其他");
        return results[count].split("\n")[0];
    }

    @Test
    public void reportsAreCountedPerPlayerAndQueriesAnswerFromThem() {
        MainActivity main = SdkTestSupport.startMainReady();
        SdkTestSupport.login(main);
        NafCommonSdk sdk = NafCommonSdk.getInstance();
        sdk.nafAdWatchUpload("ad-1", "video");
        assertTrue(nextResult(main, 1).contains("\"today_total\":1"));
        sdk.nafAdWatchUpload("ad-2", "video");
        assertTrue(nextResult(main, 2).contains("\"today_total\":2"));
        sdk.nafAdRewardUpload("ad-2", "5", "coins", "video");
        // The reward answer echoes the amount sent as "5".
        assertTrue(nextResult(main, 3).contains("\"award\":5"));
        sdk.nafOnlineTime("30");
        assertTrue(nextResult(main, 4).contains("\"online_time\":30"));
        sdk.nafReportADSumTotal();
        // sum_total counts both earlier watches.
        assertTrue(nextResult(main, 5).contains("\"sum_total\":2"));
        sdk.nafReportADTotal();
        // user_id 10001 is the player the login gave.
        assertTrue(nextResult(main, 6).startsWith(" code=0 msg={\"user_id\":\"10001\",\"today_total\":2"));

        Answers answers = new Answers();
        sdk.nafGetPayPalOut(answers);
        sdk.nafQueryPika(answers);
        sdk.nafSystemSwitch(answers);
        // The three answers may arrive in any order, so they are sorted before they are compared.
        SdkTestSupport.waitFor(() -> answers.heard.size() == 3);
        Collections.sort(answers.heard);
        assertEquals("[paypal 5 0.05, pika 5 0.05, switch {\"switches\":{\"ad\":1,\"paypal\":1}}]", answers.heard.toString());
    }

    @Test
    public void everyBiButtonPostsItsEvent() {
        SdkTestSupport.startMainReady();
        // The main screen is started only for the SDK init; the BI screen is built on its own.
        BIDataReportingActivity bi = Robolectric.buildActivity(BIDataReportingActivity.class).setup().get();
        for (int i = 1; i <= 15; i++) {
            // Ids button_bi1 to button_bi15 are looked up by name at run time.
            bi.findViewById(bi.getResources().getIdentifier("button_bi" + i, "id", bi.getPackageName())).performClick();
        }
        // The fifteen clicks must produce exactly 13 lines under this tag, each starting with
        // "success: ".
        SdkTestSupport.waitFor(() -> ShadowLog.getLogsForTag("测试").size() == 13);
        assertTrue(ShadowLog.getLogsForTag("测试").stream().allMatch(l -> l.msg.startsWith("success: ")));
        Map<String, String> taskEnd = server.biEvents.stream().filter(e -> "task_end".equals(e.get("event"))).findFirst().get();
        assertEquals("4", taskEnd.get("task_type"));
        assertEquals("1001", taskEnd.get("game_id"));
    }

    @Test
    public void appsFlyerHearsTheEvents() {
        MainActivity main = SdkTestSupport.startMainReady();
        SdkTestSupport.login(main);
        SdkCenterManger.getInstance().reportEvent(main, SdkCenterManger.EVENT_TYPE.TYPE_PURCHASE,
                Collections.singletonMap("purchaseId", "com.chsn.huawei.1"));
        List<String> events = new ArrayList<>();
        // The log is read without waiting, so these events are logged before reportEvent returns.
        ShadowLog.getLogsForTag("AppsFlyer").forEach(l -> events.add(l.msg));
        // Registration and login come from the login, and purchase from the reportEvent call, in
        // that order.
        assertEquals(3, events.size());
        assertTrue(events.get(0).contains("af_complete_registration"));
        assertTrue(events.get(1).contains("af_login"));
        assertTrue(events.get(2).contains("af_purchase") && events.get(2).contains("com.chsn.huawei.1"));
    }

    @Test
    public void withTheServerDownEachEndsInItsFailurePath() {
        // Stopped before the start, so every request below fails to connect.
        server.stop();
        MainActivity main = SdkTestSupport.startMainReady();
        NafCommonSdk.getInstance().nafReportADTotal();
        // With no server the report answers onResult with code -1.
        waitForLog(main, "收到回调其他 code=-1");
        Answers answers = new Answers();
        NafCommonSdk.getInstance().nafGetPayPalOut(answers);
        NafCommonSdk.getInstance().nafQueryPika(answers);
        NafCommonSdk.getInstance().nafSystemSwitch(answers);
        SdkTestSupport.waitFor(() -> answers.heard.size() == 3);
        // Each query reaches its fail callback rather than success.
        assertTrue(answers.heard.stream().allMatch(h -> h.startsWith("fail ")));

        BIDataReportingActivity bi = Robolectric.buildActivity(BIDataReportingActivity.class).setup().get();
        bi.findViewById(R.id.button_bi3).performClick();
        SdkTestSupport.waitFor(() -> !ShadowLog.getLogsForTag("测试").isEmpty());
        // The same BI button that succeeds with the server running logs a failure beginning "fail:
        // online".
        assertTrue(ShadowLog.getLogsForTag("测试").get(0).msg.startsWith("fail: online"));
    }
}
