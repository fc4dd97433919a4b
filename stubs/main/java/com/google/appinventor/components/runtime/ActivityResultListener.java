// Stand-in for the host framework's listener of an activity result, registered with
// Form.registerForActivityResult.
package com.google.appinventor.components.runtime;

import android.content.Intent;

public interface ActivityResultListener {
  void resultReturned(int requestCode, int resultCode, Intent data);
}
