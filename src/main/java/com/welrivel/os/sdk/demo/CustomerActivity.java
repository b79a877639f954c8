/*
 * Screen with two buttons that open the SDK's customer center and feedback pages through
 * NafCommonSdk, passing this activity as the host.
 */
package com.welrivel.os.sdk.demo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafCommonSdk;

public class CustomerActivity extends FragmentActivity implements View.OnClickListener{

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        findViewById(R.id.btn_customer_center).setOnClickListener(this);
        findViewById(R.id.btn_feedback).setOnClickListener(this);
    }

    /**
     * Starts this screen from any context without adding intent flags.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, CustomerActivity.class));
    }

    @Override
    public void onClick(View v) {
        // Any id other than the two buttons falls through to the default case and does nothing.
        switch (v.getId()) {
            case R.id.btn_customer_center: {
                NafCommonSdk.getInstance().launchCustomerCenter(this);
                break;
            }

            case R.id.btn_feedback: {
                NafCommonSdk.getInstance().launchCustomerFeedback(this);
                break;
            }

            default: {
                break;
            }
        }
    }
}
