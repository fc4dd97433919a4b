// Stand-in for the host framework's annotation of this name: kept in class files, read by no code here.
package com.google.appinventor.components.annotations.androidmanifest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ActivityElement {
  String name();
  String exported() default "";
  String theme() default "";
  String stateNotNeeded() default "";
  String excludeFromRecents() default "";
  String noHistory() default "";
  String taskAffinity() default "";
  IntentFilterElement[] intentFilters() default {};
}
