// Stand-in for the host framework's annotation of this name: kept in class files, read by no code here.
package com.google.appinventor.components.annotations;

public enum PropertyCategory {
  UNSET, APPEARANCE
}
