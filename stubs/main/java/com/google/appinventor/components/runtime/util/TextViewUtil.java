// Stand-in for the host framework's TextViewUtil: a typeface by the designer's number
// ("0" default, "1" sans serif, "2" serif, "3" monospace) or a font file among the app's assets.
package com.google.appinventor.components.runtime.util;

import android.graphics.Typeface;
import android.widget.TextView;

import com.google.appinventor.components.runtime.Form;

public final class TextViewUtil {
  private TextViewUtil() {
  }

  public static void setFontTypeface(Form form, TextView view, String typeface, boolean bold,
      boolean italic) {
    Typeface face;
    if (typeface == null || typeface.isEmpty() || "0".equals(typeface)) {
      face = Typeface.DEFAULT;
    } else if ("1".equals(typeface)) {
      face = Typeface.SANS_SERIF;
    } else if ("2".equals(typeface)) {
      face = Typeface.SERIF;
    } else if ("3".equals(typeface)) {
      face = Typeface.MONOSPACE;
    } else {
      face = Typeface.createFromAsset(form.getAssets(), typeface);
    }
    view.setTypeface(face, (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0));
  }
}
