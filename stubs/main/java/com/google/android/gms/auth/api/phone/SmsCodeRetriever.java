// Stand-in for Play services' SmsCodeRetriever: its autofill client waits as SmsRetriever does.
package com.google.android.gms.auth.api.phone;

import android.app.Activity;

public final class SmsCodeRetriever {
  private SmsCodeRetriever() {
  }

  public static SmsCodeAutofillClient getAutofillClient(Activity activity) {
    return new SmsCodeAutofillClient(activity);
  }
}
