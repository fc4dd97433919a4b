// Stand-in for the OneSignal SDK: its state kept on this device, one state per app start (a new
// screen). The user, the push subscription, in-app triggers, the notification permission
// (Android's POST_NOTIFICATIONS, asked through the screen), session outcomes. In-app messages are
// authored on the push service, which is not rebuilt: their handlers are kept and stay silent. A
// push that reaches this device (receive, from the endpoint stand-in) while it is subscribed calls
// the foreground handler and is posted as an Android notification; tapping it calls the click
// handler.
package com.onesignal;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.appinventor.components.runtime.Form;
import com.onesignal.debug.LogLevel;
import com.onesignal.inAppMessages.IInAppMessageClickHandler;
import com.onesignal.inAppMessages.IInAppMessageLifecycleHandler;
import com.onesignal.notifications.INotificationClickHandler;
import com.onesignal.notifications.INotificationWillShowInForegroundHandler;
import com.onesignal.notifications.IPermissionChangedHandler;
import com.onesignal.notifications.PushNotification;
import com.onesignal.user.subscriptions.PushSubscription;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class OneSignal {
  private static final String OPENED = "com.onesignal.stand-in.NOTIFICATION_OPENED";
  private static final String CHANNEL = "onesignal";
  private static OneSignal current;

  private final Form start;
  private final User user = new User();
  private final InAppMessages inAppMessages = new InAppMessages();
  private final Notifications notifications = new Notifications();
  private final Location location = new Location();
  private final Session session = new Session();
  private final Debug debug = new Debug();
  private Context context;
  private String appId;
  private boolean disableGmsMissingPrompt;
  private boolean privacyConsent;
  private boolean requiresPrivacyConsent;

  private OneSignal(Form start) {
    this.start = start;
  }

  /**
   * One state per active screen: a new screen starts with an empty user, subscription and
   * handlers, where the real SDK keeps one state for the whole process.
   */
  private static synchronized OneSignal state() {
    if (current == null || current.start != Form.getActiveForm()) {
      current = new OneSignal(Form.getActiveForm());
    }
    return current;
  }

  public static void initWithContext(Context context, String appId) {
    OneSignal state = state();
    state.context = context;
    state.appId = appId;
    state.notifications.lastPermission = state.notifications.getPermission();
    context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context c, Intent intent) {
        if (state == current) {
          state.notifications.clicked(intent.getIntExtra("id", -1));
        }
      }
    }, new IntentFilter(OPENED), Context.RECEIVER_NOT_EXPORTED);
    // Once initWithContext has returned, so that the app's subscription observer sees the id.
    new Handler(Looper.getMainLooper()).post(state::registerIfAllowed);
  }

  /** The subscription is registered once initialised, with consent when consent is required. */
  private void registerIfAllowed() {
    if (context != null && (!requiresPrivacyConsent || privacyConsent)) {
      user.pushSubscription.register();
    }
  }

  public static boolean isInitialized() {
    return state().context != null;
  }

  /** The app id the SDK was initialised with, null before. */
  public static String getAppId() {
    return state().appId;
  }

  /**
   * A fixed string here; the real SDK reports the version it was built as.
   */
  public static String getSdkVersion() {
    return "050100";
  }

  /**
   * Only stored, so no prompt is ever shown here, where the real SDK may prompt when Google Play
   * services are missing.
   */
  public static void setDisableGMSMissingPrompt(boolean disable) {
    state().disableGmsMissingPrompt = disable;
  }

  public static boolean getDisableGMSMissingPrompt() {
    return state().disableGmsMissingPrompt;
  }

  public static void setPrivacyConsent(boolean consent) {
    state().privacyConsent = consent;
    state().registerIfAllowed();
  }

  public static boolean getPrivacyConsent() {
    return state().privacyConsent;
  }

  public static void setRequiresPrivacyConsent(boolean required) {
    state().requiresPrivacyConsent = required;
    state().registerIfAllowed();
  }

  public static boolean getRequiresPrivacyConsent() {
    return state().requiresPrivacyConsent;
  }

  public static void login(String externalId) {
    User user = state().user;
    user.externalId = externalId;
    user.aliases.put("external_id", externalId);
  }

  /**
   * The token is ignored here; the real SDK uses it for identity verification.
   */
  public static void login(String externalId, String jwtBearerToken) {
    login(externalId);
  }

  /** A new anonymous user takes the place of the logged-in one on this device. */
  public static void logout() {
    User user = state().user;
    user.externalId = null;
    user.language = null;
    user.aliases.clear();
    user.tags.clear();
    user.emails.clear();
    user.smsNumbers.clear();
  }

  public static User getUser() {
    return state().user;
  }

  public static InAppMessages getInAppMessages() {
    return state().inAppMessages;
  }

  public static Notifications getNotifications() {
    return state().notifications;
  }

  public static Location getLocation() {
    return state().location;
  }

  public static Session getSession() {
    return state().session;
  }

  public static Debug getDebug() {
    return state().debug;
  }

  /** Whether a push to this device would be shown: registered, opted in, allowed. */
  public static boolean isSubscribed() {
    return state().user.pushSubscription.getOptedIn();
  }

  /** A push reaches this device, as the push service sends it (JSON). */
  public static void receive(JSONObject push) {
    OneSignal state = state();
    new Handler(Looper.getMainLooper()).post(() -> {
      if (state == current && isSubscribed()) {
        state.notifications.show(push);
      }
    });
  }

  public final class User {
    private final PushSubscription pushSubscription =
        new PushSubscription(() -> notifications.getPermission());
    private final Map<String, String> aliases = new LinkedHashMap<>();
    private final Map<String, String> tags = new LinkedHashMap<>();
    private final Set<String> emails = new LinkedHashSet<>();
    private final Set<String> smsNumbers = new LinkedHashSet<>();
    private String language;
    private String externalId;

    public PushSubscription getPushSubscription() {
      return pushSubscription;
    }

    public void setLanguage(String language) {
      this.language = language;
    }

    public String getLanguage() {
      return language;
    }

    public String getExternalId() {
      return externalId;
    }

    public void addAlias(String label, String id) {
      aliases.put(label, id);
    }

    public void addAliases(Map<String, String> more) {
      aliases.putAll(more);
    }

    public void removeAlias(String label) {
      aliases.remove(label);
    }

    public Map<String, String> getAliases() {
      return new LinkedHashMap<>(aliases);
    }

    public void addTag(String key, String value) {
      tags.put(key, value);
    }

    public void addTags(Map<String, String> more) {
      tags.putAll(more);
    }

    public void removeTag(String key) {
      tags.remove(key);
    }

    public Map<String, String> getTags() {
      return new LinkedHashMap<>(tags);
    }

    public void addEmail(String email) {
      emails.add(email);
    }

    public void removeEmail(String email) {
      emails.remove(email);
    }

    public Set<String> getEmails() {
      return new LinkedHashSet<>(emails);
    }

    public void addSms(String number) {
      smsNumbers.add(number);
    }

    public void removeSms(String number) {
      smsNumbers.remove(number);
    }

    public Set<String> getSmsNumbers() {
      return new LinkedHashSet<>(smsNumbers);
    }
  }

  public static final class InAppMessages {
    private final Map<String, Object> triggers = new LinkedHashMap<>();
    private boolean paused;
    private IInAppMessageClickHandler clickHandler;
    private IInAppMessageLifecycleHandler lifecycleHandler;

    public void setInAppMessageClickHandler(IInAppMessageClickHandler handler) {
      clickHandler = handler;
    }

    public void setInAppMessageLifecycleHandler(IInAppMessageLifecycleHandler handler) {
      lifecycleHandler = handler;
    }

    public void addTrigger(String key, Object value) {
      triggers.put(key, value);
    }

    public void addTriggers(Map<String, Object> more) {
      triggers.putAll(more);
    }

    public void removeTrigger(String key) {
      triggers.remove(key);
    }

    public void removeTriggers(Collection<String> keys) {
      triggers.keySet().removeAll(keys);
    }

    public void clearTriggers() {
      triggers.clear();
    }

    public Map<String, Object> getTriggers() {
      return new LinkedHashMap<>(triggers);
    }

    public void setPaused(boolean paused) {
      this.paused = paused;
    }

    public boolean getPaused() {
      return paused;
    }
  }

  public final class Notifications {
    private final List<IPermissionChangedHandler> permissionHandlers = new ArrayList<>();
    private final Map<Integer, PushNotification> posted = new LinkedHashMap<>();
    private INotificationClickHandler clickHandler;
    private INotificationWillShowInForegroundHandler foregroundHandler;
    private boolean lastPermission;
    private int nextId = 1;

    public boolean getPermission() {
      return context != null && context.checkSelfPermission(
          Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    public void addPermissionChangedHandler(IPermissionChangedHandler handler) {
      permissionHandlers.add(handler);
    }

    public void setNotificationClickHandler(INotificationClickHandler handler) {
      clickHandler = handler;
    }

    public void setNotificationWillShowInForegroundHandler(
        INotificationWillShowInForegroundHandler handler) {
      foregroundHandler = handler;
    }

    /** Asks Android for POST_NOTIFICATIONS, through the screen, unless it is granted. */
    public void requestPermission(boolean fallbackToSettings, Continue continuation) {
      // Both arguments are ignored here. The real SDK can open the app's settings when
      // fallbackToSettings is true, and it passes the answer to the continuation.
      if (!getPermission() && context instanceof Form) {
        ((Form) context).askPermission(Manifest.permission.POST_NOTIFICATIONS,
            (permission, granted) -> permissionChanged());
      }
    }

    private void permissionChanged() {
      boolean now = getPermission();
      if (now != lastPermission) {
        lastPermission = now;
        for (IPermissionChangedHandler handler : new ArrayList<>(permissionHandlers)) {
          handler.onPermissionChanged(now);
        }
        user.pushSubscription.changed();
      }
    }

    private NotificationManager manager() {
      return context.getSystemService(NotificationManager.class);
    }

    private void show(JSONObject push) {
      PushNotification notification = new PushNotification(nextId++, push);
      if (foregroundHandler != null) {
        foregroundHandler.notificationWillShowInForeground(notification);
      }
      manager().createNotificationChannel(
          new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
      int id = notification.getAndroidNotificationId();
      Intent opened = new Intent(OPENED).setPackage(context.getPackageName()).putExtra("id", id);
      manager().notify(id, new android.app.Notification.Builder(context, CHANNEL)
          .setSmallIcon(android.R.drawable.ic_dialog_info)
          .setContentTitle(notification.getTitle())
          .setContentText(notification.getBody())
          .setGroup(notification.getGroupKey())
          .setAutoCancel(true)
          .setContentIntent(PendingIntent.getBroadcast(context, id, opened,
              PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
          .build());
      posted.put(id, notification);
    }

    /**
     * Tapping only cancels the notification and calls the click handler; the real SDK also opens
     * the app by default.
     */
    private void clicked(int id) {
      PushNotification notification = posted.remove(id);
      if (notification != null) {
        manager().cancel(id);
        if (clickHandler != null) {
          clickHandler.notificationClicked(notification);
        }
      }
    }

    /**
     * Only notifications posted by this state are cleared, not those from an earlier screen's
     * state; the real SDK clears all it has shown.
     */
    public void clearAllNotifications() {
      for (int id : new ArrayList<>(posted.keySet())) {
        removeNotification(id);
      }
    }

    public void removeNotification(int id) {
      if (posted.remove(id) != null) {
        manager().cancel(id);
      }
    }

    public void removeGroupedNotifications(String group) {
      for (PushNotification notification : new ArrayList<>(posted.values())) {
        if (group.equals(notification.getGroupKey())) {
          removeNotification(notification.getAndroidNotificationId());
        }
      }
    }
  }

  public static final class Location {
    private boolean shared;

    public void setShared(boolean shared) {
      this.shared = shared;
    }

    public boolean isShared() {
      return shared;
    }
  }

  public static final class Session {
    private final List<String> outcomes = new ArrayList<>();

    public void addOutcome(String name) {
      outcomes.add(name);
    }

    /**
     * Outcomes are kept in this list as text, e.g. "purchase=2.5"; the real SDK sends them to its
     * server.
     */
    public void addOutcomeWithValue(String name, float value) {
      outcomes.add(name + "=" + value);
    }

    /** Counted once in a session. */
    public void addUniqueOutcome(String name) {
      if (!outcomes.contains(name)) {
        outcomes.add(name);
      }
    }

    public List<String> getOutcomes() {
      return new ArrayList<>(outcomes);
    }
  }

  public static final class Debug {
    private LogLevel logLevel = LogLevel.WARN;
    private LogLevel alertLevel = LogLevel.NONE;

    public void setLogLevel(LogLevel level) {
      logLevel = level;
    }

    public LogLevel getLogLevel() {
      return logLevel;
    }

    public void setAlertLevel(LogLevel level) {
      alertLevel = level;
    }

    public LogLevel getAlertLevel() {
      return alertLevel;
    }
  }
}
