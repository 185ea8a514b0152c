// Stand-in for the ad service's entry point (MobileAds, under the short name the code calls).
// There is no ad network here, so initialising has nothing to do.
package com.google.android.gms.ads;

import android.content.Context;

public class i {
    /** Initialises the ad service. */
    public static void a(Context context) {
    }
}
