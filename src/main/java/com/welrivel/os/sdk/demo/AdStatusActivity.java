/*
 * Demo screen that asks the SDK whether an ad may be shown. It fills the game id and package id
 * from manifest meta-data into disabled fields and lets the user enter level, condition code,
 * stage id, game start and interval. On button press it checks them and passes them to getAdStatus
 * on NafCommonSdk. The result, either true/false or a failure reason, is written to the status
 * text, and the progress bar stops spinning. Checking stops at the first bad field, which gets an
 * error message and focus.
 */
package com.welrivel.os.sdk.demo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welrivel.os.qx_os_base_sdk.common.ad.AdConditionType;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxAdConditionListener;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.ManifestUtil;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafCommonSdk;

public class AdStatusActivity extends FragmentActivity {

    private TextInputLayout tlGameId, tlFromId, tlLv, tlCondition, tlStageId, tlGameStart, tlGameInterval;
    private TextInputEditText teGameId, teFromId, teLv, teCondition, teStageId, teGameStart, teGameInterval;
    private AppCompatButton btnStatus;
    private AppCompatTextView tvStatus;
    private ContentLoadingProgressBar progressBarStatus;
    /**
     * These are overwritten from the input fields on every button press. condition is a code from
     * 0 to 5 that getAdConditionType turns into an AdConditionType.
     */
    private int gameId, fromId, lv, stageId, gameStart, gameInterval, condition;

    private AdConditionType type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_status);
        tlGameId = findViewById(R.id.tl_game_id);
        tlFromId = findViewById(R.id.tl_from_id);
        tlLv = findViewById(R.id.tl_lv);
        tlCondition = findViewById(R.id.tl_con);
        tlStageId = findViewById(R.id.tl_stage_id);
        tlGameStart = findViewById(R.id.tl_game_start);
        tlGameInterval = findViewById(R.id.tl_game_interval);
        teGameId = findViewById(R.id.te_game_id);
        teFromId = findViewById(R.id.te_from_id);
        teLv = findViewById(R.id.te_lv);
        teCondition = findViewById(R.id.te_con);
        teStageId = findViewById(R.id.te_stage_id);
        teGameStart = findViewById(R.id.te_game_start);
        teGameInterval = findViewById(R.id.te_game_interval);
        btnStatus = findViewById(R.id.btn_game_ad_status);
        tvStatus = findViewById(R.id.tv_status);
        progressBarStatus = findViewById(R.id.progress_bar_status);

        btnStatus.setOnClickListener(v -> validate());
        init();
    }

    private void init() {
        progressBarStatus.setIndeterminate(false);
        // Both values come from integer manifest meta-data. The fields are disabled so the user
        // cannot edit them.
        teGameId.setText(String.valueOf(ManifestUtil.getMetaInt(this, "ks_game_id")));
        teFromId.setText(String.valueOf(ManifestUtil.getMetaInt(this, "ks_package_id")));
        teGameId.setEnabled(false);
        teFromId.setEnabled(false);
        tlLv.getEditText().setFocusable(true);
        tlLv.getEditText().setFocusableInTouchMode(true);
        // Focus starts on the level field, the first one the user is expected to fill in.
        tlLv.getEditText().requestFocus();
    }

    /**
     * A null layout is ignored. Otherwise the error text is shown on the layout and focus moves to
     * its edit field so the user lands on the bad value.
     */
    private void showError(TextInputLayout tl, String text) {
        if (tl == null) {
            return;
        }
        tl.setError(text);
        if (tl.getEditText() != null) {
            tl.getEditText().setFocusable(true);
            tl.getEditText().setFocusableInTouchMode(true);
            tl.getEditText().requestFocus();
        }

    }

    private int validNull(TextInputEditText te) {
        // An empty field reads as 0, so a blank level or stage id is sent as 0. Otherwise the
        // trimmed text goes through Integer.parseInt; text that is no int, such as a lone "-",
        // reads as -1 and so gets the field's error.
        try {
            return !TextUtils.isEmpty(te.getText()) ? Integer.parseInt(te.getText().toString().trim()) : 0;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private AdConditionType getAdConditionType(int code) {
        switch (code) {
            case 0:
                return AdConditionType.NON;
            case 1:
                return AdConditionType.GAME_START;
            case 2:
                return AdConditionType.MISSION_COMPLETED;
            case 3:
                return AdConditionType.MISSION_FAILED;
            case 4:
                return AdConditionType.AFTER_LOGIN;
            case 5:
                return AdConditionType.NO_ACTION;
            default:
                // validate checks that the code is between 0 and 5 before calling this, so this
                // branch is reached only if that check changes.
                throw new RuntimeException("value is not valid");
        }
    }

    private void validate() {
        // Game id and package id are parsed with no empty-field fallback. They rely on init having
        // filled them from the manifest.
        gameId = Integer.parseInt(teGameId.getText().toString().trim());
        fromId = Integer.parseInt(teFromId.getText().toString().trim());
        lv = validNull(teLv);
        stageId = validNull(teStageId);
        gameStart = validNull(teGameStart);
        gameInterval = validNull(teGameInterval);
        condition = validNull(teCondition);
        // Errors from an earlier press are cleared first.
        for (TextInputLayout tl : new TextInputLayout[]{tlCondition, tlLv, tlStageId, tlGameStart, tlGameInterval}) {
            tl.setError(null);
        }
        // The condition code is checked first. For example, 6 or -1 puts the error on the
        // condition layout and stops before any other field is checked.
        if (!(condition >= 0 && condition <= 5)) {
            showError(tlCondition, "只能为0-5的数字");
            return;
        }

        // The remaining fields are checked in order and must not be negative. Only the first
        // failing field shows an error on this press.
        if (lv < 0) {
            showError(tlLv, "数值错误");
            return;
        }
        if (stageId < 0) {
            showError(tlStageId, "数值错误");
            return;
        }
        if (gameStart < 0) {
            showError(tlGameStart, "数值错误");
            return;
        }
        if (gameInterval < 0) {
            showError(tlGameInterval, "数值错误");
            return;
        }
        // An indeterminate bar marks the request as busy. Each callback sets it back to
        // determinate when a result arrives.
        progressBarStatus.setIndeterminate(true);
        NafCommonSdk.getInstance().getAdStatus(lv, getAdConditionType(condition), stageId, gameStart, gameInterval, new QxAdConditionListener() {
            @Override
            public void onFinish(boolean isSupport) {
                // The boolean is shown as the text "true" or "false".
                tvStatus.setText(String.valueOf(isSupport));
                progressBarStatus.setIndeterminate(false);
            }

            @Override
            public void onFailed(String reason) {
                tvStatus.setText(reason);
                progressBarStatus.setIndeterminate(false);
            }
        });
    }

    /**
     * Starts this screen from any Context the caller supplies.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, AdStatusActivity.class));
    }
}
