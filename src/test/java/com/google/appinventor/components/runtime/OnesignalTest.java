/*
 * Runs the Onesignal component against a local push endpoint started before every test. It checks
 * subscription, permission, user data, notifications and in-app messaging state through both the
 * component's getters and the OneSignal SDK's own objects. subscribe() brings a test to an
 * initialised, permitted subscription: AppId is set before Intitialize, the permission request is
 * answered through Companion.result, and the events that causes are cleared. Sends reach the
 * endpoint off the main thread; their results and the notifications they cause are raised on the
 * main looper, which Companion.waitFor runs. Active notifications are read from the system
 * NotificationManager.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;

import com.google.appinventor.components.runtime.util.YailDictionary;
import com.google.appinventor.components.runtime.util.YailList;
import com.onesignal.OneSignal;
import com.onesignal.PushServiceEndpoint;
import com.onesignal.debug.LogLevel;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OnesignalTest {
  /**
   * The key the local endpoint accepts; one test sends with a different key to see it refused.
   */
  private static final String KEY = "local-rest-api-key";

  private final Form form = Robolectric.buildActivity(Form.class).setup().get();
  private final Onesignal push = new Onesignal(form);

  @Before
  public void startTheEndpoint() throws Exception {
    PushServiceEndpoint.start();
  }

  /** Initialised, with notifications allowed: subscribed. */
  private void subscribe() {
    push.AppId("app-1");
    push.Intitialize();
    ShadowLooper.idleMainLooper();
    push.RequestNotificationPermissionIfNeeded(false);
    Companion.result(form, new String[]{"result", "OK"});
    form.events.clear();
  }

  private NotificationManager notifications() {
    return form.getSystemService(NotificationManager.class);
  }

  private String last() {
    return form.events.get(form.events.size() - 1);
  }

  @Test
  public void setUpAndConsentGiveTheSubscription() {
    // With consent required, initialising alone gives no subscription id; one appears only after
    // PrivacyConsent(true), and SubscriptionChanged reports it.
    push.RequiresPrivacyConsent(true);
    push.DisableGMSMissingPrompt(true);
    push.AppId("app-1");
    assertFalse(push.IsInitialized());
    push.Intitialize();
    assertTrue(push.IsInitialized() && push.DisableGMSMissingPrompt());
    assertNull(push.GetSubscriptionId());
    push.PrivacyConsent(true);
    assertTrue(push.PrivacyConsent() && push.RequiresPrivacyConsent());
    assertNotNull(push.GetSubscriptionId());
    assertEquals(32, push.GetSubscriptionToken().length());
    assertEquals("EVENT Onesignal.SubscriptionChanged(" + push.GetSubscriptionId() + ")", last());
    assertEquals("050100", push.SdkVersion());
    push.LogLevel("Verbose");
    push.AlertLevel("loud");
    // The log name Verbose maps to VERBOSE, while the alert name loud ends with the alert level at
    // NONE.
    assertEquals(LogLevel.VERBOSE, OneSignal.getDebug().getLogLevel());
    assertEquals(LogLevel.NONE, OneSignal.getDebug().getAlertLevel());
  }

  @Test
  public void userDataIsKeptAndLogoutStartsAnew() {
    // The second email is kept and the first removed; the SMS number is added and then removed, so
    // no number remains.
    push.UserEmail("ada@example.com");
    push.UserEmail("ada@work.example");
    push.RemoveUserEmail("ada@example.com");
    push.UserSmsNumber("+15550100");
    push.RemoveSms("+15550100");
    push.UserLanguage("fr");
    push.ExternalId("ext-1");
    push.AddUserAlias("crm", "42");
    // crm is added both as an alias and as a tag; RemoveUserAlias drops only the alias, so
    // crm=gold survives among the tags, and ExternalId shows up as the external_id alias.
    push.UserAliases(YailDictionary.makeDictionary(Collections.singletonMap("shop", "7")));
    push.AddUserTag("level", "3");
    push.AddUserTag("crm", "gold");
    push.UserTags(YailDictionary.makeDictionary(Collections.singletonMap("plan", "pro")));
    push.RemoveUserTag("level");
    push.RemoveUserAlias("crm");
    // One user object is read before and after Login, Logout and LoginWith, so those calls change
    // it in place.
    OneSignal.User user = OneSignal.getUser();
    assertEquals(Collections.singleton("ada@work.example"), user.getEmails());
    assertTrue(user.getSmsNumbers().isEmpty());
    assertEquals("fr", user.getLanguage());
    assertEquals("{external_id=ext-1, shop=7}", user.getAliases().toString());
    assertEquals("{crm=gold, plan=pro}", user.getTags().toString());
    push.Login("user-9");
    assertEquals("user-9", user.getExternalId());
    // Logout clears the external id, the tags and the aliases; LoginWith then sets only the
    // external_id alias.
    push.Logout();
    assertNull(user.getExternalId());
    assertTrue(user.getTags().isEmpty() && user.getAliases().isEmpty());
    push.LoginWith("user-10", "jwt");
    assertEquals("{external_id=user-10}", user.getAliases().toString());
  }

  @Test
  public void permissionAndOptingInAndOutChangeTheSubscription() {
    push.AppId("app-1");
    push.Intitialize();
    ShadowLooper.idleMainLooper();
    // Initialising has already raised one SubscriptionChanged, which stays in the list, and every
    // later event carries the id read here.
    String id = push.GetSubscriptionId();
    assertFalse(push.IsPermissionGranted() || push.IsSubscriptionOptedId());
    push.RequestNotificationPermissionIfNeeded(true);
    // A CANCELED answer adds no event, so the count stays at 1.
    Companion.result(form, new String[]{"result", "CANCELED"});
    assertEquals(1, form.events.size());
    push.RequestNotificationPermissionIfNeeded(true);
    // An OK answer raises PermissionChanged(true) followed by SubscriptionChanged, and the opt-out
    // and opt-in each add one more, five events in all.
    Companion.result(form, new String[]{"result", "OK"});
    assertTrue(push.IsPermissionGranted() && push.IsSubscriptionOptedId());
    push.OptOutSubscription();
    assertFalse(push.IsSubscriptionOptedId());
    push.OptInSubscription();
    assertEquals(Arrays.asList("EVENT Onesignal.SubscriptionChanged(" + id + ")",
        "EVENT Onesignal.PermissionChanged(true)",
        "EVENT Onesignal.SubscriptionChanged(" + id + ")",
        "EVENT Onesignal.SubscriptionChanged(" + id + ")",
        "EVENT Onesignal.SubscriptionChanged(" + id + ")"), form.events);
  }

  @Test
  public void aPushArrivesIsTappedAndNotificationsAreCleared() throws Exception {
    subscribe();
    YailDictionary data = YailDictionary.makeDictionary(Collections.singletonMap("k", "v"));
    // The first notification shown is numbered 1 in NotificationReceived, with its data map
    // rendered as JSON; MessageSentToSubscribers follows it, carrying the endpoint's JSON reply.
    push.SendPushToSubscribers(KEY, "Sale", "Half price", "", data);
    Companion.waitFor(500);
    assertTrue(form.events.get(0).startsWith(
        "EVENT Onesignal.NotificationReceived(1, Sale, Half price, {\"k\":\"v\"}, , , , 5, "));
    assertTrue(last().startsWith("EVENT Onesignal.MessageSentToSubscribers({\"id\":"));
    assertEquals(1, notifications().getActiveNotifications().length);
    // Tapping the notification by its title raises NotificationClicked and removes it, leaving
    // none active.
    Companion.tap("Sale");
    ShadowLooper.idleMainLooper();
    assertTrue(last().startsWith("EVENT Onesignal.NotificationClicked(1, Sale, Half price, "));
    assertEquals(0, notifications().getActiveNotifications().length);
    push.SendPushToPlayer(KEY, push.GetSubscriptionId(), "One");
    push.SendPushToPlayer(KEY, push.GetSubscriptionId(), "Two");
    // Only the two sends to this device's subscription id are shown, as notifications 2 and 3; the
    // send to another id is not, so two are active.
    push.SendPushToPlayer(KEY, "someone-else", "Three");
    Companion.waitFor(100);
    assertEquals(2, notifications().getActiveNotifications().length);
    form.events.clear();
    // SendNotification carries only a message, so the received event has an empty title, and it is
    // numbered 4.
    push.SendNotification(KEY, "To all");
    Companion.waitFor(100);
    assertTrue(form.events.contains(
        "EVENT Onesignal.OnNotificationSent(Notification sent successfully.)"));
    assertTrue(form.events.stream().anyMatch(
        e -> e.startsWith("EVENT Onesignal.NotificationReceived(4, , To all, ")));
    // Notifications 2, 3 and 4 are active; removing 2 leaves two.
    push.RemoveNotification(2);
    assertEquals(2, notifications().getActiveNotifications().length);
    push.ClearAllNotifications();
    assertEquals(0, notifications().getActiveNotifications().length);
    // Once the subscription is opted out, a push to this device is not shown, yet the send is
    // still reported as successful.
    push.OptOutSubscription();
    push.SendPushToPlayer(KEY, push.GetSubscriptionId(), "Not shown");
    Companion.waitFor(100);
    assertEquals(0, notifications().getActiveNotifications().length);
    assertEquals("EVENT Onesignal.OnNotificationSent(Notification sent successfully.)", last());
  }

  @Test
  public void theEndpointRefusesABadKeyAndAnUnknownApp() throws Exception {
    subscribe();
    // Three sends, none delivered yet: one with a wrong key, and two after AppId switches to an
    // app the endpoint does not know.
    push.SendPushToPlayer("wrong-key", push.GetSubscriptionId(), "Hi");
    push.AppId("another-app");
    push.SendPushToPlayer(KEY, push.GetSubscriptionId(), "Hi");
    push.SendPushToSubscribers(KEY, "T", "B", "", YailDictionary.makeDictionary());
    // Sleeping the test thread lets the requests finish without running the main looper, so their
    // results stay queued until waitFor delivers them.
    Thread.sleep(300);
    assertTrue("sent off the main thread, raised on it", form.events.isEmpty());
    Companion.waitFor(300);
    String failed = "EVENT Onesignal.OnNotificationFailed(Failed to send notification. Response "
        + "code: 400)";
    // Two of the sends end with code 400 and one with an exception; which send gets which outcome
    // is not asserted.
    assertEquals(3, form.events.size());
    assertEquals(2, Collections.frequency(form.events, failed));
    assertTrue(form.events.stream().anyMatch(
        e -> e.startsWith("EVENT Onesignal.OnNotificationFailed(Exception: ")));
    assertEquals(0, notifications().getActiveNotifications().length);
  }

  @Test
  public void triggersPauseOutcomesAndLocationAreKept() {
    // Triggers level, a and gone are added; gone is removed through the list form and a through
    // the single form, leaving only level=3.
    push.AddInAppMessagingTrigger("level", 3);
    push.AddInAppMessagingTriggers(YailDictionary.makeDictionary(Collections.singletonMap("a", "b")));
    push.AddInAppMessagingTrigger("gone", "x");
    push.RemoveInAppMessagingTriggers(YailList.makeList(Collections.singletonList("gone")));
    push.RemoveInAppMessagingTrigger("a");
    assertEquals("{level=3}", OneSignal.getInAppMessages().getTriggers().toString());
    push.ClearAllTriggers();
    assertTrue(OneSignal.getInAppMessages().getTriggers().isEmpty());
    push.PauseInAppMessages();
    assertTrue(OneSignal.getInAppMessages().getPaused());
    push.ResumeInAppMessages();
    assertFalse(OneSignal.getInAppMessages().getPaused());
    push.AddSessionOutCome("opened");
    push.AddSessionOutComeWithValue("spent", 2.5f);
    push.AddUniqueOutcome("first");
    // Repeating a unique outcome does not record it again, and a valued outcome is kept as
    // name=value.
    push.AddUniqueOutcome("first");
    assertEquals(Arrays.asList("opened", "spent=2.5", "first"),
        OneSignal.getSession().getOutcomes());
    push.ShareLocation(true);
    assertTrue(push.IsLocationShared());
    // Answering the location permission request raises no event.
    push.AskOneSignalLocationPermission();
    Companion.result(form, new String[]{"result", "OK"});
    assertTrue(form.events.isEmpty());
  }
}
