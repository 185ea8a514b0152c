/*
 * Lists the device's launcher apps and returns the one the user taps to the activity that started
 * it. onCreate hides the list and starts a background thread that queries launcher activities and
 * loads each label and icon. Each entry is posted to the handler as message 1002. On the main
 * thread the handler appends the entry to appEntries, refreshes the adapter, and on the first
 * entry swaps the progress bar for the list. The result is RESULT_CANCELED until a tap replaces it
 * with RESULT_OK plus "pkg_name" and "clz_name" extras.
 */
package com.lansavia.xperia.common.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansavia.xperia.common.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public final class ShortcutSelectActivity extends Activity implements AdapterView.OnItemClickListener
{
  /**
   * One launcher activity, with its label and icon loaded on the background thread. checked is set
   * to false and is not read in this class.
   */
  private static class AppInfo
  {
    ActivityInfo   activityInfo;
    boolean        checked;
    CharSequence   label;
    Drawable       icon;
  }

  private class AppListAdapter extends BaseAdapter
  {
    @Override
    public int getCount()
    {
      // The count grows as loader messages arrive, so the list fills gradually.
      return appEntries.size();
    }

    @Override
    public Object getItem(int position)
    {
      // onItemClick reads appEntries by position, so no item object is needed here.
      return null;
    }

    @Override
    public long getItemId(int position)
    {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      View view = convertView;
      // A recycled row is reused, so its icon and text are always overwritten below.
      if (view == null)
        view = LayoutInflater.from(ShortcutSelectActivity.this).inflate(ResourceIds.LayoutResources.app_select_item, null);

      ImageView iconView = (ImageView) view.findViewById(ResourceIds.IdResources.file_icon);
      TextView nameView = (TextView) view.findViewById(ResourceIds.IdResources.file_name);
      AppInfo ai = appEntries.get(position);

      // loadIcon can give null, and then the system's default app icon is shown instead.
      if (ai.icon != null)
      {
        iconView.setImageDrawable(ai.icon);
      }
      else 
        iconView.setImageDrawable(getResources().getDrawable(android.R.drawable.sym_def_app_icon));
      nameView.setText(ai.label);
      return view;
    }
  }

  private PackageManager             packageManager;
  /**
   * Written only by the handler on the main thread, so the adapter never sees the list change
   * while the background thread is running.
   */
  private final ArrayList<AppInfo>   appEntries    = new ArrayList<AppInfo>();
  private AppListAdapter             adapter;
  private ListView                   listView;
  private ProgressBar                progressBar;

  /**
   * Created while the activity is being built, so handleMessage runs on the main thread, where
   * views may be touched.
   */
  private Handler handler = new Handler()
  {
    public void handleMessage(Message msg)
    {
      switch (msg.what)
      {
      // Only refreshes the list and adds no entry.
      case 1001:
        adapter.notifyDataSetChanged();
        break;
      case 1002:
        // a launcher entry loaded by the background thread
        AppInfo ai = (AppInfo) msg.obj;
        appEntries.add(ai);
        adapter.notifyDataSetChanged();
        // Only the first entry changes visibility; for later entries both checks already fail.
        if (progressBar.getVisibility() == View.VISIBLE)
          progressBar.setVisibility(View.GONE);
        if (listView.getVisibility() == View.GONE)
          listView.setVisibility(View.VISIBLE);
      default:
        break;
      }
    };
  };

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(ResourceIds.LayoutResources.layout_app_select);

    listView = (ListView) findViewById(ResourceIds.IdResources.list_view);
    // Kept hidden until the first entry arrives, while the progress bar shows.
    listView.setVisibility(View.GONE);
    adapter = new AppListAdapter();
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);

    progressBar = (ProgressBar) findViewById(ResourceIds.IdResources.progress_bar);

    packageManager = getPackageManager();
    // The package query and icon loading run off the main thread so the screen stays responsive.
    new Thread()
    {
      @Override
      public void run()
      {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo info : resolveInfos)
        {
          AppInfo ai = new AppInfo();
          ai.activityInfo = info.activityInfo;
          ai.checked = false;
          ai.label = info.activityInfo.loadLabel(packageManager);
          ai.icon = info.activityInfo.loadIcon(packageManager);
          // Each app is sent as its own message instead of as one batch at the end.
          Message message = handler.obtainMessage(1002, ai);
          handler.sendMessage(message);
        }
      }
    }.start();
    // Leaving with Back reports a cancel, because only a tap sets RESULT_OK.
    setResult(Activity.RESULT_CANCELED);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id)
  {
    // Guards against a stale position outside the entries loaded so far.
    if (position >= 0 && position < appEntries.size())
    {
      AppInfo ai = appEntries.get(position);
      Intent i = new Intent();
      if (ai.activityInfo != null)
      {
        i.putExtra("pkg_name", ai.activityInfo.packageName);
        i.putExtra("clz_name", ai.activityInfo.name);
      }
      // The caller joins the two extras into a "package/class" component string.
      setResult(RESULT_OK, i);
      finish();
    }
  }
}
