/*
 * Runs consumable in-app purchases through Huawei IAP for one product id and reports the outcomes
 * to the PayWay listeners. init and inquire both query product info for purchaseId and store the
 * Activity that later calls use as their context. pay builds a purchase intent and opens the
 * checkout with request code REQ_CODE_BUY. The checkout result comes back through
 * onActivityResult, which this object receives because its constructor registers it with
 * NafPlatformLifecycle; there the signature is checked, the purchase is consumed and the listener
 * saved by pay is told the outcome.
 */
package com.welrivel.os.qx_os_sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.welrivel.os.qx_os_base_sdk.common.utils.log.FloggerPlus;
import com.welrivel.os.qx_os_base_sdk.shell.callback.IActivityCallback;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafPlatformLifecycle;
import com.welrivel.os.qx_os_sdk.pay.HuaWei.CipherUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HuaWeiPay implements PayWay, IActivityCallback {
    /**
     * Shared instance handed out by getIns; it stays null until the first call.
     */
    private static HuaWeiPay ins = null;

    /**
     * getIns overwrites these on each call; purchaseId is the product id sent by init, inquire and
     * pay.
     */
    private String orderId = "";
    private String purchaseId = "";

    private String purchaseType = "";
    private String subscriptionId = "";

    /**
     * Set by init or inquire; queryAndConsumePurchase, pay and every toast use it, so one of those
     * two must run first.
     */
    private Activity mContext;
    private PayListener payListener;
    private OwnedPurchasesReq ownedPurchasesReq = null;
    private boolean riRegister = false;
    private String gameId;
    private String sdkGameId;
    private String channel;

    /**
     * Listener of the latest pay call; onActivityResult reports to it, which needs pay to have run
     * before the checkout result arrives.
     */
    private PayListener listener = null;

    /**
     * Returns the one instance, which keeps its single lifecycle registration. Each call gives it
     * the ids of the new order, so a second order buys its own product.
     */
    public static HuaWeiPay getIns(String orderId, String purchaseId, String gameId, String sdkGameId, String channel) {
        // Only the first call runs the constructor, and with it the lifecycle registration.
        if (ins == null) {
            ins = new HuaWeiPay( orderId, purchaseId,  gameId,  sdkGameId,  channel);//全局只需要一个
        } else {
            ins.orderId = orderId;
            ins.purchaseId = purchaseId;
            ins.gameId = gameId;
            ins.sdkGameId = sdkGameId;
            ins.channel = channel;
        }
        return ins;
    }

    /**
     * Builds an instance with empty ids that does not register for lifecycle callbacks.
     */
    public HuaWeiPay() {
    }

    public HuaWeiPay(String orderId, String purchaseId, String gameId, String sdkGameId, String channel) {
        this.orderId = orderId;
        this.purchaseId = purchaseId;
        this.gameId = gameId;
        this.sdkGameId = sdkGameId;
        this.channel = channel;
        // The initializer of isRegister runs before this body, so the check passes for each newly
        // built instance; getIns keeps that to a single registration.
        if (isRegister == false) {
            isRegister = true;
            //添加生命周期回调
            if (NafPlatformLifecycle.getInstance().getActivityCallBacks() != null) {
                Log.w("测试", "initActivity:111111 ");
                NafPlatformLifecycle.getInstance().getActivityCallBacks().addActivityCallBack(this);
            }
        }
    }




    /**
     * Answers a Bundle per product found (productId, productName, price) through onInquire, or
     * payFailed when the query fails.
     */
    @Override
    public void inquire(Activity activity, PayListener listener) {
        // Storing the Activity here too means inquire alone is enough before
        // queryAndConsumePurchase or pay.
        this.mContext = activity;
        // The listener used in both callbacks below is the parameter, which shadows the field of
        // the same name.
        Iap.getIapClient(activity).obtainProductInfo(createProductInfoReq()).addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                // One Bundle per returned product, in list order; an empty product list gives
                // onInquire an empty list.
                List<Bundle> products = new ArrayList<>();
                for (ProductInfo productInfo : result.getProductInfoList()) {
                    Bundle product = new Bundle();
                    product.putString("productId", productInfo.getProductId());
                    product.putString("productName", productInfo.getProductName());
                    product.putString("price", productInfo.getPrice());
                    products.add(product);
                }
                listener.onInquire(products);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                FloggerPlus.i("inquire：onFailure %s", e.getMessage());
                listener.payFailed(e.getMessage());
            }
        });
    }

    /**
     * Consumes every consumable that is owned and not yet consumed, so that it can be bought
     * again.
     */
    @Override
    public void queryAndConsumePurchase() {
        // Price type 0 limits the query to consumables, the same type createProductInfoReq and pay
        // use.
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(0);
        Iap.getIapClient(mContext).obtainOwnedPurchases(req).addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // Each owned purchase string is consumed on its own; an empty list does nothing,
                // and neither path reports to a listener, failures are only logged.
                for (String inAppPurchaseData : result.getInAppPurchaseDataList()) {
                    consumeOwnedPurchase(mContext, inAppPurchaseData);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                FloggerPlus.i("obtainOwnedPurchases：onFailure %s", e.getMessage());
            }
        });
    }

    @Override
    public void init(Activity mContext, InitListener listener) {
        //创建一个支付客户端
        IapClient iapClient = Iap.getIapClient(mContext);
        this.mContext = mContext;
        Task<ProductInfoResult> task = iapClient.obtainProductInfo(createProductInfoReq());
        task.addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            //接口调用成功，获取接口返回值
            @Override
            public void onSuccess(ProductInfoResult result) {
                // Success needs a non-null result with at least one product for purchaseId; with
                // an empty list neither initSuccess nor initFailed runs, so the PayProcedure chain
                // stops here.
                if (result != null && !result.getProductInfoList().isEmpty()) {
                    listener.initSuccess();
                    FloggerPlus.i( "init：onSuccess 华为支付连接成功" );
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            //接口调用失败，获取返回码和提示信息
            @Override
            public void onFailure(Exception e) {
                // initFailed is called before any toast; each failure shows one, a sign-in prompt
                // for status 60050, the exception message for other IapApiException codes and
                // "error" otherwise.
                listener.initFailed("init：onFailure 华为支付连接出错");
                FloggerPlus.i( "init：onFailure 华为支付连接出错" );
                if (e instanceof IapApiException) {
                    // 60050：华为账号未登录
                    if (((IapApiException) e).getStatusCode() == 60050) {
                        Toast.makeText(HuaWeiPay.this.mContext, "Please sign in to the app with a HUAWEI ID.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(HuaWeiPay.this.mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(HuaWeiPay.this.mContext, "error", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * connectSuccess runs synchronously inside this call, so PayProcedure moves on within the same
     * stack.
     */
    @Override
    public void connect(ConnectListener listener) {
        //无需操作
        listener.connectSuccess();
    }

    /**
     * querySuccess runs synchronously, so PayProcedure goes straight to pay after starting
     * consumption.
     */
    @Override
    public void queryPurchases(QueryListener listener) {
        //无需操作
        listener.querySuccess();
    }

    @Override
    public void pay(PayListener listener) {
        // Saved for onActivityResult, which gets the checkout result after this method has
        // returned; the callbacks below use the parameter instead.
        this.listener = listener;
        // Type 0 requests the product as consumable; the product id is purchaseId as last set by
        // getIns or the constructor.
        Task<PurchaseIntentResult> task = Iap.getIapClient(mContext).createPurchaseIntent(createPurchaseIntentReq(0, purchaseId));
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            // 调用 createPurchaseIntent 接口成功后，在 onSucess 回调中接收返回的结果
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                FloggerPlus.i( "createPurchaseIntent, onSuccess" );
                if (result == null) {
                    listener.payFailed("result is null");
                    FloggerPlus.i( "华为支付失败 result is null" );
                    return;
                }
                Status status = result.getStatus();
                if (status == null) {
                    listener.payFailed("status is null");
                    FloggerPlus.i( "华为支付失败 status is null" );
                    return;
                }
                // 判断是否存在可用的 intent。如果存在，拉起华为支付收银台。
                if (status.hasResolution()) {

                    try {
                        // Opens the checkout with REQ_CODE_BUY; its result returns through
                        // onActivityResult, not through this listener.
                        status.startResolutionForResult(mContext, REQ_CODE_BUY);
                        // 支付失败时在catch中获取支付失败信息
                    } catch (IntentSender.SendIntentException exp) {
                        FloggerPlus.i( "华为支付失败:"+exp.getMessage() );
                        listener.payFailed(exp.getMessage());
                    }
                } else {
                    FloggerPlus.i( "华为支付失败: intent is null" );
                    listener.payFailed("intent is null");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            //支付接口访问错误，在OnFailure方法中获取错误码
            @Override
            public void onFailure(Exception e) {
                // payFailed is called before the toast; the status code is only logged, and only
                // for IapApiException.
                listener.payFailed(e.getMessage());
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                if (e instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException) e;
                    int returnCode = iapApiException.getStatusCode();
                    FloggerPlus.i( "createPurchaseIntent, returnCode: " + returnCode );
                } else {
                    FloggerPlus.i("Other external errors " );
                }
            }
        });
    }

    /**
     * Ties the checkout started in pay to the branch in onActivityResult; results with other
     * request codes are ignored there.
     */
    private final int REQ_CODE_BUY = 4002;
    /**
     * Set by the constructor once it has registered this instance for lifecycle callbacks.
     */
    private boolean isRegister = false;

    /**
     * Query for the single product purchaseId as a consumable, shared by init and inquire.
     */
    private ProductInfoReq createProductInfoReq() {
        // 构造 ProductInfoReq 对象，传递商品ID查询商品详情。
        ProductInfoReq req = new ProductInfoReq();
        //priceType: 商品类型：
        //0：消耗型 Consumable
        //1：非消耗型商品 Non-Consumable
        //2：订阅型商品 Subscription
        req.setPriceType(0);
        ArrayList<String> productIds = new ArrayList<>();
        productIds.add(purchaseId);
        req.setProductIds(productIds);
        return req;
    }

    private PurchaseIntentReq createPurchaseIntentReq(int priceType, String item) {
        PurchaseIntentReq req = new PurchaseIntentReq();

        // 商品ID。必须和在AppGallery Connect中配置的商品ID相同。
        req.setProductId(item);
        //priceType: 商品类型：
        //0：消耗型 Consumable
        //1：非消耗型商品 Non-Consumable
        //2：订阅型商品 Subscription
        req.setPriceType(priceType);
        // 开发者自定义参数，支付成功后原样返回
        req.setDeveloperPayload("test");
        return req;
    }

    private void consumeOwnedPurchase(Context context, String inAppPurchaseData) {
        // 创建 ConsumeOwnedPurchaseReq 对象，并传入消耗型商品凭据
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        // Stays empty when the purchase data is not valid JSON, and the consume request is still
        // sent with it.
        String purchaseToken = "";
        try {
            //从支付成功返回的InAppPurchaseData中获取purchaseToken
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
            purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
        } catch (JSONException e) {
            FloggerPlus.i( "consumeOwnedPurchase onFailure1" );
        }
        req.setPurchaseToken(purchaseToken);

        // Consumption is asynchronous and its result is only logged; callers are not told whether
        // it succeeded.
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(context).consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                // 商品消耗成功
                FloggerPlus.i( "consumeOwnedPurchase onSuccess" );
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    FloggerPlus.i( "consumeOwnedPurchase onFailure2" );
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                } else {
                    FloggerPlus.i( "consumeOwnedPurchase onFailure3" );
                    // 其他外部错误
                }
            }
        });
    }

    /**
     * paySuccess receives only the product id under key "purchaseId"; orderId and the purchase
     * data are not added.
     */
    private Bundle buildPurchaseParams() {
        Bundle mLevelBundle = new Bundle();
        mLevelBundle.putString("purchaseId", purchaseId);//商品ID
        return mLevelBundle;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.w("测试", "initActivity:22222 ");
        // Every activity result routed through the lifecycle arrives here; only REQ_CODE_BUY is
        // handled.
        if (requestCode == REQ_CODE_BUY) {

            // A null Intent is reported as a failure before parsing, since the return code is read
            // from the Intent.
            if (data == null) {
                listener.payFailed("errors");
                FloggerPlus.i("errors " );
                Toast.makeText(mContext, "error", Toast.LENGTH_SHORT).show();
                return;
            }
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(mContext).parsePurchaseResultInfoFromIntent(data);

            // Return codes map to listener calls: 60051 and 60000 give payFailed with their own
            // messages, 0 goes through the signature check, any other code gives payFailed("Pay
            // failed"); payCancel is not called here.
            switch (purchaseResultInfo.getReturnCode()) {
                case 60051:
                    // 已拥有该商品
                    Toast.makeText(mContext, "you have owned the product", Toast.LENGTH_SHORT).show();
                    listener.payFailed("you have owned the product");
                    FloggerPlus.i("you have owned the product");
                    break;
                case 60000:
                    // 用户取消支付
                    listener.payFailed("user cancel");
                    FloggerPlus.i("user cancel");
                    Toast.makeText(mContext, "user cancel", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    // 在支付成功的回调中，必须验签
                    boolean match = CipherUtil.doCheck(purchaseResultInfo.getInAppPurchaseData(), purchaseResultInfo.getInAppDataSignature(), CipherUtil.getPublicKey());

                    if (match) {
                        // Consumption is started before paySuccess but runs asynchronously, so
                        // paySuccess is reported without waiting for it; consuming lets the same
                        // product be bought again.
                        consumeOwnedPurchase(mContext, purchaseResultInfo.getInAppPurchaseData());
                        listener.paySuccess(buildPurchaseParams());
                    } else {
                        listener.payFailed("Pay successful,sign failed");
                        FloggerPlus.i( "Pay successful,sign failed " );
                        Toast.makeText(mContext, "Pay successful,sign failed", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    Toast.makeText(mContext, "Pay failed", Toast.LENGTH_SHORT).show();
                    listener.payFailed("Pay failed");
                    FloggerPlus.i( "Pay failed" );
                    break;
            }
        }
    }

    /**
     * This and the remaining IActivityCallback methods have empty bodies; only onActivityResult
     * does work.
     */
    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }


    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}
