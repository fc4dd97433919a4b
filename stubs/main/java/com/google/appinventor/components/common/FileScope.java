// Stand-in for the host framework's file scopes: where a relative path is resolved.
package com.google.appinventor.components.common;

public enum FileScope {
  /** The app's private files folder. */
  Private,
  /** The app's own folder on the external storage. */
  App,
  /** The device's shared external storage. */
  Shared
}
