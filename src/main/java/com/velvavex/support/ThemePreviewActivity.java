/*
 * Hosts a theme's lockscreen in a preview activity. It builds the lockscreen by reflection from
 * the class named in the application meta-data and gives it a callback tied to this activity. It
 * then shows the lockscreen's default wallpaper and top-level views and passes on every lifecycle
 * event. The lockscreen hears about start and resume after the activity, and about pause, stop and
 * destroy before it. If the locker package is not installed, a dialog offers its store page.
 */
package com.velvavex.support;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvavex.core.sdk.Lockscreen;

/**
 * Previews the theme's lockscreen the way the locker app hosts it: creates the lockscreen class
 * that the manifest names ("lockscreen_class" meta-data), shows its views over its wallpaper and
 * forwards the activity lifecycle to it. While the locker app is missing it offers to install it.
 */
public class ThemePreviewActivity extends Activity implements ThemeHost {
    /**
     * Set in onCreate before any other lifecycle callback uses it. If creation fails, onCreate
     * throws, so it is never null afterwards.
     */
    private Lockscreen lockscreen;
    private boolean lockerAppMissing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout.preview);

        lockscreen = createLockscreen();
        // The callback is attached before onActivityCreated, so the lockscreen can use it from its
        // first lifecycle event.
        lockscreen.setLockscreenCallback(new ThemeLockscreenCallback(this));
        lockscreen.onActivityCreated();

        Drawable wallpaper = lockscreen.getDefaultWallpaper();
        ((ImageView) findViewById(AppResources.Id.wallpaper)).setImageDrawable(wallpaper);
        // The same drawable is shown in the wallpaper ImageView and passed to the lockscreen, so
        // the two agree.
        lockscreen.onWallpaperUpdated(wallpaper, false);

        ViewGroup hostView = (ViewGroup) findViewById(AppResources.Id.host_view);
        for (View view : lockscreen.getTopLevelViews()) {
            hostView.addView(view);
        }

        String lockerPackage = getString(AppResources.String.locker_app_package);
        // Checked only once in onCreate; installing the app while this activity is open does not
        // change the flag.
        lockerAppMissing = !isInstalled(lockerPackage);
        if (lockerAppMissing) {
            showDownloadDialog(lockerPackage);
        }
    }

    /**
     * True while the locker app that runs this theme is not installed.
     */
    protected boolean isLockerAppMissing() {
        return lockerAppMissing;
    }

    private Lockscreen createLockscreen() {
        try {
            // Missing meta-data, a missing key, an unknown class, a missing (Context, Context)
            // constructor or a failing constructor all end in the catch below. This includes the
            // NullPointerException from a null metaData.
            String className = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("lockscreen_class");
            // This activity is passed as both Context arguments.
            return (Lockscreen) Class.forName(className).getConstructor(Context.class, Context.class)
                    .newInstance(this, this);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create the lockscreen that the manifest names", e);
        }
    }

    private boolean isInstalled(String packageName) {
        try {
            // Flag 0 asks for no extra package details; only NameNotFoundException matters here.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void showDownloadDialog(final String lockerPackage) {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle(AppResources.String.locker_app_name);
        dialog.setContentView(AppResources.Layout.download_dialog);
        dialog.findViewById(AppResources.Id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    // The market: URI opens the app's store page. Without an activity that handles
                    // it, the click just closes the dialog.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + lockerPackage)));
                } catch (ActivityNotFoundException e) {
                    // no app store on this device
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        lockscreen.onActivityStarted();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lockscreen.onActivityResumed();
    }

    @Override
    protected void onPause() {
        // Forwarding before super means the lockscreen stops its work while the activity is still
        // fully running.
        lockscreen.onActivityPaused();
        super.onPause();
    }

    @Override
    protected void onStop() {
        lockscreen.onActivityStopped();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lockscreen.onActivityDestroyed();
        super.onDestroy();
    }
}
