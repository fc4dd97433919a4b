// Stand-in for the host framework's annotation of this name: kept in class files, read by no code here.
package com.google.appinventor.components.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DesignerComponent {
  int version();
  String description() default "";
  com.google.appinventor.components.common.ComponentCategory category() default com.google.appinventor.components.common.ComponentCategory.UTILS;
  boolean nonVisible() default false;
  String iconName() default "";
  String versionName() default "";
  int androidMinSdk() default 7;
}
