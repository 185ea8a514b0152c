/*
 * Contract for an ad that can be loaded, checked for readiness and shown.
 */
package com.velvavex.ads;

public interface AdController {
    public void load();

    public boolean isLoaded();

    public void show();
}
