/*
 * Menu screen for ad demos. Its one button opens ApplovinActivity, and clicks on any other view
 * are ignored.
 */
package com.welrivel.os.sdk.demo;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public class SampleAdActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sample_activity_ad);
        setTitle("广告");
        findViewById(R.id.idBtnAdApplovin).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each ad provider has its own screen, launched with this activity as the context.
            case R.id.idBtnAdApplovin:
                ApplovinActivity.launch(this);
                break;
            default:break;
        }
    }
}
