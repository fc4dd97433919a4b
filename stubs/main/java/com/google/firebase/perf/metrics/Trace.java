// Stand-in for Firebase Performance's Trace: a named span of time with attributes and long
// metrics, kept by its FirebasePerformance once stopped.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

import com.google.firebase.perf.FirebasePerformance;

import java.util.HashMap;
import java.util.Map;

public class Trace {
  private final FirebasePerformance owner;
  private final String name;
  private final Map<String, String> attributes = new HashMap<>();
  private final Map<String, Long> metrics = new HashMap<>();
  private long startMillis = -1;
  private long durationMillis = -1;

  public Trace(FirebasePerformance owner, String name) {
    this.owner = owner;
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void start() {
    if (startMillis < 0) {
      startMillis = SystemClock.elapsedRealtime();
    }
  }

  public void stop() {
    if (startMillis >= 0 && durationMillis < 0) {
      durationMillis = SystemClock.elapsedRealtime() - startMillis;
      owner.record(this);
    }
  }

  /**
   * No limit on the number or length of attributes here, unlike the real Trace, which enforces
   * both.
   */
  public void putAttribute(String attribute, String value) {
    attributes.put(attribute, value);
  }

  public String getAttribute(String attribute) {
    return attributes.get(attribute);
  }

  public Map<String, String> getAttributes() {
    return new HashMap<>(attributes);
  }

  public void removeAttribute(String attribute) {
    attributes.remove(attribute);
  }

  public void putMetric(String metric, long value) {
    metrics.put(metric, value);
  }

  public void incrementMetric(String metric, long by) {
    metrics.merge(metric, by, Long::sum);
  }

  public long getLongMetric(String metric) {
    return metrics.getOrDefault(metric, 0L);
  }
}
