// Stand-in for the host framework's option list: an enum whose constants stand for the values a
// block parameter annotated with @Options takes.
package com.google.appinventor.components.common;

public interface OptionList<T> {
  T toUnderlyingValue();
}
