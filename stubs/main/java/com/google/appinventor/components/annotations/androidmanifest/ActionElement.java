// Stand-in for the host framework's annotation of this name: kept in class files, read by no code here.
package com.google.appinventor.components.annotations.androidmanifest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ActionElement {
  String name();
}
