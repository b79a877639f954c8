/*
 * Stand-in for Huawei HMS IAP: IapClient. It answers from the catalogue resource
 * catalogue.json beside this class and from an in-memory store of owned purchases (this
 * process only). It holds no merchant key and takes no money: a purchase is paid only when
 * test code installed a signer (StandInCheckoutActivity.setSigner). Failed tasks fail with
 * IapApiException carrying one of the codes below (the one place they are defined), or with
 * IllegalStateException when catalogue.json cannot be read.
 */
package com.huawei.hms.iap;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.stream.Collectors;

public final class IapClient {
    static final int PAID = 0;                 // checkout: paid
    static final int USER_CANCEL = 60000;      // checkout: Cancel or Back
    static final int BAD_REQUEST = 60001;      // missing request, product id, Context or result extras
    static final int PRODUCT_INVALID = 60003;  // not in the catalogue with that price type
    static final int ALREADY_OWNED = 60051;    // checkout: owned and not consumed
    static final int NOT_OWNED = 60052;        // consume: no owned consumable with that token

    private static List<ProductInfo> catalogue;
    /** Owned purchases by purchase token: {productId, priceType, purchase data, signature}. */
    private static final Map<String, String[]> OWNED = new LinkedHashMap<>();

    private final Context context;

    IapClient(Context context) {
        this.context = context;
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        return Task.call(() -> {
            if (req == null || req.getProductIds() == null) {
                throw fail(BAD_REQUEST, "product ids are required");
            }
            return new ProductInfoResult(req.getProductIds().stream()
                    .map(productId -> findProduct(productId, req.getPriceType()))
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList()));
        });
    }

    /**
     * The resolution opens StandInCheckoutActivity, which takes no payment and must be declared in
     * the app manifest, instead of the HMS checkout screen.
     */
    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        return Task.call(() -> {
            if (req == null || req.getProductId() == null) {
                throw fail(BAD_REQUEST, "product id is required");
            }
            if (context == null) {
                throw fail(BAD_REQUEST, "IapClient was created without a Context");
            }
            if (findProduct(req.getProductId(), req.getPriceType()) == null) {
                throw fail(PRODUCT_INVALID, "product invalid: " + req.getProductId()
                        + " (priceType " + req.getPriceType() + ")");
            }
            Intent checkout = new Intent(context, StandInCheckoutActivity.class)
                    .putExtra(StandInCheckoutActivity.EXTRA_PRODUCT_ID, req.getProductId())
                    .putExtra(StandInCheckoutActivity.EXTRA_PRICE_TYPE, req.getPriceType())
                    .putExtra(StandInCheckoutActivity.EXTRA_DEVELOPER_PAYLOAD, req.getDeveloperPayload());
            return new PurchaseIntentResult(new Status(0, "checkout ready", checkout));
        });
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        return Task.call(() -> {
            String token = req == null ? null : req.getPurchaseToken();
            synchronized (OWNED) {
                String[] owned = OWNED.get(token);
                if (owned == null || !"0".equals(owned[1])) {
                    throw fail(NOT_OWNED, "no owned consumable with purchase token " + token);
                }
                OWNED.remove(token);
            }
            return new ConsumeOwnedPurchaseResult();
        });
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return Task.call(() -> {
            if (req == null) {
                throw fail(BAD_REQUEST, "request is required");
            }
            List<String> data = new ArrayList<>();
            List<String> signatures = new ArrayList<>();
            synchronized (OWNED) {
                for (String[] owned : OWNED.values()) {
                    if (owned[1].equals(String.valueOf(req.getPriceType()))) {
                        data.add(owned[2]);
                        signatures.add(owned[3]);
                    }
                }
            }
            return new OwnedPurchasesResult(data, signatures);
        });
    }

    /**
     * A paid answer is signed by the installed test signer, not by the HMS IAP key, so checks
     * against the app's real IAP public key fail.
     */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (data == null) {
            return new PurchaseResultInfo(BAD_REQUEST, null, null);
        }
        return new PurchaseResultInfo(
                data.getIntExtra(StandInCheckoutActivity.EXTRA_RETURN_CODE, BAD_REQUEST),
                data.getStringExtra(StandInCheckoutActivity.EXTRA_PURCHASE_DATA),
                data.getStringExtra(StandInCheckoutActivity.EXTRA_SIGNATURE));
    }

    static ProductInfo findProduct(String productId, int priceType) {
        for (ProductInfo product : catalogue()) {
            if (product.getProductId().equals(productId) && product.getPriceType() == priceType) {
                return product;
            }
        }
        return null;
    }

    static boolean isOwned(String productId) {
        synchronized (OWNED) {
            return OWNED.values().stream().anyMatch(owned -> owned[0].equals(productId));
        }
    }

    static void recordOwned(String token, ProductInfo product, String purchaseData, String signature) {
        synchronized (OWNED) {
            OWNED.put(token, new String[] {product.getProductId(),
                    String.valueOf(product.getPriceType()), purchaseData, signature});
        }
    }

    private static IapApiException fail(int code, String message) {
        return new IapApiException(new Status(code, message));
    }

    /**
     * Reads catalogue.json once and caches it for the process; HMS fetches products from Huawei's
     * servers instead.
     */
    private static synchronized List<ProductInfo> catalogue() {
        if (catalogue != null) {
            return catalogue;
        }
        try (InputStream in = Iap.class.getResourceAsStream("catalogue.json")) {
            if (in == null) {
                throw new IllegalStateException("catalogue.json is missing beside " + Iap.class.getName());
            }
            String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            JSONArray products = new JSONObject(text).getJSONArray("products");
            List<ProductInfo> loaded = new ArrayList<>();
            for (int i = 0; i < products.length(); i++) {
                JSONObject p = products.getJSONObject(i);
                loaded.add(new ProductInfo(p.getString("productId"), p.getString("productName"),
                        p.getString("price"), p.getInt("priceType")));
            }
            catalogue = loaded;
            return loaded;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read the IAP stand-in catalogue.json", e);
        }
    }
}
