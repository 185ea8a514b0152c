// Stand-in for the ad service's interstitial ad (InterstitialAd, under the short name the code
// calls). There is no ad network here: a load reports a network error to the listener on the main
// thread and leaves the ad unloaded, and showing it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class h {
    /** The error code a load reports: no network to fetch an ad from. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private a_2 listener;
    private boolean loading;

    public h(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener. */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded: never, without a network. */
    public boolean a() {
        return false;
    }

    /** Whether a load is under way. */
    public boolean b() {
        return loading;
    }

    /** Loads an ad: without a network the load fails with a network error. */
    public void a(c_2 request) {
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (listener != null) {
                    listener.a(ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    /** Shows the ad if one is loaded; none ever is, so nothing shows. */
    public void c() {
    }
}
