// Stand-in for Firebase Storage's listener of this name.
package com.google.firebase.storage;

public interface OnPausedListener<S> {
  void onPaused(S snapshot);
}
