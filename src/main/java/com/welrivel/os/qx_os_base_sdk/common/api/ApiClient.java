/*
 * Each request runs on a shared thread pool, so postNafCommonApi returns at once. The worker maps
 * the URL through serverUrl, sends the form with post, parses the reply, and hands the result to
 * the main thread through onMain. Network errors, a status other than 200, a body that is not a
 * JSON object, a missing or nonzero code and a data field that Gson cannot convert each end in one
 * onFail call.
 */
package com.welrivel.os.qx_os_base_sdk.common.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.AssetUtil;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.FLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 服务器接口：以表单 POST 参数，服务器答 {"code":0,"msg":"...","data":{...}}，
 * code 为 0 时把 data 解析为请求的类型，其余情况（含连不上服务器）走失败回调
 */
public class ApiClient {
    private static final String ONLINE_BASE = "https://sdk-api.example/";
    /**
     * A cached pool starts threads as they are needed and reuses idle ones, so requests run in
     * parallel and their callbacks may arrive in any order.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * One Gson instance is shared by all worker threads, which Gson allows.
     */
    private static final Gson GSON = new Gson();

    public static <T> void postNafCommonApi(final String url, final Map<String, String> params,
                                            final Class<T> clazz, final ApiCallBack<T> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The whole reply is read into a string before parsing, and a body that is not
                    // a JSON object throws here and ends in onFail.
                    JsonObject answer = JsonParser.parseString(post(serverUrl(url), params)).getAsJsonObject();
                    // msg is read before code is checked so that either callback can receive it; a
                    // reply without msg gives "", while a JSON null msg throws and reaches the
                    // catch.
                    final String msg = answer.has("msg") ? answer.get("msg").getAsString() : "";
                    // A missing code counts as failure, so {"code":1,"msg":"x"} calls onFail("x"),
                    // and a code that is not a number throws and reaches the catch.
                    if (!answer.has("code") || answer.get("code").getAsInt() != 0) {
                        onMain(() -> callBack.onFail(msg));
                        return;
                    }
                    // When the reply has no data, Gson is given null and returns null, so
                    // onSuccess still runs with a null response.
                    final T response = GSON.fromJson(answer.get("data"), clazz);
                    onMain(() -> callBack.onSuccess(msg, response));
                } catch (Exception e) {
                    FLogger.Ex("naf_sdk", e);
                    // String.valueOf turns a missing exception message into the text "null", so
                    // onFail never receives null.
                    final String error = String.valueOf(e.getMessage());
                    onMain(() -> callBack.onFail(error));
                }
            }
        });
    }

    private static void onMain(Runnable runnable) {
        // Each call makes a Handler on the main looper, so callbacks run on the UI thread in the
        // order they were posted.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * The fixed online base is replaced by ks_api_base from the SDK params when that is set.
     */
    private static String serverUrl(String url) {
        Object base = AssetUtil.getSDKParams().get("ks_api_base");
        // Only URLs that start with ONLINE_BASE are rewritten, and the base must carry its own
        // trailing slash. With ks_api_base set to B, ONLINE_BASE + "user/login" becomes B +
        // "user/login".
        if (base != null && !base.toString().isEmpty() && url.startsWith(ONLINE_BASE)) {
            return base + url.substring(ONLINE_BASE.length());
        }
        return url;
    }

    /**
     * Blocks until the reply arrives, so it is called only from the executor thread; network
     * failures and any status other than 200 come out as IOException.
     */
    private static String post(String url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        // Fields are sent in the iteration order of the map that is passed in.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // A null value is sent as an empty field, e.g. "name=".
            String value = entry.getValue() == null ? "" : entry.getValue();
            // URLEncoder turns a space into + and & into %26, so the key name with the value "a
            // b&c" becomes "name=a+b%26c".
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            // Connecting and each read wait are limited to 10 seconds apiece; a timeout throws
            // SocketTimeoutException, which is an IOException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The request body is closed before the response code is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Even 2xx codes other than 200 count as failure, and the error body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads in 4096-byte chunks until the stream reports -1.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            // Runs after both success and failure, so the connection is always released.
            connection.disconnect();
        }
    }
}
