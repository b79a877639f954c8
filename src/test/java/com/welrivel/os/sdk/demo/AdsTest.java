/*
 * Robolectric tests that reach the ad screen by tapping through MainActivity and SampleAdActivity.
 * They then press its load, show, hide and destroy buttons for banner, MREC, rewarded and
 * interstitial ads and check the views, progress bars and the order of log lines. Full-screen ads
 * appear as a dialog holding a view tagged close, which closeShownAd presses. Two tests put an
 * IronSource key in the app metadata and rerun Application.onCreate, so that network serves the
 * ads. The last two tests query the ad status screen against the server.
 */
package com.welrivel.os.sdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.welrivel.os.qx_os_base_sdk.common.ad.AdConfig;
import com.welrivel.os.qx_os_base_sdk.common.ad.AdManager;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafCommonSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Ads on the AppLovin MAX and IronSource stand-ins, from the demo's ad screen as a user taps, and
 * the ad status screen against the SDK server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends DemoTest {

    private static ApplovinActivity adScreen() {
        MainActivity main = SdkTestSupport.startMainReady();
        main.findViewById(R.id.bt_ad).performClick();
        SampleAdActivity sample = SdkTestSupport.next(main, SampleAdActivity.class);
        sample.findViewById(R.id.idBtnAdApplovin).performClick();
        ApplovinActivity ads = SdkTestSupport.next(sample, ApplovinActivity.class);
        // One second of looper time lets the work the ad screen posts on opening run before the
        // test continues.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return ads;
    }

    private static void tap(ApplovinActivity ads, int id) {
        ads.findViewById(id).performClick();
        // Each tap is followed by one second of looper time, so loads and callbacks posted with a
        // delay finish before the next step.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Ad views are found among the direct children of the content frame, not by id; the first
     * child of the given type wins, and null means none.
     */
    private static <T extends View> T adView(Activity ads, Class<T> type) {
        ViewGroup content = ads.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                return type.cast(content.getChildAt(i));
            }
        }
        return null;
    }

    private static List<String> logs() {
        // Messages of every log line captured so far, in order; String.valueOf turns a null
        // message into "null" instead of failing.
        return ShadowLog.getLogs().stream().map(l -> String.valueOf(l.msg)).collect(Collectors.toList());
    }

    /**
     * Index of the first log line containing the text, or -1. Tests compare these indices to prove
     * the order of callbacks.
     */
    private static int logIndex(String text) {
        List<String> logs = logs();
        for (int i = 0; i < logs.size(); i++) {
            if (logs.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Presses the Close button of the full-screen ad placeholder on screen.
     */
    private static String closeShownAd() {
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        View close = ad.getWindow().getDecorView().findViewWithTag("close");
        // The first child of the close view's parent holds the ad's text, such as its placement,
        // which the callers check.
        String text = ((TextView) ((ViewGroup) close.getParent()).getChildAt(0)).getText().toString();
        close.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Closing must dismiss the dialog within that second of looper time.
        assertFalse(ad.isShowing());
        return text;
    }

    @Test
    public void bannerLoadsShowsAtTheBottomHidesAndIsDestroyed() {
        ApplovinActivity ads = adScreen();
        ads.findViewById(R.id.btn_init_banner).performClick();
        ContentLoadingProgressBar progress = ads.findViewById(R.id.progress_banner);
        // The progress bar spins while the banner loads and stops once a second of looper time
        // lets the load finish.
        assertTrue(progress.isIndeterminate());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(progress.isIndeterminate());

        MaxAdView banner = adView(ads, MaxAdView.class);
        // A loaded banner stays hidden until shown. The gravity check masks out the horizontal
        // part, so only the bottom placement is compared.
        assertEquals(View.GONE, banner.getVisibility());
        tap(ads, R.id.btn_show_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        tap(ads, R.id.btn_hide_banner);
        assertEquals(View.GONE, banner.getVisibility());
        tap(ads, R.id.btn_destroy_banner);
        // Destroy removes the view from its parent.
        assertNull(banner.getParent());
    }

    @Test
    public void mrecCardLoadsShowsHidesAndIsDestroyed() {
        ApplovinActivity ads = adScreen();
        tap(ads, R.id.btn_init_native);
        assertFalse(((ContentLoadingProgressBar) ads.findViewById(R.id.progress_native)).isIndeterminate());
        MaxAdView mrec = adView(ads, MaxAdView.class);
        // The MREC is centred, unlike the banner at the bottom.
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) mrec.getLayoutParams()).gravity);
        tap(ads, R.id.btn_show_native);
        assertEquals(View.VISIBLE, mrec.getVisibility());
        tap(ads, R.id.btn_hide_native);
        assertEquals(View.GONE, mrec.getVisibility());
        tap(ads, R.id.btn_destroy_native);
        assertNull(mrec.getParent());
    }

    @Test
    public void rewardedShowsAndRewardsBeforeItCloses() {
        ApplovinActivity ads = adScreen();
        tap(ads, R.id.btn_init_rewarded);
        assertFalse(((ContentLoadingProgressBar) ads.findViewById(R.id.progress_rewarded)).isIndeterminate());
        tap(ads, R.id.btn_show_rewarded);
        assertTrue(closeShownAd().contains("placement: DefaultRewardedVideo"));
        int opened = logIndex("Applovin RewardedAd onAdDisplayed");
        int rewarded = logIndex("onUserRewarded：[Type -> coins] [amount -> 1]");
        int closed = logIndex("Applovin RewardedAd onAdHidden");
        // The rewarded callback must come after the ad is displayed and before it is hidden. A
        // missing line gives -1, which breaks the chain of comparisons and fails the test.
        assertTrue(opened >= 0 && opened < rewarded && rewarded < closed);
    }

    @Test
    public void interstitialShowsAndCloses() {
        ApplovinActivity ads = adScreen();
        tap(ads, R.id.btn_init_inter);
        assertFalse(((ContentLoadingProgressBar) ads.findViewById(R.id.progress_interstitial)).isIndeterminate());
        tap(ads, R.id.btn_show_inter);
        assertTrue(closeShownAd().contains("placement: DefaultInterstitial"));
        int opened = logIndex("Applovin InterstitialConfig Ad onAdDisplayed");
        // The interstitial must be displayed before it is hidden, and both lines must be present.
        assertTrue(opened >= 0 && opened < logIndex("Applovin InterstitialConfig Ad onAdHidden"));
    }

    @Test
    public void ironSourceServesTheAdsWhenItsKeyIsSet() throws Exception {
        SdkTestSupport.metaData().putString("appIronsrc.sdk.key", "demo-ironsource-key");
        // With the key in the metadata, running onCreate again starts the SDK with IronSource, as
        // the initialisation log line confirms.
        RuntimeEnvironment.getApplication().onCreate();
        ApplovinActivity ads = adScreen();
        assertTrue(logIndex("IronSource stand-in initialised, app key demo-ironsource-key") >= 0);

        tap(ads, R.id.btn_init_banner);
        IronSourceBannerLayout banner = adView(ads, IronSourceBannerLayout.class);
        tap(ads, R.id.btn_show_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());

        tap(ads, R.id.btn_init_rewarded);
        tap(ads, R.id.btn_show_rewarded);
        assertTrue(closeShownAd().contains("IronSource stand-in"));
        assertTrue(logIndex("Ironsrc onRewardedVideoAdRewarded >>placement:DefaultRewardedVideo") >= 0);

        tap(ads, R.id.btn_init_inter);
        assertFalse(((ContentLoadingProgressBar) ads.findViewById(R.id.progress_interstitial)).isIndeterminate());
        tap(ads, R.id.btn_show_inter);
        assertTrue(closeShownAd().contains("IronSource stand-in"));

        MainActivity main = SdkTestSupport.startMain();
        main.onPause();
        main.onResume();
        // A fresh MainActivity's pause and resume reach IronSource with that activity, as its
        // toString in the log lines shows.
        assertTrue(logIndex("IronSource stand-in onPause " + main) >= 0);
        assertTrue(logIndex("IronSource stand-in onResume " + main) >= 0);
    }

    @Test
    public void ironSourceAdsNeedNoListenerAndABannerMadeBeforeLayoutSpansTheScreen() throws Exception {
        SdkTestSupport.metaData().putString("appIronsrc.sdk.key", "demo-ironsource-key");
        RuntimeEnvironment.getApplication().onCreate();
        ApplovinActivity ads = adScreen();
        // The banner is made while PayActivity is only created, not yet laid out. After the
        // activity becomes visible, the shown banner must still span a positive width.
        ActivityController<PayActivity> early = Robolectric.buildActivity(PayActivity.class).create();
        AdManager banner = NafCommonSdk.getInstance().initBannerAd(early.get(), "banner", AdConfig.BannerConfig.BOTTOM, null);
        early.start().resume().visible();
        // Null listeners, on init and on show alike, must not fail.
        banner.show(null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(adView(early.get(), IronSourceBannerLayout.class).getWidth() > 0);

        NafCommonSdk.getInstance().initRewardedAd(ads, "rewarded", null).show(null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        closeShownAd();
        AdManager interstitial = NafCommonSdk.getInstance().initInterstitialAd(ads, "interstitial", null);
        // The interstitial gets a second to load before show is called.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        interstitial.show(null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(closeShownAd().contains("IronSource stand-in"));
    }

    @Test
    public void adTestOpensTheMediationDebugger() {
        ApplovinActivity ads = adScreen();
        tap(ads, R.id.btn_adtest_80);
        // The ad test button opens the mediation debugger as a full-screen dialog whose text
        // starts with the debugger title.
        assertTrue(closeShownAd().startsWith("AppLovin MAX mediation debugger (stand-in)"));
    }

    @Test
    public void aTappedCardOpensAndTheOthersCollapse() {
        ApplovinActivity ads = adScreen();
        AnimationCardView banner = ads.findViewById(R.id.cv_banner);
        AnimationCardView rewarded = ads.findViewById(R.id.cv_rewarded);
        // Cards start at a common collapsed height. Tapping one opens it to its content height and
        // leaves the others collapsed, and a second tap closes it to the same height again.
        int collapsed = rewarded.getHeight();
        tap(ads, R.id.cv_rewarded);
        assertTrue(rewarded.getHeight() > collapsed);
        assertEquals(collapsed, banner.getHeight());
        tap(ads, R.id.cv_rewarded);
        assertEquals(collapsed, rewarded.getHeight());
    }

    /**
     * Fills in the level and condition, taps the query and waits until the answer view has text,
     * so each call returns a fresh answer.
     */
    private static String askAdStatus(AdStatusActivity status, String level, String condition) {
        ((TextInputEditText) status.findViewById(R.id.te_lv)).setText(level);
        ((TextInputEditText) status.findViewById(R.id.te_con)).setText(condition);
        TextView answer = status.findViewById(R.id.tv_status);
        // Clearing the answer first lets waitFor tell the new answer from the previous one.
        answer.setText("");
        status.findViewById(R.id.btn_game_ad_status).performClick();
        SdkTestSupport.waitFor(() -> answer.getText().length() > 0);
        return answer.getText().toString();
    }

    private static AdStatusActivity adStatusScreen() {
        MainActivity main = SdkTestSupport.startMainReady();
        main.findViewById(R.id.bt_ad_status).performClick();
        return SdkTestSupport.next(main, AdStatusActivity.class);
    }

    @Test
    public void adStatusAnswersFromTheServersRule() {
        AdStatusActivity status = adStatusScreen();
        // The answers follow the server's rule: level 3 with condition 1 gives true, while
        // condition 0, or level 0, gives false.
        assertEquals("true", askAdStatus(status, "3", "1"));
        assertEquals("false", askAdStatus(status, "3", "0"));
        assertEquals("false", askAdStatus(status, "0", "2"));
    }

    @Test
    public void adStatusShowsFieldErrorsAndServerFailures() {
        server.stop();
        AdStatusActivity status = adStatusScreen();
        ((TextInputEditText) status.findViewById(R.id.te_con)).setText("6");
        status.findViewById(R.id.btn_game_ad_status).performClick();
        // Field errors appear even with the server stopped: condition 6 is outside 0 to 5.
        assertEquals("只能为0-5的数字", String.valueOf(((TextInputLayout) status.findViewById(R.id.tl_con)).getError()));
        ((TextInputEditText) status.findViewById(R.id.te_con)).setText("1");
        ((TextInputEditText) status.findViewById(R.id.te_lv)).setText("-1");
        status.findViewById(R.id.btn_game_ad_status).performClick();
        // Level -1 is rejected as a wrong value.
        assertEquals("数值错误", String.valueOf(((TextInputLayout) status.findViewById(R.id.tl_lv)).getError()));
        // A valid query then reaches the stopped server, and the answer shows the connection error
        // text.
        assertTrue(askAdStatus(status, "1", "1").contains("Connection refused"));
    }
}
