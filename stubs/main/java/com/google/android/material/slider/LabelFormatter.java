// Stand-in for Material's LabelFormatter: the text of the slider's value label.
package com.google.android.material.slider;

public interface LabelFormatter {
  String getFormattedValue(float value);
}
