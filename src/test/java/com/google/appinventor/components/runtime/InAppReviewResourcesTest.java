/*
 * Checks that an InAppReviewResources built on a new Form is an AndroidNonvisibleComponent and
 * raises no event while being created.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertTrue;

import com.android.builder.components.InAppReviewResources.InAppReviewResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppReviewResourcesTest {
  @Test
  public void isCreatedOnAScreen() {
    Form form = Robolectric.buildActivity(Form.class).setup().get();
    InAppReviewResources component = new InAppReviewResources(form);
    assertTrue(component instanceof AndroidNonvisibleComponent);
    assertTrue(form.events.isEmpty());
  }
}
