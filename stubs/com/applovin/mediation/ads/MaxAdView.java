/*
 * Stand-in for the AppLovin MAX SDK: banner / leader / MREC view. A successful load puts one
 * coloured TextView placeholder in the view; auto-refresh reloads it every 30 s.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinStandIn;

public class MaxAdView extends FrameLayout {
    private static final long REFRESH_INTERVAL_MS = 30_000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = this::loadAd;
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdViewAdListener listener;
    private boolean autoRefresh = true;
    private boolean loading;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Activity activity) {
        this(adUnitId, MaxAdFormat.BANNER, activity);
    }

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        this.format = adFormat;
        AppLovinStandIn.noteActivity(activity);
        AppLovinStandIn.noteAdUnit(adUnitId, adFormat, "created");
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * The placement is ignored here, whereas the real MaxAdView keeps it as the placement name
     * reported with the ad.
     */
    public void setPlacement(String placement) {
        // The placeholder text does not depend on the placement.
    }

    public void loadAd() {
        if (destroyed || loading) {
            return;
        }
        loading = true;
        handler.removeCallbacks(refresh);
        handler.postDelayed(this::finishLoad, AppLovinStandIn.LOAD_DELAY_MS);
    }

    private void finishLoad() {
        loading = false;
        int error = AppLovinStandIn.loadError(adUnitId);
        if (error != 0) {
            if (listener != null) {
                listener.onAdLoadFailed(adUnitId, error);
            }
            return;
        }
        String name = format == MaxAdFormat.MREC ? "MREC ad" : format == MaxAdFormat.LEADER ? "Leader ad" : "Banner ad";
        TextView placeholder = new TextView(getContext());
        placeholder.setText(name + " (AppLovin MAX stand-in)");
        placeholder.setTextColor(Color.WHITE);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(format == MaxAdFormat.MREC ? 0xFF2E7D32 : 0xFF1565C0);
        removeAllViews();
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        AppLovinStandIn.noteAdUnit(adUnitId, format, "loaded");
        if (autoRefresh) {
            handler.postDelayed(refresh, REFRESH_INTERVAL_MS);
        }
        if (listener != null) {
            listener.onAdLoaded(AppLovinStandIn.ad(adUnitId, format));
        }
    }

    public void startAutoRefresh() {
        if (destroyed || autoRefresh) {
            return;
        }
        autoRefresh = true;
        if (getChildCount() > 0 && !loading) {
            handler.postDelayed(refresh, REFRESH_INTERVAL_MS);
        }
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        handler.removeCallbacks(refresh);
    }

    /** Cancels pending loads and refreshes; nothing is delivered afterwards. */
    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
