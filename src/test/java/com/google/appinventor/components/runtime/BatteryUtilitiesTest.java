/*
 * Exercises BatteryUtilities against battery broadcasts built by the device helper. The helper
 * hands Companion.battery the form, a shared ACTION_BATTERY_CHANGED intent and key=value words,
 * then drains the main looper so the component has seen the update before any getter is asserted.
 * The tests check plain figures, figures converted to other units, and the events raised while
 * monitoring, which collect in form.events.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BatteryUtilitiesTest {
  private final Form form = Robolectric.buildActivity(Form.class).setup().get();
  private final BatteryUtilities battery = new BatteryUtilities(form);
  /**
   * One intent instance is handed to every device call within a test.
   */
  private final Intent sticky = new Intent(Intent.ACTION_BATTERY_CHANGED);

  private void device(String... values) {
    // words has one more slot than values, and arraycopy fills it from index 1, so words[0] stays
    // null; for ("status=3") words is {null, "status=3"}.
    String[] words = new String[values.length + 1];
    System.arraycopy(values, 0, words, 1, values.length);
    Companion.battery(form, sticky, words);
    // Drains posted main-thread work so later getters and event checks see this broadcast.
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void readsTheBatteryState() {
    device("level=57", "scale=100", "status=5", "health=2", "temperature=305", "voltage=4200",
        "technology=Li-ion", "present=true");
    assertEquals(57, battery.GetBatteryLevel());
    assertEquals(5, battery.GetBatteryStatus());
    assertEquals(2, battery.GetBatteryHealth());
    // The raw temperature 305 reads as 30.5 and the voltage 4200 as 4.2, so these getters scale
    // the broadcast values by 1/10 and 1/1000.
    assertEquals(30.5f, battery.GetBatteryTemperature(), 0.001f);
    assertEquals(4.2f, battery.GetBatteryVoltage(), 0.001f);
    assertEquals("Li-ion", battery.GetBatteryTechnology());
    assertTrue(battery.IsBatteryPresent());
    // Status 5 counts as charging; the next broadcast with status 3 does not.
    assertTrue(battery.IsCharging());
    device("status=3");
    assertFalse(battery.IsCharging());
  }

  @Test
  public void readsTheBatteryManagerFigures() {
    device("level=10", "scale=100", "voltage=3900", "capacity=64", "charge_counter=2500000",
        "current_average=-1200", "energy_counter=900000000000", "charge_time=3600000");
    assertEquals(64, battery.GetBatteryCapacity());
    assertEquals(2500000, battery.GetBatteryChargeCounter());
    // The charge counter 2500000 gives 2500 mAh, which is the counter divided by 1000.
    assertEquals(2500, battery.GetBatteryCapacityMAh());
    assertEquals(-1200, battery.GetBatteryCurrentAverage());
    assertEquals(900000000000L, battery.GetBatteryEnergyCounter());
    assertEquals(3600000L, battery.GetBatteryChargeTimeRemaining());
  }

  @Test
  public void monitoringReportsLevelAndChargingChanges() {
    device("level=50", "scale=100", "status=2");
    battery.StartMonitoring();
    ShadowLooper.idleMainLooper();
    // Only changes are reported. Same level with a new voltage adds nothing, 49 adds one level
    // event, and going from status 3 to 4 stays not charging, so only one
    // ChargingStateChanged(false) appears.
    device("level=50", "voltage=4000");
    device("level=49", "status=3");
    device("level=49", "status=4");
    assertEquals(Arrays.asList("EVENT BatteryUtilities.BatteryLevelChanged(50)",
        "EVENT BatteryUtilities.ChargingStateChanged(true)",
        "EVENT BatteryUtilities.BatteryLevelChanged(49)",
        "EVENT BatteryUtilities.ChargingStateChanged(false)"), form.events);
  }
}
