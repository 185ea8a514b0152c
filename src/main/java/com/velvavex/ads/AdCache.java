/*
 * Keeps one AdController per placement string for the whole process. getAd returns the cached
 * controller or builds an interstitial loader on the application context, initializing the mobile
 * ads library before each creation, all under the map's lock.
 */
package com.velvavex.ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;

public class AdCache {
    private static final HashMap<String, AdController> cache = new HashMap<String, AdController>();

    public static AdController getAd(Context context, String placement) {
        synchronized (cache) {
            AdController ad = cache.get(placement);
            if (ad == null) {
                ad = createAd(context.getApplicationContext(), placement);
                cache.put(placement, ad);
            }
            return ad;
        }
    }

    private static AdController createAd(Context context, String placement) {
        MobileAds.initialize(context);
        return new InterstitialAdLoader(context, placement);
    }
}
