// Stand-in for Play services' SMS Retriever. Once a client has started, the next SMS the device
// receives (deliver, the start's `sms` line) is broadcast to the app as SMS_RETRIEVED with Status
// SUCCESS and the message; after five minutes without one, with Status TIMEOUT.
package com.google.android.gms.auth.api.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class SmsRetriever {
  public static final String SMS_RETRIEVED_ACTION =
      "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
  public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
  public static final String EXTRA_SMS_MESSAGE =
      "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";
  public static final String SEND_PERMISSION =
      "com.google.android.gms.auth.api.phone.permission.SEND";

  static final long TIMEOUT_MILLIS = 5 * 60 * 1000;

  private static Context waiting;
  private static Runnable timeout;

  private SmsRetriever() {
  }

  public static SmsRetrieverClient getClient(Context context) {
    return new SmsRetrieverClient(context);
  }

  /** Waits for the next SMS on behalf of the app of the context. */
  static Task<Void> start(Context context) {
    Handler main = new Handler(Looper.getMainLooper());
    if (timeout != null) {
      main.removeCallbacks(timeout);
    }
    waiting = context.getApplicationContext();
    timeout = () -> retrieved(CommonStatusCodes.TIMEOUT, null);
    main.postDelayed(timeout, TIMEOUT_MILLIS);
    Task<Void> task = new Task<>();
    task.setResult(null);
    return task;
  }

  /** The device receives an SMS. */
  public static void deliver(String message) {
    retrieved(CommonStatusCodes.SUCCESS, message);
  }

  private static void retrieved(int status, String message) {
    if (waiting == null) {
      return;
    }
    new Handler(Looper.getMainLooper()).removeCallbacks(timeout);
    Intent intent = new Intent(SMS_RETRIEVED_ACTION).setPackage(waiting.getPackageName());
    intent.putExtra(EXTRA_STATUS, new Status(status));
    if (message != null) {
      intent.putExtra(EXTRA_SMS_MESSAGE, message);
    }
    Context app = waiting;
    waiting = null;
    app.sendBroadcast(intent, SEND_PERMISSION);
  }
}
