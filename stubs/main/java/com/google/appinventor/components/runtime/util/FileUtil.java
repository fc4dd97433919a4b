// Stand-in for the host framework's FileUtil: where a path of a file scope lies on the device.
package com.google.appinventor.components.runtime.util;

import android.net.Uri;
import android.os.Environment;

import com.google.appinventor.components.common.FileScope;
import com.google.appinventor.components.runtime.Form;

import java.io.File;

public final class FileUtil {
  private FileUtil() {
  }

  /** A file: URI for the path; a relative path lies under the scope's folder. */
  public static String resolveFileName(Form form, String path, FileScope scope) {
    if (path.startsWith("file:")) {
      return path;
    }
    File base;
    if (scope == FileScope.Private) {
      base = form.getFilesDir();
    } else if (scope == FileScope.App) {
      base = form.getExternalFilesDir(null);
    } else {
      base = Environment.getExternalStorageDirectory();
    }
    File file = path.startsWith("/") ? new File(path) : new File(base, path);
    return Uri.fromFile(file).toString();
  }
}
