// Stand-in for the ad service's ad request (AdRequest and its Builder, under the short names the
// code calls). The request carries nothing: there is no ad network here to send it to.
package com.google.android.gms.ads;

public class c_2 {
    private c_2() {
    }

    public static class a_2 {
        /** Builds the request. */
        public c_2 a() {
            return new c_2();
        }
    }
}
