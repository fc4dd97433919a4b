// Stand-in for Firebase Storage's listener of this name.
package com.google.firebase.storage;

public interface OnProgressListener<S> {
  void onProgress(S snapshot);
}
