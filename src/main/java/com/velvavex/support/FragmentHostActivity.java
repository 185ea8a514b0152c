/*
 * Activity that shows one fragment, named by the extra_fragment intent extra, inside the
 * fragment_activity layout, with the action bar's up button closing it.
 */
package com.velvavex.support;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MenuItem;

public abstract class FragmentHostActivity extends Activity {

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra holds a fragment class name for Fragment.instantiate; without it, creation
        // fails at once.
        final String fragment = getIntent().getStringExtra("extra_fragment");
        if (fragment == null) {
            throw new IllegalArgumentException("Please provider fragment with EXTRA_FRAGMENT!");
        }

        // customize ActionBar
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // replace container with fragment
        setContentView(AppResources.Layout.fragment_activity);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(AppResources.Id.fragment_container, Fragment.instantiate(this, fragment));
        // Commits even after state is saved, though the transaction can be lost if the activity is
        // restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;
        default:
        }
        // Home finishes the activity but is still passed on, so the superclass's result is
        // returned.
        return super.onOptionsItemSelected(item);
    }
}
