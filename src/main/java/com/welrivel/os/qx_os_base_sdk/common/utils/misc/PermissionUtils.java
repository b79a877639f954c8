/*
 * Tracks runtime permissions through one shared instance that holds two lists: pending permissions
 * and permissions the user refused for good. addPermissions fills the pending list.
 * checkPermissions drops granted entries and then reports onGranted, asks for the pending ones, or
 * sends the user to system settings for the refused ones. The activity must forward
 * onRequestPermissionsResult and onActivityResult here. Those calls move permissions between the
 * lists, and returning from settings runs the check again. Dialogs list only permissions that have
 * a description, and their cancel button reports onDeny.
 */
package com.welrivel.os.qx_os_base_sdk.common.utils.misc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.welrivel.os.qx_os_base_sdk.common.ui.TipsDialog;
import com.welrivel.os.qx_os_base_sdk.shell.callback.INafsdkListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class PermissionUtils {

    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    public static final int REQUEST_CODE = 20001;
    /**
     * Request code for the app-details settings screen. onActivityResult re-runs checkPermissions
     * only for this code.
     */
    public static final int SETTING_CALLBACK_CODE = 20002;

    /**
     * Created on first getInstance and then shared, so both lists and the callback carry over
     * between calls.
     */
    private static PermissionUtils _instance;

    /**
     * Permissions still to be requested. An entry leaves when it is granted, or when the user
     * refuses it and the rationale is no longer allowed.
     */
    private ArrayList<String> permissionsList;
    /**
     * Permissions refused with no rationale allowed. These can only be granted from the system
     * settings screen.
     */
    private ArrayList<String> permissionsForbiddenList;
    private static final LinkedHashMap<String, String> permissionDescribes = new LinkedHashMap<>();
    private PermissionCallback permissionCallback;
    private INafsdkListener listener = null;

    private PermissionUtils() {
        // The size check stops the shared static map from being filled again when another instance
        // is built.
        if (permissionDescribes.size() == 0) {
            permissionDescribes.put("android.permission.WRITE_EXTERNAL_STORAGE", "手机内存存储");
        }

        if (permissionsList == null) {
            permissionsList = new ArrayList<>();
        }

        if (permissionsForbiddenList == null) {
            permissionsForbiddenList = new ArrayList<>();
        }

    }

    public static PermissionUtils getInstance() {
        if (_instance == null) {
            _instance = new PermissionUtils();
        }

        return _instance;
    }

    /**
     * Adds each permission once and skips ones already pending, so repeated calls add no
     * duplicates.
     */
    public void addPermissions(ArrayList<String> permissions) {
        for (String permission : permissions) {
            if (!permissionsList.contains(permission)) {
                permissionsList.add(permission);
            }
        }
    }

    public void setPermissionCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    /**
     * 检查所有权限
     *
     * @param activity
     */
    public void checkPermissions(Activity activity, boolean needTips) {
        // Below API 23 nothing happens here, and neither callback method is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList grantedList = new ArrayList<String>();
            // 筛选已授予的权限
            for (String permission : permissionsList) {
                if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    grantedList.add(permission);
                }
            }

            // Granted entries are gathered first and removed afterwards. Removing from
            // permissionsList inside the for-each loop over it would throw
            // ConcurrentModificationException.
            Iterator<String> grantedIterator = grantedList.iterator();
            while (grantedIterator.hasNext()) {
                permissionsList.remove(grantedIterator.next());
            }

            grantedList = new ArrayList<String>();
            for (String permission : permissionsForbiddenList) {
                if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    grantedList.add(permission);
                }
            }

            grantedIterator = grantedList.iterator();
            while (grantedIterator.hasNext()) {
                permissionsForbiddenList.remove(grantedIterator.next());
            }

            // Pending permissions lead to the tips dialog or a direct request. With none pending,
            // refused ones lead to the settings dialog. onGranted is called only when both lists
            // are empty.
            if (permissionsList.size() == 0) {
                // 在应用锁定的权限都已通过
                if (permissionsForbiddenList.size() == 0) {
                    if (permissionCallback != null) {
                        permissionCallback.onGranted();
                    }

                } else {
                    // 提示用户自行前往设置里开放权限
                    showGotoSettingDialog(activity);
                }
            } else {
                if (needTips) {
                    showTipsDialog(activity);
                } else {
                    requestPermissions(activity);
                }
            }
        }
    }

    public void requestPermissions(Activity activity) {
        // When the manifest meta value ks_game_type is 0, no request is made.
        if (!TextUtils.isEmpty(String.valueOf(ManifestUtil.getMetaInt(activity.getApplication(), "ks_game_type")))) {
            if (ManifestUtil.getMetaInt(activity.getApplication(), "ks_game_type") == 0) {
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The whole pending list goes out in one request under REQUEST_CODE. The activity must
            // pass the answer to onRequestPermissionsResult.
            activity.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE);
        }

    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String permissions[], int[] grantResults) {
        FLogger.i(Arrays.toString(permissions));
        if (!TextUtils.isEmpty(String.valueOf(ManifestUtil.getMetaInt(activity.getApplication(), "ks_game_type")))) {
            if (ManifestUtil.getMetaInt(activity.getApplication(), "ks_game_type") == 0) {
                return;
            }
        }
        // An empty grantResults array, which Android can deliver when the request is interrupted,
        // changes no state.
        if (requestCode == REQUEST_CODE && grantResults.length != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (int i = 0; i < grantResults.length; i++) {
                    // permissions and grantResults are parallel arrays, so index i pairs each name
                    // with its result.
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permissionsList.remove(permission);
                    } else {
                        // If the rationale is still allowed, a denied permission stays pending, so
                        // a later checkPermissions asks again.
                        if (!activity.shouldShowRequestPermissionRationale(permission)) {
                            // 用户选择“禁止且不再提醒”
                            permissionsList.remove(permission);
                            permissionsForbiddenList.add(permission);

                        }
                    }
                }

                // Example: one storage permission refused with "don't ask again" moves to the
                // refused list. onDeny fires, and the settings dialog lists "1.手机内存存储".
                if (permissionsList.size() == 0 && permissionsForbiddenList.size() == 0) {
                    // 请求成功
                    if (permissionCallback != null) {
                        permissionCallback.onGranted();
                    }

                } else {
                    // 请求失败
                    if (permissionCallback != null) {
                        permissionCallback.onDeny();
                    }
                    // 提示用户自行前往设置里开放权限
                    showGotoSettingDialog(activity);
                }
            }

        }
    }

    public void onActivityResult(Activity activity, int requestCode) {
        if (!TextUtils.isEmpty(String.valueOf(ManifestUtil.getMetaInt(activity.getApplication(), "ks_game_type")))) {
            if (ManifestUtil.getMetaInt(activity.getApplication(), "ks_game_type") == 0) {
                return;
            }
        }
        // After the settings screen the check runs without tips, so permissions still pending are
        // requested straight away.
        if (requestCode == SETTING_CALLBACK_CODE) {
            checkPermissions(activity, false);
        }

    }

    /**
     * Explains the pending permissions before they are requested: confirm requests them, cancel
     * reports onDeny.
     */
    private void showTipsDialog(final Activity activity) {
        TipsDialog dialog = permissionDialog(activity, describe(permissionsList));
        dialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
            @Override
            public void onConfirm() {
                requestPermissions(activity);
            }
        });
        dialog.show();
    }

    private String describe(ArrayList<String> permissions) {
        // With one described permission the text becomes "\n1.手机内存存储" once the trailing
        // newline is removed.
        final StringBuilder builder = new StringBuilder();
        builder.append("\n");
        int i = 1;
        for (String permission : permissions) {
            if (!permissionDescribes.containsKey(permission)) {
                continue;
            }

            builder.append(i++).append(".").append(permissionDescribes.get(permission)).append("\n");
        }

        // This removes the final "\n". If no permission has a description, the builder holds only
        // the leading "\n", so it is left empty.
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    private void showGotoSettingDialog(Activity activity) {
        // No dialog is shown when no forbidden permission has a description.
        final String described = describe(permissionsForbiddenList);

        if (described.length() == 0) {
            return;
        }

        TipsDialog dialog = permissionDialog(activity, described);
        dialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
            @Override
            public void onConfirm() {
                gotoPermissionSetting(activity);
            }
        });
        dialog.show();
    }

    /**
     * The permission dialog without its confirm action: the cancel button reports onDeny.
     */
    private TipsDialog permissionDialog(Activity activity, String permissionsText) {
        // Title, content, confirm and cancel texts are string resources looked up by name through
        // ResUtils. The content is the ks_Need_permission text followed by the numbered list.
        TipsDialog dialog = new TipsDialog(activity, false, true);
        dialog.setTitleText(activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_GameNotice")));
        dialog.setContentText(activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_Need_permission")) + permissionsText);
        dialog.setActionText(activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_Confirm")));
        dialog.setCancelText(activity.getResources().getString(ResUtils.getInstance().getStringResByName("ks_base_ContinueGaming")));
        dialog.setOnCancelListener(new TipsDialog.TipsCancelListener() {
            @Override
            public void onCancel() {
                if (permissionCallback != null) {
                    permissionCallback.onDeny();
                }
            }
        });
        return dialog;
    }

    public void gotoPermissionSetting(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // Started for a result so that onActivityResult, given SETTING_CALLBACK_CODE, runs
        // checkPermissions again.
        activity.startActivityForResult(intent, SETTING_CALLBACK_CODE);
    }


    /**
     * onGranted comes when nothing is pending or refused. onDeny comes after a failed request or a
     * cancelled dialog. A failed request can yield onDeny twice: once for the result, then again
     * if the settings dialog is cancelled.
     */
    public interface PermissionCallback {
        void onDeny();

        void onGranted();
    }

}
