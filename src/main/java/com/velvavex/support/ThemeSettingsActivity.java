/*
 * Before the fragment host sets itself up, fills in the extra_fragment intent extra when it is
 * absent. The value is the settings_fragment meta-data declared on this activity's own manifest
 * entry. An extra that is already present is left untouched.
 */
package com.velvavex.support;

import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Shows the settings fragment that the manifest names beside this activity ("settings_fragment"
 * meta-data) when it is started without an extra_fragment, as the launcher starts it.
 */
public class ThemeSettingsActivity extends FragmentHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra is written into the activity's own intent before super.onCreate runs, so the
        // host code sees the filled-in value.
        if (getIntent().getStringExtra("extra_fragment") == null) {
            try {
                getIntent().putExtra("extra_fragment", getPackageManager()
                        .getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData.getString("settings_fragment"));
            } catch (PackageManager.NameNotFoundException e) {
                // The lookup is for this activity's own component, so a failure is turned into an
                // unchecked exception.
                throw new IllegalStateException(e);
            }
        }
        super.onCreate(savedInstanceState);
    }
}
