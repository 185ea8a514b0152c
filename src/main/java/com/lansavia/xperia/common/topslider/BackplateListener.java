/*
 * Callbacks RealBackplate fires when its opened factor reaches 1 or leaves it.
 */
package com.lansavia.xperia.common.topslider;

public interface BackplateListener {

    public void onBackplateClosed(Backplate backplate);

    public void onBackplateOpened(Backplate backplate);
}
