/*
 * Stand-in for the SDK's own server, which can't be had here: one small HTTP server on 127.0.0.1
 * that keeps everything in memory. The SDK reaches it through ApiClient, whose fixed base
 * https://sdk-api.example/ the SDK params' ks_api_base points here. Requests are form posts to
 * "/?ct=..&ac=.."; every answer is {"code":0,"msg":"ok","data":{..}} or {"code":n,"msg":reason}.
 *
 * Rules:
 * - user/register stores a new name and password and answers a new user id; user/login answers
 *   that id for the right password.
 * - coinDozer and stats keep per user: ad watches today and in all, rewards in all, online
 *   seconds. The PayPal-out balance is the rewards at 0.01 each. System switches are this
 *   server's own settings.
 * - coinDozer/getAdStatus: an ad may show when the condition isn't NON and the ad times left
 *   (ad_times) are above zero.
 * - questionnaire/isSupport: true for the games that have a questionnaire here (game 1001).
 * - bi/report and feedback/submit are kept; an empty feedback message is refused.
 */
package com.welrivel.os.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SdkServerStandIn {
    private final List<String> gamesWithQuestionnaire = Arrays.asList("1001");
    private final Map<String, Integer> switches = new LinkedHashMap<>();
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, String[]> accounts = new HashMap<>();
    private final Map<String, long[]> stats = new HashMap<>();
    private final Map<String, LocalDate> statsDay = new HashMap<>();
    public final List<Map<String, String>> biEvents = new ArrayList<>();
    public final List<Map<String, String>> feedback = new ArrayList<>();
    private int nextUserId = 10001;

    private SdkServerStandIn(int port) throws IOException {
        switches.put("ad", 1);
        switches.put("paypal", 1);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static SdkServerStandIn start(int port) throws IOException {
        return new SdkServerStandIn(port);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        Map<String, String> form = parse(read(exchange.getRequestBody()));
        String answer;
        synchronized (this) {
            answer = gson.toJson(answer(query.get("ct") + "/" + query.get("ac"), form));
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> answer(String route, Map<String, String> form) {
        String user = form.getOrDefault("user_id", "");
        switch (route) {
            case "user/register":
                if (form.getOrDefault("user_name", "").isEmpty() || form.getOrDefault("password", "").isEmpty()) {
                    return error(1, "user name and password are required");
                }
                if (accounts.containsKey(form.get("user_name"))) {
                    return error(2, "user name is taken");
                }
                accounts.put(form.get("user_name"), new String[]{form.get("password"), String.valueOf(nextUserId++)});
                return account(accounts.get(form.get("user_name")));
            case "user/login":
                String[] account = accounts.get(form.get("user_name"));
                if (account == null || !account[0].equals(form.get("password"))) {
                    return error(3, "wrong user name or password");
                }
                return account(account);
            case "coinDozer/adWatchUpload":
                stats(user)[0]++;
                stats(user)[1]++;
                return totals(user);
            case "coinDozer/adRewardUpload":
                stats(user)[2] += number(form.get("number"));
                return totals(user);
            case "stats/onlineTime":
                stats(user)[3] += number(form.get("operation_type"));
                return totals(user);
            case "coinDozer/reportADTotal":
            case "coinDozer/reportADSumTotal":
                return totals(user);
            case "coinDozer/getPayPalOut":
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("user_id", user);
                out.put("award", stats(user)[2]);
                out.put("money", String.format(Locale.ENGLISH, "%.2f", stats(user)[2] * 0.01));
                return ok(out);
            case "coinDozer/getSystemSwitch":
                return ok(Map.of("switches", switches));
            case "coinDozer/getAdStatus":
                return ok(Map.of("is_support", !"NON".equals(form.get("condition")) && number(form.get("ad_times")) > 0));
            case "questionnaire/isSupport":
                return ok(Map.of("is_support", gamesWithQuestionnaire.contains(form.get("game_id"))));
            case "bi/report":
                biEvents.add(form);
                return ok(Map.of("count", biEvents.size()));
            case "feedback/submit":
                if (form.getOrDefault("message", "").trim().isEmpty()) {
                    return error(4, "message is empty");
                }
                feedback.add(form);
                return ok(Map.of("id", feedback.size()));
            default:
                return error(404, "unknown request " + route);
        }
    }

    /**
     * [0] ad watches today, [1] ad watches in all, [2] rewards in all, [3] online seconds; the
     * day's count starts again on a new day.
     */
    private long[] stats(String user) {
        long[] values = stats.computeIfAbsent(user, u -> new long[4]);
        if (!LocalDate.now().equals(statsDay.put(user, LocalDate.now()))) {
            values[0] = 0;
        }
        return values;
    }

    private Map<String, Object> totals(String user) {
        long[] values = stats(user);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", user);
        data.put("today_total", values[0]);
        data.put("sum_total", values[1]);
        data.put("award", values[2]);
        data.put("online_time", values[3]);
        return ok(data);
    }

    private Map<String, Object> account(String[] account) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", account[1]);
        data.put("real_name_status", 0);
        data.put("age", 0);
        return ok(data);
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("msg", "ok");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> error(int code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> values = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return values;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }
}
