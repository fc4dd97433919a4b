/*
 * Reads battery facts from Android and can report battery changes as events. Most readers call
 * registerReceiver with a null receiver, which returns the last sticky ACTION_BATTERY_CHANGED
 * intent without registering anything, and then read one extra from it. The others ask the
 * BatteryManager system service for a property, some of them only on newer API levels and
 * returning -1 below. StartMonitoring is the only method that keeps state, through the
 * batteryInfoReceiver field, and the two events pass values on to the app's blocks.
 */
package com.google.appinventor.components.runtime;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.util.BatteryBroadcastReceiver;

/**
 * A component that, can allow to manage device battery
 */

@DesignerComponent(version = 1,
        description = "A component that, can allow to manage device battery",
        category = ComponentCategory.UTILS,
        nonVisible = true,
        iconName = "images/barcodeutil.png",
        versionName = "<p>A component that, can allow to manage device battery. <a href='https://docs.componentmaker.example/docs/'>Learn More.</a><br><b>Component version: 1.0.0</b>")
@SimpleObject(external = false)
public class BatteryUtilities extends AndroidNonvisibleComponent {

    private final Context context;
    /**
     * Null until StartMonitoring first runs; holds the one registered receiver so the next call
     * can unregister it.
     */
    private BatteryBroadcastReceiver batteryInfoReceiver;

    public BatteryUtilities(ComponentContainer container) {
        super(container.$form());
        context = container.$context();
    }

    @SimpleFunction(description = "Get battery level")
    public int GetBatteryLevel() {
        // With a null receiver nothing is registered; the call just returns the current sticky
        // battery intent.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Level is turned into a fraction of scale before multiplying: level 45 on scale 100 gives
        // 0.45 and then 45, and level 3 on scale 4 gives 75. The cast to int truncates, so a
        // fraction of 0.999 gives 99.
        float batteryPct = level / (float) scale;
        return (int) (batteryPct * 100);
    }

    @SimpleFunction(description = "Get battery status")
    public int GetBatteryStatus() {
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Returns one of BatteryManager's BATTERY_STATUS_ constants, or -1 when the intent has no
        // status extra.
        return batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
    }

    @SimpleFunction(description = "Get battery health")
    public int GetBatteryHealth() {
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Returns one of BatteryManager's BATTERY_HEALTH_ constants, or -1 when the extra is
        // absent.
        return batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
    }

    @SimpleFunction(description = "Get battery temperature in degrees Celsius")
    public float GetBatteryTemperature() {
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        // The extra is in tenths of a degree: 285 becomes 28.5, and a missing extra gives 0.0.
        return temperature / 10.0f;
    }

    @SimpleFunction(description = "Get battery voltage in volts")
    public float GetBatteryVoltage() {
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int voltage = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        // The extra is in millivolts: 3850 becomes 3.85 volts, and a missing extra gives 0.0.
        return voltage / 1000.0f;
    }

    @SimpleFunction(description = "Get battery technology")
    public String GetBatteryTechnology() {
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Returns null when the intent carries no technology string.
        return batteryStatus.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
    }

    @SimpleFunction(description = "Get battery charge counter")
    public int GetBatteryChargeCounter() {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // The value is in microampere-hours, the same property GetBatteryCapacityMAh divides by
        // 1000.
        return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
    }

    @SimpleFunction(description = "Get battery current average")
    public int GetBatteryCurrentAverage() {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // Average battery current in microamperes, as the platform reports it.
        return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
    }

    @SimpleFunction(description = "Get battery energy counter")
    public long GetBatteryEnergyCounter() {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // Read with getLongProperty because this property is long-valued; it is in nanowatt-hours.
        return bm.getLongProperty(BatteryManager.BATTERY_PROPERTY_ENERGY_COUNTER);
    }

    @SimpleFunction(description = "Get battery capacity")
    public int GetBatteryCapacity() {
        // This property is the remaining charge as a whole percentage; below Lollipop the method
        // returns -1 instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }
        return -1;
    }

    @SimpleFunction(description = "Check if battery is present")
    public boolean IsBatteryPresent() {
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return batteryStatus.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
    }

    @SimpleFunction(description = "Get battery charge time remaining")
    public long GetBatteryChargeTimeRemaining() {
        long chargeTimeRemaining = -1;
        // computeChargeTimeRemaining exists from Android P; it gives milliseconds, or -1 when no
        // estimate is possible, and older versions keep the -1 set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            chargeTimeRemaining = bm.computeChargeTimeRemaining();
        }
        return chargeTimeRemaining;
    }

    @SimpleFunction(description = "Get battery capacity in mAh")
    public int GetBatteryCapacityMAh() {
        // -1 stays when the API level is below Lollipop. Integer division truncates: a counter of
        // 2500999 gives 2500.
        int capacity = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API level 21 (Lollipop) and above
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            // The charge counter is in microampere-hours.
            capacity = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER) / 1000;
        }
        return capacity;
    }

    @SimpleFunction(description = "Check if device is charging")
    public boolean IsCharging() {
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging, so a device at 100 percent on a charger gives true;
        // -1 from a missing extra matches neither constant and gives false.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }


    @SimpleEvent(description = "Battery Level Changed")
    public void BatteryLevelChanged(int batteryLevel) {
        // Only dispatches the given level to the app's event handler.
        EventDispatcher.dispatchEvent(this, "BatteryLevelChanged", batteryLevel);
    }

    @SimpleEvent(description = "Charging State Changed")
    public void ChargingStateChanged(boolean isCharging) {
        EventDispatcher.dispatchEvent(this, "ChargingStateChanged", isCharging);
    }



    @SimpleFunction(description = "Start monitoring battery level changes")
    public void StartMonitoring() {
        // The receiver is handed this component. Registering for a sticky broadcast delivers the
        // current battery intent at once, then every later change. Each call registers a new
        // receiver in place of the last one.
        if (batteryInfoReceiver != null) {
            context.unregisterReceiver(batteryInfoReceiver);
        }
        batteryInfoReceiver = new BatteryBroadcastReceiver(this);
        IntentFilter batteryIntentFilter = new IntentFilter();
        batteryIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // This receiver stays registered until the next StartMonitoring call replaces it; nothing
        // else in this class unregisters it.
        context.registerReceiver(batteryInfoReceiver, batteryIntentFilter);
    }
}
