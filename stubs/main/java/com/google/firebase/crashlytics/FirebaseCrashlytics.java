// Stand-in for Firebase Crashlytics: reports kept as files in the app's files folder
// (crashlytics/unsent and crashlytics/sent). An uncaught exception becomes a report with the log
// lines, custom keys and user id so far, and marks that the app crashed, which the next app start
// (a new screen) reads. With collection disabled nothing is recorded.
package com.google.firebase.crashlytics;

import com.google.android.gms.tasks.Task;
import com.google.appinventor.components.runtime.Form;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {
  private static FirebaseCrashlytics instance;

  private final Form start;
  private final File unsent;
  private final File sent;
  private final File crashMark;
  private final boolean crashedBefore;
  private final List<String> log = new ArrayList<>();
  private final Map<String, Object> keys = new LinkedHashMap<>();
  private String userId = "";
  private boolean collectionEnabled = true;

  private FirebaseCrashlytics(Form start) {
    this.start = start;
    File folder = new File(start.getFilesDir(), "crashlytics");
    unsent = new File(folder, "unsent");
    sent = new File(folder, "sent");
    unsent.mkdirs();
    sent.mkdirs();
    crashMark = new File(folder, "crashed");
    crashedBefore = crashMark.delete();
    Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
      // An instance of an earlier app start no longer reports.
      if (instance == this) {
        report(e);
      }
      if (next != null) {
        next.uncaughtException(thread, e);
      }
    });
  }

  /**
   * Each new active screen gets a new instance and a chained crash handler; the real SDK keeps one
   * instance per process.
   */
  public static synchronized FirebaseCrashlytics getInstance() {
    if (instance == null || instance.start != Form.getActiveForm()) {
      instance = new FirebaseCrashlytics(Form.getActiveForm());
    }
    return instance;
  }

  private synchronized void report(Throwable e) {
    if (!collectionEnabled) {
      return;
    }
    try {
      JSONObject report = new JSONObject().put("exception", e.toString()).put("userId", userId)
          .put("keys", new JSONObject(keys)).put("log", new org.json.JSONArray(log));
      File file = new File(unsent, "report-" + System.currentTimeMillis() + ".json");
      try (OutputStream out = new FileOutputStream(file)) {
        out.write(report.toString().getBytes(StandardCharsets.UTF_8));
      }
      crashMark.createNewFile();
    } catch (IOException | JSONException ignored) {
      // A report that can't be written is lost, as the crash goes on.
    }
  }

  /**
   * True whenever report files exist; the real SDK answers false while it sends reports
   * automatically.
   */
  public Task<Boolean> checkForUnsentReports() {
    Task<Boolean> task = new Task<>();
    File[] reports = unsent.listFiles();
    task.setResult(reports != null && reports.length > 0);
    return task;
  }

  public void sendUnsentReports() {
    File[] reports = unsent.listFiles();
    for (File report : reports == null ? new File[0] : reports) {
      report.renameTo(new File(sent, report.getName()));
    }
  }

  public void deleteUnsentReports() {
    File[] reports = unsent.listFiles();
    for (File report : reports == null ? new File[0] : reports) {
      report.delete();
    }
  }

  public boolean didCrashOnPreviousExecution() {
    return crashedBefore;
  }

  /**
   * The log is unbounded here; the real SDK keeps only its most recent part.
   */
  public synchronized void log(String message) {
    if (collectionEnabled) {
      log.add(message);
    }
  }

  private synchronized void putKey(String key, Object value) {
    if (collectionEnabled) {
      keys.put(key, value);
    }
  }

  public void setCustomKey(String key, String value) {
    putKey(key, value);
  }

  public void setCustomKey(String key, boolean value) {
    putKey(key, value);
  }

  public void setCustomKey(String key, double value) {
    putKey(key, value);
  }

  public void setCustomKey(String key, float value) {
    putKey(key, value);
  }

  public void setCustomKey(String key, int value) {
    putKey(key, value);
  }

  public synchronized void setUserId(String id) {
    if (collectionEnabled) {
      userId = id;
    }
  }

  /**
   * Applies at once, to this instance only, and stops recording; the real setting persists and
   * keeps crash reports on the device.
   */
  public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
    collectionEnabled = enabled;
  }
}
