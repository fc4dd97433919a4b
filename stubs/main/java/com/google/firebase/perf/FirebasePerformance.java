// Stand-in for Firebase Performance: traces kept in memory. Each app start (a new screen) has its
// own instance; the stopped traces it recorded, while collection was enabled, are in `recorded`.
package com.google.firebase.perf;

import com.google.appinventor.components.runtime.Form;
import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayList;
import java.util.List;

public class FirebasePerformance {
  private static FirebasePerformance instance;

  private final Form start;
  private boolean collectionEnabled = true;
  public final List<Trace> recorded = new ArrayList<>();

  private FirebasePerformance(Form start) {
    this.start = start;
  }

  public static synchronized FirebasePerformance getInstance() {
    if (instance == null || instance.start != Form.getActiveForm()) {
      instance = new FirebasePerformance(Form.getActiveForm());
    }
    return instance;
  }

  public Trace newTrace(String name) {
    return new Trace(this, name);
  }

  public static Trace startTrace(String name) {
    Trace trace = getInstance().newTrace(name);
    trace.start();
    return trace;
  }

  public void setPerformanceCollectionEnabled(boolean enabled) {
    collectionEnabled = enabled;
  }

  public boolean isPerformanceCollectionEnabled() {
    return collectionEnabled;
  }

  /** Keeps a stopped trace, unless collection is disabled. */
  public synchronized void record(Trace trace) {
    if (collectionEnabled) {
      recorded.add(trace);
    }
  }
}
