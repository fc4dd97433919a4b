// Stand-in for Play services' Identity, a sign-in service: a plain replacement.
package com.google.android.gms.auth.api.identity;

import android.content.Context;

public final class Identity {
  private Identity() {
  }

  public static SignInClient getSignInClient(Context context) {
    return new SignInClient(context);
  }
}
