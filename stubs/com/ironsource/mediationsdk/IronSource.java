/*
 * Stand-in for the IronSource mediation SDK: static entry point. Results arrive on the main
 * looper after short delays; full-screen ads are placeholder dialogs with a "Close" button.
 * Fixed configuration: rewarded videos grant the reward "coins", amount 1.
 * Error codes: 508 init not completed, 509 no ads to show, 510 no usable Activity to show on.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.function.Consumer;

import standin.AdPlaceholder;

public final class IronSource {
    private static final String TAG = "IronSource";
    private static final long INIT_DELAY_MS = 300;
    private static final long LOAD_DELAY_MS = 400;
    private static final long RELOAD_DELAY_MS = 500;
    private static final String REWARD_NAME = "coins";
    private static final int REWARD_AMOUNT = 1;
    private static final IronSourceError INIT_NOT_COMPLETED = new IronSourceError(508, "init not completed");
    private static final IronSourceError NO_ADS_TO_SHOW = new IronSourceError(509, "No ads to show");
    private static final IronSourceError NO_ACTIVITY = new IronSourceError(510, "no Activity to show the ad on");

    private static String userId;
    private static boolean initStarted;
    private static boolean initialized;
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private static InterstitialListener interstitialListener;
    private static boolean interstitialLoading;
    private static boolean interstitialReady;
    private static RewardedVideoListener rewardedListener;
    private static boolean rewardedAvailable;

    private IronSource() {
    }

    public static void setUserId(String id) {
        userId = id;
    }

    /** A random id created on first use and kept in SharedPreferences, so stable per install. */
    public static String getAdvertiserId(Context context) {
        // The real SDK returns the device's Google advertising id; this stub returns a random UUID
        // kept per install.
        SharedPreferences prefs = context.getSharedPreferences("ironsource_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("advertiser_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("advertiser_id", id).apply();
        }
        return id;
    }

    /** Completes after a short delay; rewarded video then becomes available. */
    public static void init(Activity activity, String appKey) {
        currentActivity = new WeakReference<>(activity);
        if (TextUtils.isEmpty(appKey)) {
            Log.e(TAG, "IronSource stand-in init: empty app key, not initialised");
            return;
        }
        if (initStarted) {
            return;
        }
        initStarted = true;
        post(() -> {
            initialized = true;
            Log.i(TAG, "IronSource stand-in initialised, app key " + appKey + ", user id " + userId);
            setRewardedAvailable(true);
        }, INIT_DELAY_MS);
    }

    /**
     * This stub only logs, while the real SDK uses onPause and onResume for its own lifecycle
     * handling.
     */
    public static void onPause(Activity activity) {
        Log.i(TAG, "IronSource stand-in onPause " + activity);
    }

    public static void onResume(Activity activity) {
        if (activity != null) {
            currentActivity = new WeakReference<>(activity);
        }
        Log.i(TAG, "IronSource stand-in onResume " + activity);
    }

    /**
     * The size argument is ignored here, whereas the real SDK sizes the banner from its
     * ISBannerSize.
     */
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        loadBanner(banner, null);
    }

    /**
     * The placement argument is ignored here, unlike the real SDK, which applies that placement's
     * settings.
     */
    public static void loadBanner(IronSourceBannerLayout banner, String placement) {
        if (banner == null || banner.destroyed) {
            Log.w(TAG, "IronSource stand-in loadBanner: banner is null or destroyed");
            return;
        }
        post(() -> {
            if (banner.destroyed) {
                return;
            }
            BannerListener listener = banner.listener;
            if (initialized) {
                banner.showPlaceholder();
            }
            if (listener != null && initialized) {
                listener.onBannerAdLoaded();
            } else if (listener != null) {
                listener.onBannerAdLoadFailed(INIT_NOT_COMPLETED);
            }
        }, LOAD_DELAY_MS);
    }

    /** Empties the banner; pending loads deliver nothing afterwards. */
    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner != null) {
            banner.destroy();
        }
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * No ad is fetched: after a fixed delay the interstitial is simply marked ready if init has
     * completed, with no network request or fill failure.
     */
    public static void loadInterstitial() {
        if (interstitialLoading) {
            return;
        }
        interstitialLoading = true;
        post(() -> {
            interstitialLoading = false;
            if (!initialized) {
                interstitial(l -> l.onInterstitialAdLoadFailed(INIT_NOT_COMPLETED));
                return;
            }
            interstitialReady = true;
            interstitial(InterstitialListener::onInterstitialAdReady);
        }, LOAD_DELAY_MS);
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        showInterstitial(null);
    }

    /** Uses up the loaded interstitial: not ready again until the next loadInterstitial. */
    public static void showInterstitial(String placement) {
        if (!interstitialReady) {
            post(() -> interstitial(l -> l.onInterstitialAdShowFailed(NO_ADS_TO_SHOW)), 0);
            return;
        }
        interstitialReady = false;
        post(() -> {
            String text = "Interstitial ad (IronSource stand-in)\nplacement: " + placementName(placement, "DefaultInterstitial");
            if (showFullScreen(0xFF37474F, text, () -> interstitial(InterstitialListener::onInterstitialAdClosed)) == null) {
                interstitialReady = true;
                interstitial(l -> l.onInterstitialAdShowFailed(NO_ACTIVITY));
            } else {
                interstitial(l -> {
                    l.onInterstitialAdOpened();
                    l.onInterstitialAdShowSucceeded();
                });
            }
        }, 0);
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedAvailable;
    }

    public static void showRewardedVideo() {
        showRewardedVideo(null);
    }

    /**
     * Uses up the available video. On Close: ended, rewarded, closed, then availability false,
     * and availability true again after a reload delay.
     */
    public static void showRewardedVideo(String placement) {
        if (!rewardedAvailable) {
            post(() -> rewarded(l -> l.onRewardedVideoAdShowFailed(NO_ADS_TO_SHOW)), 0);
            return;
        }
        rewardedAvailable = false;
        Placement reward = new Placement(placementName(placement, "DefaultRewardedVideo"), REWARD_NAME, REWARD_AMOUNT);
        post(() -> {
            String text = "Rewarded video ad (IronSource stand-in)\nplacement: " + reward.getPlacementName()
                    + "\nreward: " + REWARD_AMOUNT + " " + REWARD_NAME;
            Runnable onClose = () -> {
                rewarded(l -> {
                    l.onRewardedVideoAdEnded();
                    l.onRewardedVideoAdRewarded(reward);
                    l.onRewardedVideoAdClosed();
                });
                setRewardedAvailable(false);
                post(() -> setRewardedAvailable(true), RELOAD_DELAY_MS);
            };
            if (showFullScreen(0xFFAD1457, text, onClose) == null) {
                rewardedAvailable = true;
                rewarded(l -> l.onRewardedVideoAdShowFailed(NO_ACTIVITY));
            } else {
                rewarded(l -> {
                    l.onRewardedVideoAdOpened();
                    l.onRewardedVideoAdStarted();
                });
            }
        }, 0);
    }

    private static void setRewardedAvailable(boolean available) {
        rewardedAvailable = available;
        rewarded(l -> l.onRewardedVideoAvailabilityChanged(available));
    }

    private static void interstitial(Consumer<InterstitialListener> event) {
        if (interstitialListener != null) {
            event.accept(interstitialListener);
        }
    }

    private static void rewarded(Consumer<RewardedVideoListener> event) {
        if (rewardedListener != null) {
            event.accept(rewardedListener);
        }
    }

    private static String placementName(String placement, String fallback) {
        return TextUtils.isEmpty(placement) ? fallback : placement;
    }

    private static void post(Runnable task, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }

    private static Dialog showFullScreen(int colour, String text, Runnable onClose) {
        return AdPlaceholder.show(currentActivity.get(), colour, text, onClose);
    }
}
