// Stand-in for Play services' task listener of this name.
package com.google.android.gms.tasks;

public interface OnFailureListener {
  void onFailure(Exception e);
}
