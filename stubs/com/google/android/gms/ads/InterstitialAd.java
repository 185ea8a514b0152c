// Stand-in for the ad service's interstitial ad. There is no ad network here: a load reports a
// network error to the listener on the main thread and leaves the ad unloaded, and showing it shows
// nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id. */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded: never, without a network. */
    public boolean isLoaded() {
        // Always false here, unlike the library after a successful load.
        return false;
    }

    /** Whether a load is under way. */
    public boolean isLoading() {
        return loading;
    }

    /** Loads an ad: without a network the load fails with a network error. */
    public void loadAd(AdRequest request) {
        loading = true;
        // No request is made, unlike the library; the listener always gets a network error.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    /** Shows the ad if one is loaded; none ever is, so nothing shows. */
    public void show() {
    }
}
