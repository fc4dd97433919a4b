/*
 * Tests FirebaseCrashlytics crash reports stored as files, across simulated app restarts. crash
 * feeds an exception straight to the default uncaught-exception handler. restart builds a fresh
 * Form and component, while files written earlier under the files directory remain. unsent lists
 * crashlytics/unsent. Check results arrive as events, read through lastEvent after a short wait.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gnu.math.DFloNum;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseCrashlyticsTest {
  private Form form = Robolectric.buildActivity(Form.class).setup().get();
  private FirebaseCrashlytics crashlytics = new FirebaseCrashlytics(form);

  private void crash() {
    crashlytics.DidCrashOnLastOpen();
    // The exception message "boom" is what the report's exception field is later checked for.
    Thread.getDefaultUncaughtExceptionHandler()
        .uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
  }

  private void restart() {
    // The fields are not final so restart can replace them; the new instance sees reports and the
    // crash flag left by the old one.
    form = Robolectric.buildActivity(Form.class).setup().get();
    crashlytics = new FirebaseCrashlytics(form);
  }

  private File[] unsent() {
    return new File(form.getFilesDir(), "crashlytics/unsent").listFiles();
  }

  private String lastEvent() throws Exception {
    // The check result is delivered asynchronously, so wait before taking the newest event.
    Companion.waitFor(10);
    return form.events.get(form.events.size() - 1);
  }

  @Test
  public void unsentReportsAreCheckedSentAndDeleted() throws Exception {
    crashlytics.CheckForUnsentReports();
    assertEquals("EVENT FirebaseCrashlytics.UnsentReportsCheckResult(false)", lastEvent());
    assertFalse(crashlytics.DidCrashOnLastOpen());
    crash();
    restart();
    // The crash is seen only by the next instance. After a second restart with no crash it is
    // false again, so the flag covers one open only.
    assertTrue(crashlytics.DidCrashOnLastOpen());
    crashlytics.CheckForUnsentReports();
    assertEquals("EVENT FirebaseCrashlytics.UnsentReportsCheckResult(true)", lastEvent());
    crashlytics.SendUnsentReports();
    crashlytics.CheckForUnsentReports();
    assertEquals("EVENT FirebaseCrashlytics.UnsentReportsCheckResult(false)", lastEvent());
    // Sending moves the single pending report into crashlytics/sent, leaving nothing unsent.
    assertEquals(1, new File(form.getFilesDir(), "crashlytics/sent").listFiles().length);
    crash();
    // Deleting the unsent report does not clear the crash flag: the next open still reports a
    // crash.
    crashlytics.DeleteUnsentReports();
    assertEquals(0, unsent().length);
    restart();
    assertTrue(crashlytics.DidCrashOnLastOpen());
    restart();
    assertFalse(crashlytics.DidCrashOnLastOpen());
  }

  @Test
  public void aReportHoldsTheLogKeysAndUserUnlessCollectionIsOff() throws Exception {
    crashlytics.Log("opened settings");
    crashlytics.SetCustomKey("name", "ada");
    crashlytics.SetCustomKey("pro", true);
    crashlytics.SetCustomKey("ratio", new DFloNum(2.5));
    crashlytics.SetCustomKey("count", 3);
    crashlytics.SetCustomKey("list", java.util.Arrays.asList(1, 2));
    crashlytics.UserId("u-42");
    crash();
    JSONObject report = new JSONObject(new String(Files.readAllBytes(unsent()[0].toPath())));
    assertEquals("u-42", report.getString("userId"));
    assertEquals("opened settings", report.getJSONArray("log").getString(0));
    // Keys keep insertion order. The Kawa DFloNum is stored as the number 2.5, and the list is
    // stored as its string "[1, 2]".
    assertEquals("{\"name\":\"ada\",\"pro\":true,\"ratio\":2.5,\"count\":3,\"list\":\"[1, 2]\"}",
        report.getJSONObject("keys").toString());
    assertTrue(report.getString("exception").contains("boom"));

    restart();
    // The earlier report is deleted first, so the zero count below reflects only the crash made
    // with collection off.
    crashlytics.DeleteUnsentReports();
    crashlytics.CrashlyticsCollectionEnabled(false);
    crashlytics.Log("ignored");
    crash();
    assertEquals(0, unsent().length);
  }
}
