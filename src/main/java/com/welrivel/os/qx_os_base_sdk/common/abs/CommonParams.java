/*
 * Reads the game's identifiers from the application's manifest meta-data on every getter call,
 * with no caching, through the context that NafCommonSdk supplies. The three integer keys are
 * turned into text, so a key holding 1001 gives "1001" and a missing key gives "0".
 */
package com.welrivel.os.qx_os_base_sdk.common.abs;

import android.content.Context;

import com.welrivel.os.qx_os_base_sdk.common.utils.misc.ManifestUtil;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafCommonSdk;

/**
 * 游戏参数，取自 AndroidManifest 的 meta-data：ks_game_id、ks_package_id、ks_app_id、ks_game_name
 */
public class CommonParams {
    private static CommonParams instance;

    public static synchronized CommonParams getInstance() {
        if (instance == null) {
            instance = new CommonParams();
        }
        return instance;
    }

    private Context context() {
        return NafCommonSdk.getInstance().getContext();
    }

    public String getNafGameId() {
        return String.valueOf(ManifestUtil.getMetaInt(context(), "ks_game_id"));
    }

    public String getNafPackageId() {
        return String.valueOf(ManifestUtil.getMetaInt(context(), "ks_package_id"));
    }

    public String getNafAppId() {
        return String.valueOf(ManifestUtil.getMetaInt(context(), "ks_app_id"));
    }

    public String getNafGameName() {
        // Unlike the three id getters, a missing or non-string name comes back as null rather than
        // as "0".
        return ManifestUtil.getMetaString(context(), "ks_game_name");
    }
}
