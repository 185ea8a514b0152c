// Stand-in for the ad service's entry point. There is no ad network here, so initialising has
// nothing to do.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * initialize does nothing here, unlike the library.
 */
public class MobileAds {
    /** Initialises the ad service. */
    public static void initialize(Context context) {
    }
}
