// Stand-in for Play services' task listener of this name.
package com.google.android.gms.tasks;

public interface OnCanceledListener {
  void onCanceled();
}
