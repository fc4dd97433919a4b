// Stand-in for the host framework's palette categories: the ones the components name.
package com.google.appinventor.components.common;

public enum ComponentCategory {
  CONNECTIVITY, EXPERIMENTAL, EXTRA, GOOGLE, INTER, LAYOUT, MATERIAL, NATIVE, USERINTERFACE, UTILS
}
