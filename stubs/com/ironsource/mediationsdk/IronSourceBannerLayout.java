/*
 * Stand-in for the IronSource mediation SDK: banner view created by IronSource.createBanner. A
 * successful load puts one coloured TextView placeholder in it.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    BannerListener listener;
    boolean destroyed;

    IronSourceBannerLayout(Activity activity) {
        super(activity);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    /**
     * Shows fixed text and makes no ad request, whereas a real IronSource banner displays an ad
     * fetched from an ad network.
     */
    void showPlaceholder() {
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Banner ad (IronSource stand-in)");
        placeholder.setTextColor(Color.WHITE);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(0xFFEF6C00);
        removeAllViews();
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
