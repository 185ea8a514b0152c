// Stand-in for the ad service's ad request and its Builder. The request carries nothing: there is
// no ad network here to send it to.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code a load reports: no network to fetch an ad from. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    /**
     * This Builder has no setters, unlike the library's.
     */
    public static class Builder {
        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
