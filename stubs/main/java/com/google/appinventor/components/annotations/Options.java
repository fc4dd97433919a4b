// Stand-in for the host framework's annotation of this name: kept in class files, read by no code here.
package com.google.appinventor.components.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Names the option list whose values a block parameter takes. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Options {
  Class<? extends com.google.appinventor.components.common.OptionList<?>> value();
}
