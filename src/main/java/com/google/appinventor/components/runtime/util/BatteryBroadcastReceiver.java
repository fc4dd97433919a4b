package com.google.appinventor.components.runtime.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.google.appinventor.components.runtime.BatteryUtilities;

/**
 * Receives the battery broadcasts for a BatteryUtilities component: BatteryLevelChanged when the
 * percent differs from the last one seen, ChargingStateChanged when charging starts or stops. The
 * first broadcast, the sticky one delivered on registration, reports both.
 */
public class BatteryBroadcastReceiver extends BroadcastReceiver {
    private final BatteryUtilities component;
    private int lastLevel = -1;
    private Boolean lastCharging;

    public BatteryBroadcastReceiver(BatteryUtilities component) {
        this.component = component;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int percent = (int) (level / (float) scale * 100);
        if (percent != lastLevel) {
            lastLevel = percent;
            component.BatteryLevelChanged(percent);
        }
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;
        if (lastCharging == null || charging != lastCharging) {
            lastCharging = charging;
            component.ChargingStateChanged(charging);
        }
    }
}
