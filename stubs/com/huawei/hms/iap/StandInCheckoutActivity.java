/*
 * Stand-in for the HUAWEI IAP checkout screen (declare it in the app manifest): shows the
 * product and takes no money. Started with extras "productId", "priceType", "developerPayload";
 * answers extra "returnCode" (codes in IapClient) and, when paid, "inAppPurchaseData" and
 * "inAppDataSignature". Owned product: 60051 at once. No signer: button "Cancel" (tag
 * "cancel"), it and Back answer 60000. Signer installed: button "Pay" (tag "pay") answers 0.
 */
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.iap.entity.ProductInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class StandInCheckoutActivity extends Activity {
    static final String EXTRA_PRODUCT_ID = "productId";
    static final String EXTRA_PRICE_TYPE = "priceType";
    static final String EXTRA_DEVELOPER_PAYLOAD = "developerPayload";
    static final String EXTRA_RETURN_CODE = "returnCode";
    static final String EXTRA_PURCHASE_DATA = "inAppPurchaseData";
    static final String EXTRA_SIGNATURE = "inAppDataSignature";

    /**
     * TEST HOOK, installed only by test code (the app never does): signs purchase data in place
     * of the merchant's private key. Without a signer the stand-in cannot answer "paid".
     */
    public interface Signer {
        String sign(String inAppPurchaseData);
    }

    private static volatile Signer signer;

    /** TEST HOOK: only test code calls this. Pass null to remove the signer. */
    public static void setSigner(Signer testSigner) {
        signer = testSigner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any way out that is not Pay (Cancel, Back, system finish) answers "user cancelled".
        setResult(RESULT_CANCELED, answer(IapClient.USER_CANCEL, null, null));

        Intent request = getIntent();
        String payload = request.getStringExtra(EXTRA_DEVELOPER_PAYLOAD);
        ProductInfo product = IapClient.findProduct(request.getStringExtra(EXTRA_PRODUCT_ID),
                request.getIntExtra(EXTRA_PRICE_TYPE, -1));
        if (product == null) {
            finishWith(IapClient.PRODUCT_INVALID, null, null);
            return;
        }
        if (IapClient.isOwned(product.getProductId())) {
            finishWith(IapClient.ALREADY_OWNED, null, null);
            return;
        }
        Signer testSigner = signer;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(48, 48, 48, 48);
        root.setBackgroundColor(Color.WHITE);

        TextView text = new TextView(this);
        text.setText("HUAWEI IAP stand-in checkout\nNo real payment is made.\n\n"
                + product.getProductName() + "\n" + product.getPrice() + "\n");
        text.setTextColor(Color.BLACK);
        text.setTextSize(18);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 0, 0, 48);
        root.addView(text);

        Button button = new Button(this);
        button.setTextColor(Color.WHITE);
        if (testSigner == null) {
            button.setText("Cancel");
            button.setTag("cancel");
            button.setBackgroundColor(Color.DKGRAY);
            button.setOnClickListener(v -> finish());
        } else {
            button.setText("Pay");
            button.setTag("pay");
            button.setBackgroundColor(Color.rgb(199, 0, 11));
            button.setOnClickListener(v -> pay(product, payload, testSigner));
        }
        root.addView(button);

        setContentView(root);
    }

    private void pay(ProductInfo product, String payload, Signer testSigner) {
        String token = UUID.randomUUID().toString();
        String data;
        try {
            data = new JSONObject()
                    .put("productId", product.getProductId())
                    .put("purchaseToken", token)
                    .put("orderId", "standin." + UUID.randomUUID())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("priceType", product.getPriceType())
                    .put("developerPayload", payload)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String signature = testSigner.sign(data);
        IapClient.recordOwned(token, product, data, signature);
        finishWith(IapClient.PAID, data, signature);
    }

    private void finishWith(int returnCode, String data, String signature) {
        setResult(returnCode == IapClient.PAID ? RESULT_OK : RESULT_CANCELED,
                answer(returnCode, data, signature));
        finish();
    }

    private static Intent answer(int returnCode, String data, String signature) {
        return new Intent()
                .putExtra(EXTRA_RETURN_CODE, returnCode)
                .putExtra(EXTRA_PURCHASE_DATA, data)
                .putExtra(EXTRA_SIGNATURE, signature);
    }
}
