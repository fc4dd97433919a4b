// Stand-in for the host framework's YailList, the blocks' list: a list of values, made whole by
// makeList; as the host's list, it is not extended with add.
package com.google.appinventor.components.runtime.util;

import java.util.ArrayList;
import java.util.Collection;

public class YailList extends ArrayList<Object> {
  public YailList() {
  }

  private YailList(Collection<?> items) {
    super(items);
  }

  public static YailList makeList(Collection<?> items) {
    return new YailList(items);
  }

  @Override
  public boolean add(Object item) {
    throw new UnsupportedOperationException("A YailList is made whole by makeList");
  }

  public int length() {
    return size();
  }

  public String[] toStringArray() {
    String[] strings = new String[size()];
    for (int i = 0; i < strings.length; i++) {
      strings[i] = String.valueOf(get(i));
    }
    return strings;
  }
}
