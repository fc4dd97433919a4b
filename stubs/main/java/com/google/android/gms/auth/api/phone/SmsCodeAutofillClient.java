// Stand-in for Play services' SmsCodeAutofillClient: see SmsRetriever.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

import com.google.android.gms.tasks.Task;

/**
 * The returned task has already succeeded, unlike in Play services, which completes it later.
 */
public class SmsCodeAutofillClient {
  private final Context context;

  SmsCodeAutofillClient(Context context) {
    this.context = context;
  }

  public Task<Void> startSmsCodeRetriever() {
    return SmsRetriever.start(context, true);
  }
}
