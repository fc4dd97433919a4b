// Stand-in for the OneSignal SDK's notification: one push that reached this device, read from the push service's JSON.
package com.onesignal.notifications;

import org.json.JSONObject;

public class PushNotification
    implements INotification, INotificationClickResult, INotificationReceivedEvent {
  private final int id;
  private final JSONObject push;
  private final long sentTime = System.currentTimeMillis() / 1000;

  public PushNotification(int id, JSONObject push) {
    this.id = id;
    this.push = push;
  }

  private String text(String field, String key) {
    JSONObject languages = push.optJSONObject(field);
    return languages == null ? null : languages.optString("en", languages.optString(key, null));
  }

  @Override
  public int getAndroidNotificationId() {
    return id;
  }

  @Override
  public String getTitle() {
    // With no heading, the title is the contents' own "title" field, else empty.
    String heading = text("headings", "title");
    JSONObject contents = push.optJSONObject("contents");
    return heading != null ? heading : contents == null ? "" : contents.optString("title");
  }

  @Override
  public String getBody() {
    return text("contents", "body");
  }

  /** The push's data, null when it has none. */
  @Override
  public JSONObject getAdditionalData() {
    return push.optJSONObject("data");
  }

  @Override
  public String getGroupKey() {
    return push.optString("android_group", null);
  }

  @Override
  public String getGroupMessage() {
    return text("android_group_message", "message");
  }

  @Override
  public String getLaunchURL() {
    return push.optString("url", null);
  }

  @Override
  public int getPriority() {
    return push.optInt("priority", 5);
  }

  @Override
  public long getSentTime() {
    return sentTime;
  }

  @Override
  public int getTtl() {
    return push.optInt("ttl", 259200);
  }

  @Override
  public INotification getNotification() {
    return this;
  }
}
