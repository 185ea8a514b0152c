/*
 * Wraps one library interstitial whose ad unit id is the placement string. load requests an ad
 * unless a fresh one exists or a load is running, and isLoaded accepts an ad only within an hour
 * of its load callback. The library listener records that time, forwards events and reloads after
 * each close.
 */
package com.velvavex.ads;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdLoader implements AdController {
    /**
     * Static and created when the class is initialized, so it binds to that thread's looper, and
     * posted callbacks run there.
     */
    private static Handler handler = new Handler();

    private InterstitialAd interstitial;
    private Context context;
    private AdListener listener;
    private String placement;
    /**
     * Set from elapsedRealtime when a load completes and stays 0 before that; isLoaded also checks
     * the interstitial itself.
     */
    private long loadedTime;

    public InterstitialAdLoader(Context context, String placement) {
        this.context = context;
        this.placement = placement;
        interstitial = new InterstitialAd(this.context);
        interstitial.setAdUnitId(this.placement);
        interstitial.setAdListener(adListener);
        log("create " + Thread.currentThread());
    }

    // logging is disabled
    private void log(String msg) {
    }

    @Override
    public void load() {
        log("load " + Thread.currentThread());
        if (isLoaded()) {
            log("already loaded, just callback");
            if (listener != null) {
                // Posting delivers the already-loaded callback later, as a real load would,
                // instead of inside load().
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoaded();
                    }
                });
            }
        } else if (interstitial.isLoading()) {
            log("already loading...");
        } else {
            interstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public boolean isLoaded() {
        // a loaded ad is only used within one hour
        final long hour = 60 * 60 * 1000;
        // Example: an ad loaded at 1,000 ms elapsed counts until 3,601,000 ms, after which load()
        // requests a new one.
        return interstitial.isLoaded() && (SystemClock.elapsedRealtime() - loadedTime) < hour;
    }

    @Override
    public void show() {
        log("show");
        interstitial.show();
    }

    private com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
        @Override
        public void onAdLoaded() {
            log("onLoaded");
            loadedTime = SystemClock.elapsedRealtime();
            if (listener != null) {
                listener.onLoaded();
            }
        }

        @Override
        public void onAdFailedToLoad(int error) {
            log("onError " + error);
            if (listener != null) {
                // The library's error code is dropped, so listeners always receive 0.
                listener.onError(0);
            }
        }

        @Override
        public void onAdOpened() {
            log("onAdOpened");
            if (listener != null) {
                listener.onAdOpened();
            }
        }

        @Override
        public void onAdClosed() {
            log("onAdClosed");
            // We have shown the ad, now it is time to refresh ad
            load();
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    };

    @Override
    public String toString() {
        return super.toString() + "#placement-" + placement;
    }
}
