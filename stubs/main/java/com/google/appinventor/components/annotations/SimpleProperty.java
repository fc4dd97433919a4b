// Stand-in for the host framework's annotation of this name: kept in class files, read by no code here.
package com.google.appinventor.components.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SimpleProperty {
  PropertyCategory category() default PropertyCategory.UNSET;
  String description() default "";
  boolean userVisible() default true;
}
