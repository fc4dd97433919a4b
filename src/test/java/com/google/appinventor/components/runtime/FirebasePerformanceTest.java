/*
 * Tests FirebasePerformance traces addressed by name. Attributes and metrics are kept per trace.
 * Stopping a started trace records it with the SDK singleton, whose recorded list sdk() exposes to
 * the test, and clears that trace's attributes and metrics.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebasePerformanceTest {
  private final FirebasePerformance performance =
      new FirebasePerformance(Robolectric.buildActivity(Form.class).setup().get());

  private com.google.firebase.perf.FirebasePerformance sdk() {
    return com.google.firebase.perf.FirebasePerformance.getInstance();
  }

  @Test
  public void tracesKeepAttributesAndMetricsUntilStopped() {
    performance.CreateTrace("load");
    performance.PutAttribute("load", "screen", "home");
    performance.PutAttribute("load", "user", "ada");
    // Removing user before the start leaves only screen, and a missing attribute reads as ""
    // rather than null.
    performance.RemoveAttribute("load", "user");
    performance.PutMetric("load", "items", 5);
    // PutMetric sets items to 5, and incrementing by 2 gives 7; incrementing the unset errors
    // metric starts from 0, giving 1.
    performance.IncrementMetric("load", "items", 2);
    performance.IncrementMetric("load", "errors", 1);
    performance.StartTrace("load");
    assertEquals("home", performance.GetAttribute("load", "screen"));
    assertEquals("", performance.GetAttribute("load", "user"));
    assertEquals("{\"screen\":\"home\"}", performance.GetAttributes("load").toString());
    assertEquals(7, performance.GetMetricValue("load", "items"));
    assertEquals(1, performance.GetMetricValue("load", "errors"));
    performance.StopTrace("load");
    assertEquals(1, sdk().recorded.size());
    assertEquals("load", sdk().recorded.get(0).getName());
    // After the stop the trace's attributes are empty and its metric reads 0.
    assertEquals("{}", performance.GetAttributes("load").toString());
    assertEquals(0, performance.GetMetricValue("load", "items"));
  }

  @Test
  public void aTraceNeverStartedOrWithCollectionOffIsNotKept() {
    performance.CreateTrace("idle");
    // Stopping a trace that was never started records nothing. With collection off even
    // CreateAndStartTrace records nothing, so the SDK list stays empty.
    performance.StopTrace("idle");
    performance.PerformanceCollectionEnabled(false);
    assertFalse(performance.PerformanceCollectionEnabled());
    performance.CreateAndStartTrace("quiet");
    performance.StopTrace("quiet");
    assertEquals(0, sdk().recorded.size());
  }
}
