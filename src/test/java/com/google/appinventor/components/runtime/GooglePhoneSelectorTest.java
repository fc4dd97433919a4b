/*
 * Checks GooglePhoneSelector results: pick opens the selector, drains the looper, then passes the
 * form and the answer words to Companion.result. An OK with a phone number reports the number, a
 * cancel raises no event, and an OK without a number raises ErrorOccured.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GooglePhoneSelectorTest {
  private final Form form = Robolectric.buildActivity(Form.class).setup().get();
  private final GooglePhoneSelector selector = new GooglePhoneSelector(form);

  private void pick(String... answer) {
    selector.ShowPhoneSelector();
    ShadowLooper.idleMainLooper();
    Companion.result(form, answer);
  }

  @Test
  public void thePickedNumberIsReportedAndACancelIsNot() {
    pick("result", "OK", "phone_number=+15550100");
    pick("result", "CANCELED");
    pick("result", "OK");
    // Three picks give two events because the cancel adds nothing.
    assertEquals(2, form.events.size());
    assertEquals("EVENT GooglePhoneSelector.PhoneNumberSelected(+15550100)", form.events.get(0));
    assertTrue(form.events.get(1).startsWith("EVENT GooglePhoneSelector.ErrorOccured("));
  }
}
