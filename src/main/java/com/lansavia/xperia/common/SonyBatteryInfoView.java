/*
 * Shows the battery level as text such as "15%" with a leading charging or low-battery icon, and
 * hides itself otherwise. While the view is attached and enabled, a BatteryReceiver listens for
 * battery-changed broadcasts and passes the status and level to onBatteryChanged. That method
 * records them and redraws through setBatteryState and updateView. The attach and detach hooks
 * test the same enabled flag, so the receiver is unregistered only if it was registered.
 */
package com.lansavia.xperia.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velvavex.core.sdk.LogUtil;

public class SonyBatteryInfoView extends TextView {

    private static final String TAG = SonyBatteryInfoView.class.getSimpleName();

    private boolean enabled = false;
    private BatteryReceiver receiver;
    /**
     * These hold the last recorded level and status. Both start at 0, and because level 0 counts
     * as low, isAlertActive returns true before any broadcast arrives.
     */
    private int batteryLevel;
    private int batteryStatus;

    public SonyBatteryInfoView(Context context) {
        super(context);
    }

    public SonyBatteryInfoView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public SonyBatteryInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void onBatteryChanged(int status, int level) {
        if (shouldUpdate(status, level)) {
            batteryStatus = status;
            batteryLevel = level;
            final boolean chargingOrLow = isChargingOrLow(status, level);
            final boolean charging = isCharging(status);
            setBatteryState(chargingOrLow, charging, level);
        }
    }

    /**
     * At level 80 while charging, the view becomes visible with the charging icon in the start
     * slot and the text "80%". At level 50 while discharging, it becomes GONE.
     */
    private void updateView(boolean chargingOrLow, int level, boolean charging) {
        if (!chargingOrLow) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            int iconId = charging ? ResourceIds.DrawableResources.semc_lockscreen_charging : ResourceIds.DrawableResources.semc_lockscreen_low_battery;
            setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
            setText(level + "%");
        }
    }
    
    /**
     * FULL counts as charging, so a full battery keeps the charging icon instead of hiding the
     * view.
     */
    private boolean isCharging(int status) {
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * Level 19 is low and 20 is not. The raw EXTRA_LEVEL value is treated as a percentage, as the
     * "%" text shows.
     */
    private boolean isLow(int level) {
        return level < 20;
    }

    private boolean shouldUpdate(int status, int level) {
        boolean chargingOrLow = isChargingOrLow(status, level);
        boolean wasChargingOrLow = isChargingOrLow(batteryStatus, batteryLevel);
        
        if (chargingOrLow == wasChargingOrLow) {
            if (chargingOrLow && batteryStatus == status && batteryLevel != level) {
                // a level change in the same state still updates the view
            }
        } else {
            return true;
        }
        return true;
    }

    private boolean isChargingOrLow(int status, int level) {
        return isCharging(status) || isLow(level);
    }
    
    /**
     * Public entry point that redraws without storing the status or level, so isAlertActive keeps
     * reflecting the last broadcast rather than this call.
     */
    public void setBatteryState(boolean chargingOrLow, boolean charging, int level)  {
        updateView(chargingOrLow, level, charging);
    }

    public boolean isAlertActive() {
        return isChargingOrLow(batteryStatus, batteryLevel);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (enabled) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            receiver = new BatteryReceiver();
            getContext().registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (enabled) {
            getContext().unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        enabled = false;
        if (enabled) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, "onReceive: " + intent);
            // A missing status reads as UNKNOWN, which is not charging, and a missing level reads
            // as 0, which is low. Such a broadcast therefore shows the low-battery icon with "0%".
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            onBatteryChanged(status, level);
        }

    }

}
