package com.velvavex.support;

/**
 * The screen that hosts a theme's lockscreen, as its ThemeLockscreenCallback sees it.
 */
public interface ThemeHost {
    /** Ends the hosting screen; the preview ends once its lockscreen is unlocked. */
    void finish();
}
