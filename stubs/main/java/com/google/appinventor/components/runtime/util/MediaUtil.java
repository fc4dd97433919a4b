// Stand-in for the host framework's MediaUtil: a picture from a file path or an app asset.
package com.google.appinventor.components.runtime.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.google.appinventor.components.runtime.Form;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class MediaUtil {
  private MediaUtil() {
  }

  /**
   * Reads a file path, a file: URI or an asset name; null for an empty path (no picture),
   * IOException when it can't be read.
   */
  public static BitmapDrawable getBitmapDrawable(Form form, String path) throws IOException {
    InputStream in;
    if (path.isEmpty()) {
      return null;
    } else if (path.startsWith("file:")) {
      in = new FileInputStream(Uri.parse(path).getPath());
    } else if (path.startsWith("/")) {
      in = new FileInputStream(path);
    } else {
      in = form.getAssets().open(path);
    }
    try (InputStream stream = in) {
      Bitmap bitmap = BitmapFactory.decodeStream(stream);
      if (bitmap == null) {
        throw new IOException("Not a picture: " + path);
      }
      return new BitmapDrawable(form.getResources(), bitmap);
    }
  }
}
