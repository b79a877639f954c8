/*
 * getPublicKey reads the key text from the SDK params and returns an empty string when it is
 * absent, which doCheck then rejects. doCheck decodes the key and the signature from Base64 and
 * checks them against the UTF-8 bytes of the content. Every failure, whether bad input or a thrown
 * exception, comes back as false.
 */
package com.welrivel.os.qx_os_sdk.pay.HuaWei;

import android.text.TextUtils;
import android.util.Base64;

import com.welrivel.os.qx_os_base_sdk.common.utils.log.FloggerPlus;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.AssetUtil;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 华为支付结果验签：SHA256withRSA，公钥为 SDK 参数 ks_iap_public_key（Base64 编码的 X.509 公钥）
 */
public class CipherUtil {
    private static final String SIGN_ALGORITHMS = "SHA256withRSA";

    /**
     * @return true only when the signature of the purchase data verifies against the public key
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        // Null or empty inputs return false before the crypto API is touched.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(publicKey)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(key);
            // The content must be exactly the string that was signed; any change to it, including
            // its encoding, fails the check.
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            FloggerPlus.e("doCheck failed: %s", e);
            return false;
        }
    }

    public static String getPublicKey() {
        Object publicKey = AssetUtil.getSDKParams().get("ks_iap_public_key");
        return publicKey == null ? "" : publicKey.toString();
    }
}
