/*
 * Settings screen for the lock-screen shortcuts, backed by LockSettings. A switch in the action
 * bar stores the enable flag and enables or disables the left, right and music list preferences.
 * Turning it on can show a one-time music warning. Choosing type 2 for a side opens
 * ShortcutSelectActivity with request code 1 for left or 2 for right and rejects the change; when
 * an app comes back, the type and its "package/class" component are saved and the list value is
 * set by hand. Other choices are saved at once, and their summaries are updated in a posted
 * runnable.
 */
package com.lansavia.xperia.common.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.lansavia.xperia.common.ResourceIds;

import java.util.List;

public class SonyShortcutActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener,
    CompoundButton.OnCheckedChangeListener
{
  private Switch             enableSwitch;
  private ListPreference     leftShortcutPref;
  private ListPreference     rightShortcutPref;
  private ListPreference     musicControlPref;
  private PackageManager     packageManager;

  /**
   * Used to delay summary updates until onPreferenceChange has returned true and the list
   * preference holds the new value, so getEntry gives the new text.
   */
  private Handler handler = new Handler();

  // component is stored as "package/class"
  private CharSequence getComponentLabel(String component) 
  {
    // The package manager is fetched on first use and kept for later calls.
    if (packageManager == null)
      packageManager = getPackageManager();
    if (TextUtils.isEmpty(component))
      return "";
    // For example, "com.example/com.example.Main" splits into a package and a class; a string
    // without "/" gives one part, and so an empty label.
    String[] strs = component.split("/");
    if (strs.length < 2)
      return "";
    Intent intent = new Intent();
    intent.setComponent(new ComponentName(strs[0],strs[1]));
    // A query with an explicit component matches at most that activity; if the app is gone the
    // list is empty and the label is "".
    List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
    return  (resolveInfos.size() == 0 ? "" : resolveInfos.get(0).activityInfo.loadLabel(packageManager));
  }

  private void showMusicControlWarning()
  {
    // Shown only while the first-use flag is set. Only the OK button clears it, so closing the
    // dialog any other way lets it appear again next time.
    if (LockSettings.isFirstEnterShown(this))
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage(ResourceIds.StringResources.music_control_may_not_work);
      builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int which)
        {
          LockSettings.setFirstEnterShown(SonyShortcutActivity.this, false);
        };
      });

      builder.create().show();
    }
  }

  private void bindPreferences()
  {
    // These keys must match the preference XML, and each entry there must be a ListPreference for
    // the casts to work.
    leftShortcutPref  = (ListPreference) findPreference("left_shortcut");
    rightShortcutPref  = (ListPreference) findPreference("right_shortcut");
    musicControlPref = (ListPreference) findPreference("music_control");
    leftShortcutPref.setOnPreferenceChangeListener(this);
    rightShortcutPref.setOnPreferenceChangeListener(this);
    musicControlPref.setOnPreferenceChangeListener(this);
  }

  private void refreshPreferences()
  {
    // The stored switch state is read again on each refresh, so changes saved elsewhere show up on
    // resume.
    leftShortcutPref.setEnabled(LockSettings.isShortcutEnabled(this));
    rightShortcutPref.setEnabled(LockSettings.isShortcutEnabled(this));
    musicControlPref.setEnabled(LockSettings.isShortcutEnabled(this));
    updateLeftSummary();
    updateRightSummary();
    musicControlPref.setSummary(musicControlPref.getEntry());
  }

  private void updateLeftSummary() 
  {
    int value = LockSettings.getLeftShortcutType(this);

    // For types other than 2 the summary is the list's entry text. For 2 it is the
    // shortcut_type_app string, a space and the app label, which is empty if the saved app can no
    // longer be found.
    if (value != 2)
      leftShortcutPref.setSummary(leftShortcutPref.getEntry());
    else
      leftShortcutPref.setSummary(getResources().getString(
                                                           ResourceIds.StringResources.shortcut_type_app) + " " + getComponentLabel(LockSettings.getLeftShortcutComponent(this)));
  }

  private void updateRightSummary() 
  {
    int value = LockSettings.getRightShortcutType(this);
    if (value != 2)
      rightShortcutPref.setSummary(rightShortcutPref.getEntry());
    else
      rightShortcutPref.setSummary(getResources().getString(
                                                           ResourceIds.StringResources.shortcut_type_app) + " " + getComponentLabel(LockSettings.getRightShortcutComponent(this)));

  }
  
  public void finish()
  {
    super.finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1 belongs to the left side and 2 to the right, matching onPreferenceChange.
    if (requestCode == 1)
    {
      if (resultCode == Activity.RESULT_OK && data != null)
      {
        String pkg_name = data.getStringExtra("pkg_name");
        String clz_name = data.getStringExtra("clz_name");
        // onPreferenceChange returned false for type 2, so the list still shows the old value;
        // setValue here makes it show type 2 now that an app has been chosen.
        LockSettings.setLeftShortcutType(this, 2);
        // Joined as "package/class", the form that getComponentLabel splits.
        LockSettings.setLeftShortcutComponent(this, pkg_name + "/" + clz_name);
        leftShortcutPref.setValue(String.valueOf(2));
        updateLeftSummary();
      }
    }
    else if (requestCode == 2)
    {
      // Mirrors the left-side branch for the right shortcut.
      if (resultCode == Activity.RESULT_OK)
      {
        String pkg_name = data.getStringExtra("pkg_name");
        String clz_name = data.getStringExtra("clz_name");
        LockSettings.setRightShortcutType(this, 2);
        LockSettings.setRightShortcutComponent(this, pkg_name + "/" + clz_name);
        rightShortcutPref.setValue(String.valueOf(2));
        updateRightSummary();
      }
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton view, boolean checked)
  {
    // The flag is stored first and then read back, so the three preferences follow the saved
    // state.
    LockSettings.setShortcutEnabled(this, checked);
    leftShortcutPref.setEnabled(LockSettings.isShortcutEnabled(this));
    rightShortcutPref.setEnabled(LockSettings.isShortcutEnabled(this));
    musicControlPref.setEnabled(LockSettings.isShortcutEnabled(this));
    // The warning is considered only when the shortcuts are switched on.
    if (checked) 
      showMusicControlWarning();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    addPreferencesFromResource(ResourceIds.XmlResources.xperia_shortcut);

    // Must run before the switch is created: setChecked below can call onCheckedChanged, which
    // uses these preferences.
    bindPreferences();

    enableSwitch = new Switch(this);
    enableSwitch.setOnCheckedChangeListener(this);
    // The listener is already attached, so restoring a stored true here runs onCheckedChanged,
    // which writes the same value and may show the first-use warning as soon as the screen opens.
    enableSwitch.setChecked(LockSettings.isShortcutEnabled(this));

    ActionBar.LayoutParams layoutParams;
    layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Places the switch at the right end of the action bar, vertically centered.
    layoutParams.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
    layoutParams.rightMargin = getResources().getDimensionPixelSize(ResourceIds.DimenResources.action_bar_switch_padding);
    ActionBar ab = getActionBar();
    ab.setDisplayHomeAsUpEnabled(true);
    ab.setDisplayShowCustomEnabled(true);
    ab.setCustomView(enableSwitch, layoutParams);

  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
    // The action bar's up arrow closes this screen.
    case android.R.id.home:
      finish();
      break;
    default:
      break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue)
  {
    if (preference == leftShortcutPref)
    {
      // The list values are numbers stored as strings, so they are parsed before use.
      int type = Integer.parseInt((String) newValue);
      if (type == 2)
      {
        // app shortcut: the value is only stored once an app has been picked
        Intent intent = new Intent(this, ShortcutSelectActivity.class);
        startActivityForResult(intent, 1);
        // Returning false keeps the old value until an app comes back in onActivityResult.
        return false;
      }
      else 
      {
        LockSettings.setLeftShortcutType(this, type);
        // Posted so that getEntry runs after the preference has taken the new value.
        handler.post(new Runnable()
        {
          public void run() 
          {
            leftShortcutPref.setSummary(leftShortcutPref.getEntry());
          }
        });
      }
    }
    else if (preference == rightShortcutPref)
    {
      int type = Integer.parseInt((String) newValue);
      if (type == 2)
      {
        Intent intent = new Intent(this, ShortcutSelectActivity.class);
        // Request code 2 tells onActivityResult that the result is for the right side.
        startActivityForResult(intent, 2);
        return false;
      }
      else
      {
        LockSettings.setRightShortcutType(this, type);
        handler.post(new Runnable()
        {
          public void run() 
          {
            rightShortcutPref.setSummary(rightShortcutPref.getEntry());
          }
        });
      }
    }
    else if (preference == musicControlPref)
    {
      int type = Integer.parseInt((String) newValue);
      // A mode of 0 makes isMusicWidgetEnabled report false; any other value reports true.
      LockSettings.setMusicControlMode(this, type);
      handler.post(new Runnable()
      {
        public void run() 
        {
          musicControlPref.setSummary(musicControlPref.getEntry());
        }
      });
    }
    // Returning true lets the list preference save and show the new value.
    return true;
  }

  @Override
  protected void onResume()
  {
    // Runs after onActivityResult when coming back from the app picker, and it also rebuilds all
    // summaries from the stored settings.
    refreshPreferences();
    super.onResume();
  }
}
