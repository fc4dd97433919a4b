// Stand-in for Play services' SMS Retriever. Once a client has started, the next SMS the device
// receives (deliver, the start's `sms` line) is broadcast to the app as SMS_RETRIEVED with Status
// SUCCESS and the message; after five minutes without one, with Status TIMEOUT. For the autofill
// client, the next SMS with a code (its first run of digits) is broadcast as SMS_CODE_RETRIEVED
// with the code.
package com.google.android.gms.auth.api.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
  private static boolean codeOnly;
  private static Runnable timeout;

  private SmsRetriever() {
  }

  public static SmsRetrieverClient getClient(Context context) {
    return new SmsRetrieverClient(context);
  }

  /** Waits for the next SMS on behalf of the app of the context. */
  static Task<Void> start(Context context, boolean autofill) {
    Handler main = new Handler(Looper.getMainLooper());
    if (timeout != null) {
      main.removeCallbacks(timeout);
    }
    waiting = context.getApplicationContext();
    codeOnly = autofill;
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
    Matcher code = Pattern.compile("\\d+").matcher(message != null ? message : "");
    boolean hasCode = code.find();
    if (waiting == null || codeOnly && message != null && !hasCode) {
      return;
    }
    new Handler(Looper.getMainLooper()).removeCallbacks(timeout);
    Intent intent = new Intent(codeOnly ? SmsCodeRetriever.SMS_CODE_RETRIEVED_ACTION
        : SMS_RETRIEVED_ACTION).setPackage(waiting.getPackageName());
    intent.putExtra(EXTRA_STATUS, new Status(status));
    if (message != null) {
      intent.putExtra(codeOnly ? SmsCodeRetriever.EXTRA_SMS_CODE : EXTRA_SMS_MESSAGE,
          codeOnly ? code.group() : message);
    }
    Context app = waiting;
    waiting = null;
    app.sendBroadcast(intent, SEND_PERMISSION);
  }
}
