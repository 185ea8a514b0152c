/*
 * Callbacks telling a caller how an ad load ended and when the ad opens or closes.
 */
package com.velvavex.ads;

public interface AdListener {
    // error happen when loading ad
    public void onError(int code);

    // ad is loaded and ready to show, you can start show ad anytime
    public void onLoaded();

    // ad is opened
    public void onAdOpened();

    // ad is closed
    public void onAdClosed();
}
