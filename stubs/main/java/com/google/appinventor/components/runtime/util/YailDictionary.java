// Stand-in for the host framework's YailDictionary, the blocks' dictionary: keys in insertion
// order; its text is JSON.
package com.google.appinventor.components.runtime.util;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class YailDictionary extends LinkedHashMap<Object, Object> {
  public static YailDictionary makeDictionary() {
    return new YailDictionary();
  }

  public static YailDictionary makeDictionary(Map<?, ?> entries) {
    YailDictionary dictionary = new YailDictionary();
    dictionary.putAll(entries);
    return dictionary;
  }

  @Override
  public String toString() {
    return new JSONObject(this).toString();
  }
}
