package com.welrivel.os.sdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.huawei.hms.iap.StandInCheckoutActivity;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.AssetUtil;
import com.welrivel.os.qx_os_base_sdk.shell.callback.INafsdkListener;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafCommonSdk;
import com.welrivel.os.qx_os_sdk.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Pay jobs on the Huawei IAP stand-in. Its checkout answers unpaid; the paid answers come from a
 * signer that only these tests install, with a key pair that they make.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends DemoTest {
    /**
     * Each call makes a new, unrelated 1024-bit RSA pair, so two calls give a signing key that
     * cannot verify against the other pair's public key.
     */
    private static KeyPair keyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    /**
     * Publishes one key in the SDK params and lets the checkout sign with another (the same pair
     * for a good signature).
     */
    private static void paidCheckout(KeyPair signing, KeyPair published) {
        // The public key is published as the Base64 of its X.509 encoding under ks_iap_public_key,
        // and the SDK checks the checkout's signature against it.
        AssetUtil.getSDKParams().put("ks_iap_public_key", Base64.getEncoder().encodeToString(published.getPublic().getEncoded()));
        // The signer gets the checkout's data string, signs its UTF-8 bytes with SHA256withRSA and
        // returns Base64; checked exceptions are wrapped because the lambda cannot throw them.
        StandInCheckoutActivity.setSigner(data -> {
            try {
                Signature signature = Signature.getInstance("SHA256withRSA");
                signature.initSign(signing.getPrivate());
                signature.update(data.getBytes("UTF-8"));
                return Base64.getEncoder().encodeToString(signature.sign());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Logs in, opens the pay screen and pays the demo product with its buttons.
     */
    private static PayActivity payFromTheDemo(MainActivity main, int... buttons) {
        // Logging in first lets the pay go straight to the checkout;
        // payBeforeLoginWaitsForTheLoginAndThenPays covers the path without it.
        SdkTestSupport.login(main);
        main.findViewById(R.id.bt_pay).performClick();
        // Skips any other activity the main screen started and builds the first PayActivity.
        PayActivity pay = SdkTestSupport.next(main, PayActivity.class);
        // Buttons are clicked in the order given, e.g. bt_pay_real then bt_pay_suc.
        for (int button : buttons) {
            pay.findViewById(button).performClick();
        }
        return pay;
    }

    /**
     * Answers the stand-in checkout that the host started with the button of that tag, and hands
     * its result back to the host.
     */
    private static void checkout(Activity host, String tag) {
        // Runs work posted up to one second ahead, so the SDK has started the checkout before the
        // started-for-result queue is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowActivity.IntentForResult started;
        // Skips entries for other activities, such as the Huawei sign-in that the channel starts
        // for result.
        do {
            started = shadowOf(host).getNextStartedActivityForResult();
        } while (!StandInCheckoutActivity.class.getName().equals(started.intent.getComponent().getClassName()));
        // Built from the very intent the host sent, so the checkout sees the product extras the
        // SDK put in it.
        StandInCheckoutActivity checkout = Robolectric.buildActivity(StandInCheckoutActivity.class, started.intent).setup().get();
        // With a null tag nothing is tapped, and the host gets whatever result the checkout set by
        // itself.
        if (tag != null) {
            checkout.getWindow().getDecorView().findViewWithTag(tag).performClick();
        }
        // 4002 is the checkout's request code; standAlonePayBuysThePackagesItem finds its checkout
        // by the same code.
        assertEquals(4002, started.requestCode);
        // Delivers the checkout's result to the host's onActivityResult as a device would, and
        // this is the only way the SDK learns the outcome.
        shadowOf(host).receiveResult(started.intent, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
        // Lets the SDK's callbacks reach the log before the caller reads it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void demoPayEndsUnpaidAtTheStandInCheckout() {
        MainActivity main = SdkTestSupport.startMainReady();
        PayActivity pay = payFromTheDemo(main, R.id.bt_pay_real, R.id.bt_pay_suc);
        // The progress dialog shown while the pay runs must be closed once the cancel has been
        // reported.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        checkout(pay, "cancel");
        assertTrue(SdkTestSupport.logOf(main).contains("收到回调支付失败:user cancel"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void paidWithAGoodSignatureIsConsumedAndSucceeds() throws Exception {
        KeyPair keys = keyPair();
        // Signing and publishing with the same pair makes the signature verify.
        paidCheckout(keys, keys);
        MainActivity main = SdkTestSupport.startMainReady();
        PayActivity pay = payFromTheDemo(main, R.id.bt_pay_real, R.id.bt_pay_suc);
        checkout(pay, "pay");
        assertTrue(SdkTestSupport.logOf(main).contains("收到回调支付成功:com.chsn.huawei.1"));

        // A second pay of the same product reaching success shows that the first one was consumed.
        pay.findViewById(R.id.bt_pay_suc).performClick();
        checkout(pay, "pay");
        // Splitting on the marker gives one more piece than it has matches when the marker is not
        // at the end, e.g. two successes give three pieces.
        assertEquals(2, SdkTestSupport.logOf(main).split("收到回调支付成功").length - 1);
    }

    @Test
    public void badSignatureFailsAndTheNextPayConsumesTheOwnedProduct() throws Exception {
        // Two separate pairs, so verification fails with the "sign failed" message.
        paidCheckout(keyPair(), keyPair());
        MainActivity main = SdkTestSupport.startMainReady();
        PayActivity pay = payFromTheDemo(main, R.id.bt_pay_real, R.id.bt_pay_suc);
        checkout(pay, "pay");
        assertTrue(SdkTestSupport.logOf(main).contains("收到回调支付失败:Pay successful,sign failed"));

        // The product is owned and not consumed; the next pay consumes it before the checkout,
        // which then offers to pay again instead of answering "already owned".
        pay.findViewById(R.id.bt_pay_suc).performClick();
        checkout(pay, "pay");
        assertFalse(SdkTestSupport.logOf(main).contains("you have owned the product"));
        // Two matches mean the second pay also reached the checkout and failed verification again.
        assertEquals(2, SdkTestSupport.logOf(main).split("sign failed").length - 1);
    }

    @Test
    public void payBeforeLoginWaitsForTheLoginAndThenPays() {
        MainActivity main = SdkTestSupport.startMainReady();
        main.findViewById(R.id.bt_pay).performClick();
        PayActivity pay = SdkTestSupport.next(main, PayActivity.class);
        pay.findViewById(R.id.bt_pay_real).performClick();
        pay.findViewById(R.id.bt_pay_suc).performClick();
        // Without a login the pay waits behind a progress dialog while the SDK opens the login
        // screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        LoginActivity login = SdkTestSupport.next(main, LoginActivity.class);
        SdkTestSupport.waitFor(login::isFinishing);
        checkout(main, "cancel");
        assertTrue(SdkTestSupport.logOf(main).contains("收到回调支付失败:user cancel"));
    }

    @Test
    public void payWhoseLoginFailsFails() {
        // Stopped before the demo starts, so the login that the pay triggers cannot reach the
        // server.
        server.stop();
        MainActivity main = SdkTestSupport.startMainReady();
        NafCommonSdk.getInstance().nafPay(main, new Repository().createPayParams("com.chsn.huawei.1", "inapp"));
        LoginActivity login = SdkTestSupport.next(main, LoginActivity.class);
        // Finishing the login screen ends the login, and the pay is reported failed with the SDK's
        // login-failure text.
        login.finish();
        assertTrue(SdkTestSupport.logOf(main).contains("收到回调支付失败:sdk登录失败"));
        // No progress dialog may still be showing after the failure.
        assertTrue(ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).noneMatch(Dialog::isShowing));
    }

    @Test
    public void failCancelAndSuccessButtonsPayTheDemoProductWithoutTheRealButton() {
        MainActivity main = SdkTestSupport.startMainReady();
        // Without bt_pay_real, the fail, cancel and success buttons each still start a checkout
        // for the demo product; the three cancels give three "user cancel" lines.
        PayActivity pay = payFromTheDemo(main, R.id.bt_pay_fail);
        checkout(pay, "cancel");
        pay.findViewById(R.id.bt_pay_cancel).performClick();
        checkout(pay, "cancel");
        pay.findViewById(R.id.bt_pay_suc).performClick();
        checkout(pay, "cancel");
        assertEquals(3, SdkTestSupport.logOf(main).split("收到回调支付失败:user cancel").length - 1);
    }

    @Test
    public void commodityInquireAnswersTheCatalogueProductAfterLogin() {
        // Built on its own, without the main activity, and initialised with a listener that only
        // records onPlayInquire.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        List<Bundle> answered = new ArrayList<>();
        NafCommonSdk.getInstance().nafInit(pay, new INafsdkListener() {
            public void initSuc(String result) { }
            public void initFailed(String result) { }
            public void onLoginSuc(String result) { }
            public void onLoginFailed(String result) { }
            public void onLogout(boolean thirdLogout) { }
            public void onExit() { }
            public void onPaySuc(String result) { }
            public void onPayFail(String result) { }
            public void onResult(int code, String message) { }
            public void onPlayInquire(List<Bundle> products) { answered.addAll(products); }
        });
        NafCommonSdk.getInstance().nafCommodityInquire(pay, new Repository().createPayParams("com.chsn.huawei.1", "inapp"));
        // The inquiry first opens the login from the pay screen and answers only after the login
        // has finished.
        LoginActivity login = SdkTestSupport.next(pay, LoginActivity.class);
        SdkTestSupport.waitFor(login::isFinishing);
        // The answer arrives from another thread, so the test polls for it while the main looper
        // runs.
        SdkTestSupport.waitFor(() -> !answered.isEmpty());
        assertEquals("com.chsn.huawei.1", answered.get(0).getString("productId"));
        assertNotNull(answered.get(0).getString("productName"));
        assertEquals("US$0.99", answered.get(0).getString("price"));
    }

    @Test
    public void standAlonePayBuysThePackagesItem() {
        MainActivity main = SdkTestSupport.startMainReady();
        // The SDK joins the package name and the number 2 into the product id, giving
        // "com.chsn.huawei.2".
        NafCommonSdk.getInstance().nafStandAlonePay(main, 2, "com.chsn.huawei", "tj7");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowActivity.IntentForResult started;
        // Takes the first entry with the checkout's request code 4002, skipping the sign-in or any
        // other.
        do {
            started = shadowOf(main).getNextStartedActivityForResult();
        } while (started.requestCode != 4002);
        assertEquals("com.chsn.huawei.2", started.intent.getStringExtra("productId"));
    }
}
