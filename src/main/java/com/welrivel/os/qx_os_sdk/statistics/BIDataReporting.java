/*
 * Sends BI events as form posts through ApiClient. Each bi_ method names an event and passes field
 * names and values in pairs to report. report merges them into the KSStatistics head info,
 * together with the event name and the SDK uid. initBIDataReporting must run first, since it sets
 * the endpoint and the optional listener. The listener then hears each event's success or failure,
 * prefixed with the event name. Ins hands out one lazily built instance, so every caller shares
 * the same url and listener.
 */
package com.welrivel.os.qx_os_sdk.statistics;

import android.content.Context;

import com.google.gson.JsonObject;
import com.welrivel.os.qx_os_base_sdk.common.api.ApiCallBack;
import com.welrivel.os.qx_os_base_sdk.common.api.ApiClient;
import com.welrivel.os.qx_os_base_sdk.common.statistics.KSStatistics;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafCommonSdk;
import com.welrivel.os.qx_os_sdk.SdkCenterManger;

import java.util.Map;

/**
 * BI 事件上报：每个事件带上 KSStatistics 的公共头信息，以表单 POST 到 SDK 服务器的 ct=bi
 */
public class BIDataReporting {
    /**
     * Built on the first Ins call; the method is synchronized so two threads cannot each build an
     * instance.
     */
    private static BIDataReporting ins;
    private String url;
    private BIfDataReportingListener listener;

    public static synchronized BIDataReporting Ins() {
        if (ins == null) {
            ins = new BIDataReporting();
        }
        return ins;
    }

    /**
     * Maps the four names to 1 through 4 by way of value().
     */
    public enum TaskType {
        one(1), two(2), three(3), four(4);

        private final int value;

        TaskType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * @param serverType 0 reports to the online server, any other value to the test server
     */
    public void initBIDataReporting(Context context, int serverType, BIfDataReportingListener listener) {
        // Any serverType other than 0, negatives included, picks the test host. Calling again
        // replaces both the url and the listener.
        this.url = (serverType == 0 ? "https://sdk-api.example/" : "https://sdk-api-test.example/") + "?ct=bi&ac=report";
        this.listener = listener;
    }

    /**
     * fields alternate name and value, and each is turned into text with String.valueOf, so a null
     * value is sent as "null". The loop needs i + 1 to be in range, so an odd trailing name is
     * dropped; ("minutes", 30) puts minutes=30.
     */
    private void report(String event, Object... fields) {
        NafCommonSdk sdk = NafCommonSdk.getInstance();
        // Fields are put onto the map returned by getHeadInfo, so a field that shares a name with
        // a head key overwrites it.
        Map<String, String> params = KSStatistics.Ins().getHeadInfo(sdk.getChannelName(), sdk.getChannelId(), sdk.getChannelVersion());
        params.put("event", event);
        // Set after the head info, so event and uid override any head entries with the same name;
        // the fields are added later and could override these too.
        params.put("uid", SdkCenterManger.getInstance().getUid());
        for (int i = 0; i + 1 < fields.length; i += 2) {
            params.put(String.valueOf(fields[i]), String.valueOf(fields[i + 1]));
        }
        ApiClient.postNafCommonApi(url, params, JsonObject.class, new ApiCallBack<JsonObject>() {
            @Override
            public void onSuccess(String msg, JsonObject response) {
                // listener is read when the answer arrives, so a later init changes who hears
                // about events already sent.
                if (listener != null) {
                    listener.success(event + ": " + msg);
                }
            }

            @Override
            public void onFail(String msg) {
                if (listener != null) {
                    listener.fail(event + ": " + msg);
                }
            }
        });
    }

    /**
     * Numbers go as decimal text, so level 12 becomes "12"; gameVersion is sent as client_version.
     */
    public void bi_CreateRole(int roleLevel, String roleId, String roleName, String gameVersion, String serverId, int vipLevel) {
        report("create_role", "role_level", roleLevel, "role_id", roleId, "role_name", roleName,
                "client_version", gameVersion, "server_id", serverId, "vip_level", vipLevel);
    }

    /**
     * Same fields as create_role; only the event name differs.
     */
    public void bi_LoginRole(int roleLevel, String roleId, String roleName, String gameVersion, String serverId, int vipLevel) {
        report("login_role", "role_level", roleLevel, "role_id", roleId, "role_name", roleName,
                "client_version", gameVersion, "server_id", serverId, "vip_level", vipLevel);
    }

    public void bi_Online() {
        // Sends only the head info, the event name and the uid.
        report("online");
    }

    public void bi_RealOnline(int minutes) {
        report("real_online", "minutes", minutes);
    }

    public void bi_TaskBegin(int taskId, int taskType) {
        report("task_begin", "task_id", taskId, "task_type", taskType);
    }

    public void bi_TaskEnd(int taskId, int taskType, int result, String reason) {
        report("task_end", "task_id", taskId, "task_type", taskType, "result", result, "reason", reason);
    }

    public void bi_Coin(String coinType, int changeType, int changeNum, int totalNum, int reason) {
        report("coin", "coin_type", coinType, "change_type", changeType, "change_num", changeNum,
                "total_num", totalNum, "reason", reason);
    }

    public void bi_ItemUse(int itemId, int itemType, int num, String reason, String place, String extra) {
        report("item_use", "item_id", itemId, "item_type", itemType, "num", num, "reason", reason,
                "place", place, "extra", extra);
    }

    public void bi_PlayBegin(int playId, int playType) {
        report("play_begin", "play_id", playId, "play_type", playType);
    }

    public void bi_PlayEnd(int playId, int playType, int result, String reason) {
        report("play_end", "play_id", playId, "play_type", playType, "result", result, "reason", reason);
    }

    public void bi_ActivityBegin(int activityId, int activityType) {
        report("activity_begin", "activity_id", activityId, "activity_type", activityType);
    }

    public void bi_ActivityEnd(int activityId, int activityType, int result, String reason) {
        report("activity_end", "activity_id", activityId, "activity_type", activityType, "result", result, "reason", reason);
    }

    public void bi_Mission(int missionId, int missionType, int result, String reason) {
        report("mission", "mission_id", missionId, "mission_type", missionType, "result", result, "reason", reason);
    }
}
