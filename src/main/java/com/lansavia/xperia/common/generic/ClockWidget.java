/*
 * Keeps a time view, an am/pm label and a date view showing the current time. The constructor
 * looks up the views, picks a 12- or 24-hour pattern and draws once. register adds a broadcast
 * receiver for minute ticks, clock changes and time-zone changes, plus a settings observer for the
 * 12/24-hour setting. Both end in updateTime, which redraws all three views from one reused
 * Calendar. unregister removes both, and the registered flag and null observer let register and
 * unregister be repeated without double registration or double removal.
 */
package com.lansavia.xperia.common.generic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansavia.xperia.common.ResourceIds;

import java.util.Calendar;
import java.util.Date;

public class ClockWidget {
  /**
   * Passed to every AmPmLabel; while null, the label keeps the typeface from its layout.
   */
  private static Typeface amPmTypeface = null;

  static class AmPmLabel {
    private String pmText;
    private String amText;
    private TextView view;

    AmPmLabel(View view, Typeface typeFace) {
      this.view = (TextView) view.findViewById(ResourceIds.IdResources.am_pm);
      if (typeFace != null) {
        this.view.setTypeface(typeFace);
      }
      amText = DateUtils.getAMPMString(Calendar.AM);
      pmText = DateUtils.getAMPMString(Calendar.PM);
      // The localized marker is kept only when it equals "am" or "pm" ignoring case, so "AM" stays
      // "AM", while any other word is replaced by the lowercase literal.
      if (!amText.equalsIgnoreCase("am")) {
        amText = "am";
      }
      if (!pmText.equalsIgnoreCase("pm")) {
        pmText = "pm";
      }
    }

    void setAmPmText(boolean isMorning) {
      view.setText(isMorning ? amText : pmText);
    }

    void setVisible(boolean show) {
      view.setVisibility(show ? View.VISIBLE : View.GONE);
    }
  }

  private Context context;
  private AmPmLabel amPmLabel;
  private TextView timeView;
  private TextView dateView;
  private Calendar calendar;
  private ContentObserver timeFormatObserver;

  private String timeFormat;

  private final Handler handler = new Handler();
  private final BroadcastReceiver timeChangeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
        // A Calendar keeps the zone it was created with, so a fresh instance is needed to pick up
        // the new default zone.
        calendar = Calendar.getInstance(); // pick up the new time zone
      }
      // The redraw is posted to the handler created with the widget, so the views are updated on
      // that handler's thread after onReceive returns.
      handler.post(new Runnable() {
        public void run() {
          updateTime();
        }
      });
    }
  };

  private boolean registered = false;

  public ClockWidget(ViewGroup clock) {
    registered = false;
    context = clock.getContext();
    timeView = (TextView) clock.findViewById(ResourceIds.IdResources.timeDisplay);
    amPmLabel = new AmPmLabel(clock, amPmTypeface);
    calendar = Calendar.getInstance();
    // The 24-hour pattern is used when the system setting asks for it; otherwise the 12-hour one
    // is used, which also turns on the am/pm label in updateTime.
    timeFormat = DateFormat.is24HourFormat(context) ? "kk:mm" : "hh:mm";

    dateView = (TextView) clock.findViewById(ResourceIds.IdResources.date);

    updateTime();
  }

  /**
   * Reads the system date format on each call. An empty setting falls back to an abbreviated
   * weekday-month-day resource. The three numeric patterns with a full year map to year-less
   * abbreviated resources; for example, "dd-MM-yyyy" becomes the day-before-month resource. Any
   * other pattern is returned unchanged.
   */
  private String getDateFormat() {
    String format = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
    if (TextUtils.isEmpty(format)) {
      format = context.getString(ResourceIds.StringResources.abbrev_wday_month_day_no_year);
    }
    if ("yyyy-MM-dd".equals(format) || "MM-dd-yyyy".equals(format)) {
      format = context.getString(ResourceIds.StringResources.abbrev_wday_abbrev_month_day_no_year);
    } else if ("dd-MM-yyyy".equals(format)) {
      format = context.getString(ResourceIds.StringResources.abbrev_wday_day_abbrev_month_no_year);
    }
    return format;
  }

  public void updateTime() {
    // The single Calendar is moved to the current instant on each call, rather than a new one
    // being created.
    calendar.setTimeInMillis(System.currentTimeMillis());
    timeView.setText(DateFormat.format(timeFormat, calendar));
    amPmLabel.setAmPmText(calendar.get(Calendar.AM_PM) == Calendar.AM);
    // The label is shown only with the 12-hour pattern; under the 24-hour pattern it is GONE,
    // though its text is still set.
    amPmLabel.setVisible(timeFormat.equals("hh:mm"));

    final Date dateNow = calendar.getTime();
    // Because the date format is re-read here, a changed date setting shows up at the next tick
    // without any observer.
    dateView.setText(DateFormat.format(getDateFormat(), dateNow));
  }

  /**
   * Settings change watcher for the 12/24 hour format
   */
  private class TimeFormatObserver extends ContentObserver {
    public TimeFormatObserver() {
      // The Handler is built when register creates the observer, so onChange is delivered on the
      // thread that called register.
      super(new Handler());
    }

    @Override
    public void onChange(boolean selfChange) {
      // Recomputes the pattern before redrawing, so the time and am/pm visibility switch together.
      timeFormat = DateFormat.is24HourFormat(ClockWidget.this.context) ? "kk:mm" : "hh:mm";
      updateTime();
    }
  }

  public void register(Context context) {
    if (!registered) {
      IntentFilter filter = new IntentFilter();
      filter.addAction(Intent.ACTION_TIME_TICK);
      filter.addAction(Intent.ACTION_TIME_CHANGED);
      filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
      context.registerReceiver(timeChangeReceiver, filter);
      registered = true;
    }
    if (timeFormatObserver == null) {
      timeFormatObserver = new TimeFormatObserver();
      // Passing true also reports changes to descendant URIs of the 12/24-hour setting.
      context.getContentResolver().registerContentObserver(
          Settings.System.getUriFor(Settings.System.TIME_12_24), true,
          timeFormatObserver);
    }
    updateTime();
  }

  /**
   * The same context used in register should be passed here, since the receiver and observer are
   * removed through it.
   */
  public void unregister(Context context) {
    if (registered) {
      context.unregisterReceiver(timeChangeReceiver);
      registered = false;
    }
    if (timeFormatObserver != null) {
      context.getContentResolver().unregisterContentObserver(timeFormatObserver);
      timeFormatObserver = null;
    }
  }
}
