/*
 * Tests GoogleSmsRetriever with SmsRetriever.deliver feeding messages and the shadow looper
 * advancing time. Listening catches only SMS delivered after it starts, one per start, and times
 * out 300 seconds later. Autofill reports the digits of the code or a timeout.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.auth.api.phone.SmsRetriever;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GoogleSmsRetrieverTest {
  private final Form form = Robolectric.buildActivity(Form.class).setup().get();
  private final GoogleSmsRetriever retriever = new GoogleSmsRetriever(form);

  @Test
  public void listeningRetrievesTheNextSmsOrTimesOut() {
    // Delivered before listening starts, this message is never reported.
    SmsRetriever.deliver("too early");
    retriever.StartListening();
    ShadowLooper.idleMainLooper();
    SmsRetriever.deliver("Your code is 123456");
    // A second SMS in the same session is ignored, since each StartListening yields at most one.
    SmsRetriever.deliver("one SMS only");
    ShadowLooper.idleMainLooper();
    retriever.StartListening();
    // After 299 seconds there are still only three events; one more second brings the timeout, so
    // the limit is 300 seconds from the start.
    ShadowLooper.idleMainLooper(299, TimeUnit.SECONDS);
    assertEquals(3, form.events.size());
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertEquals(Arrays.asList("EVENT GoogleSmsRetriever.Started()",
        "EVENT GoogleSmsRetriever.SMSRetrieved(Your code is 123456)",
        "EVENT GoogleSmsRetriever.Started()",
        "EVENT GoogleSmsRetriever.ErrorOccured(Timed out waiting for the SMS)"), form.events);
  }

  @Test
  public void autofillReportsTheSmsOrTheTimeOut() {
    retriever.StartSmsCodeAutofill();
    retriever.StartSmsCodeAutofill();
    ShadowLooper.idleMainLooper();
    SmsRetriever.deliver("Code 42");
    ShadowLooper.idleMainLooper();
    // Two starts give two Started events but one success, and "Code 42" is reported as just 42.
    assertEquals(Arrays.asList("EVENT GoogleSmsRetriever.Started()",
        "EVENT GoogleSmsRetriever.Started()",
        "EVENT GoogleSmsRetriever.SmsAutofillSuccess(42)"), form.events);
    form.events.clear();
    retriever.StartSmsCodeAutofill();
    // Five minutes with no SMS makes the autofill fail with a timeout.
    ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
    assertTrue(form.events.contains("EVENT GoogleSmsRetriever.SmsAutofillFailed(Autofill Timed Out)"));
  }
}
