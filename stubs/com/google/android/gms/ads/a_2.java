// Stand-in for the ad service's ad listener (AdListener, under the short name the code calls).
package com.google.android.gms.ads;

public abstract class a_2 {
    /** The ad has loaded. */
    public void a() {
    }

    /** The ad failed to load, with the error code. */
    public void a(int error) {
    }

    /** The ad was opened. */
    public void b() {
    }

    /** The ad was closed. */
    public void c() {
    }
}
