// Stand-in for the host framework's EventDispatcher: hands each event to the screen.
package com.google.appinventor.components.runtime;

public final class EventDispatcher {
  private EventDispatcher() {
  }

  public static boolean dispatchEvent(Component component, String eventName, Object... args) {
    Form form = Form.getActiveForm();
    return form != null && form.dispatchEvent(component, eventName, args);
  }
}
