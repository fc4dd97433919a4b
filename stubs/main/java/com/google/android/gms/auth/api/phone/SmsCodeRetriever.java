// Stand-in for Play services' SmsCodeRetriever: its autofill client waits as SmsRetriever does
// and hands on the code of the SMS.
package com.google.android.gms.auth.api.phone;

import android.app.Activity;

public final class SmsCodeRetriever {
  public static final String SMS_CODE_RETRIEVED_ACTION =
      "com.google.android.gms.auth.api.phone.SMS_CODE_RETRIEVED";
  public static final String EXTRA_STATUS = SmsRetriever.EXTRA_STATUS;
  public static final String EXTRA_SMS_CODE =
      "com.google.android.gms.auth.api.phone.EXTRA_SMS_CODE";

  private SmsCodeRetriever() {
  }

  public static SmsCodeAutofillClient getAutofillClient(Activity activity) {
    return new SmsCodeAutofillClient(activity);
  }
}
