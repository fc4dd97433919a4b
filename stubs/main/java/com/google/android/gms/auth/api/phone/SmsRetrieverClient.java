// Stand-in for Play services' SmsRetrieverClient: see SmsRetriever.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

import com.google.android.gms.tasks.Task;

/**
 * The returned task has already succeeded, unlike in Play services, which completes it later.
 */
public class SmsRetrieverClient {
  private final Context context;

  SmsRetrieverClient(Context context) {
    this.context = context;
  }

  public Task<Void> startSmsRetriever() {
    return SmsRetriever.start(context, false);
  }
}
