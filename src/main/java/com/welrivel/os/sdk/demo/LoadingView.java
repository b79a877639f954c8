/*
 * Frame layout that inflates view_loading into itself. Every constructor chains to the
 * three-argument one, so inflation happens exactly once however the view is created.
 */
package com.welrivel.os.sdk.demo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class LoadingView extends FrameLayout {
    private Context mContext;
    private String unit;

    public LoadingView(Context context) {
        this(context,null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        setUpView();
    }

    /**
     * Stores the unit and returns this so that calls can be chained.
     */
    public LoadingView setUnit(String unit) {
        this.unit = unit;
        return this;
    }

    private void setUpView() {
        inflate(mContext, R.layout.view_loading, this);
    }
}
