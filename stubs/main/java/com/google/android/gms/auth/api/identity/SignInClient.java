// Stand-in for Play services' SignInClient, a sign-in service: the phone-number hint gives a
// PendingIntent for a picker; the picked number comes back in the result's PHONE_NUMBER extra
// (the start's `result OK phone_number=...`).
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class SignInClient {
  public static final String ACTION_PICK_PHONE_NUMBER =
      "com.google.android.gms.auth.api.identity.PICK_PHONE_NUMBER";
  public static final String PHONE_NUMBER = "phone_number";

  private final Context context;

  SignInClient(Context context) {
    this.context = context;
  }

  public Task<PendingIntent> getPhoneNumberHintIntent(GetPhoneNumberHintIntentRequest request) {
    Task<PendingIntent> task = new Task<>();
    task.setResult(PendingIntent.getActivity(context, 0, new Intent(ACTION_PICK_PHONE_NUMBER),
        PendingIntent.FLAG_IMMUTABLE));
    return task;
  }

  public String getPhoneNumberFromIntent(Intent data) {
    String number = data.getStringExtra(PHONE_NUMBER);
    if (number == null || number.isEmpty()) {
      throw new IllegalArgumentException("The result holds no phone number");
    }
    return number;
  }
}
