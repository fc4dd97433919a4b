/*
 * Wraps the OneSignal Android SDK as a non-visible App Inventor component. Designer properties and
 * blocks pass settings, user identity, tags, aliases, in-app triggers and session outcomes
 * straight to the SDK's static accessors. Intitialize starts the SDK with the stored app id and
 * attaches listeners that turn SDK callbacks into App Inventor events. The only state kept here is
 * the app id and the hosting activity, so AppId must be set before Intitialize and before the
 * three send methods, which read it. The send methods post JSON requests to the REST API on
 * background threads and report results through events.
 */
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.util.Log;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.DesignerProperty;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.annotations.UsesActivities;
import com.google.appinventor.components.annotations.UsesBroadcastReceivers;
import com.google.appinventor.components.annotations.UsesLibraries;
import com.google.appinventor.components.annotations.UsesPermissions;
import com.google.appinventor.components.annotations.UsesServices;
import com.google.appinventor.components.annotations.androidmanifest.ActionElement;
import com.google.appinventor.components.annotations.androidmanifest.ActivityElement;
import com.google.appinventor.components.annotations.androidmanifest.IntentFilterElement;
import com.google.appinventor.components.annotations.androidmanifest.MetaDataElement;
import com.google.appinventor.components.annotations.androidmanifest.ReceiverElement;
import com.google.appinventor.components.annotations.androidmanifest.ServiceElement;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.util.YailDictionary;
import com.google.appinventor.components.runtime.util.YailList;
import com.onesignal.Continue;
import com.onesignal.OneSignal;
import com.onesignal.debug.LogLevel;
import com.onesignal.inAppMessages.IInAppMessage;
import com.onesignal.inAppMessages.IInAppMessageClickHandler;
import com.onesignal.inAppMessages.IInAppMessageClickResult;
import com.onesignal.inAppMessages.IInAppMessageLifecycleHandler;
import com.onesignal.notifications.INotification;
import com.onesignal.notifications.INotificationClickHandler;
import com.onesignal.notifications.INotificationClickResult;
import com.onesignal.notifications.INotificationReceivedEvent;
import com.onesignal.notifications.INotificationWillShowInForegroundHandler;
import com.onesignal.notifications.IPermissionChangedHandler;
import com.onesignal.user.subscriptions.ISubscription;
import com.onesignal.user.subscriptions.ISubscriptionChangedHandler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The annotations declare, for the app build, the manifest permissions, activities, services,
 * broadcast receivers and bundled libraries that the SDK and its Firebase messaging and
 * WorkManager dependencies expect. None of them are registered by code in this class at run time.
 */
@DesignerComponent(version = 1,
    category = ComponentCategory.CONNECTIVITY,
    description = "Onesignal Push Notifications Component.",
    nonVisible = true,
    iconName = "images/onesignal.png")
@UsesPermissions(permissionNames = "android.permission.WAKE_LOCK, com.sec.android.provider.badge.permission.READ, me.everything.badger.permission.BADGE_COUNT_WRITE, me.everything.badger.permission.BADGE_COUNT_READ, com.oppo.launcher.permission.WRITE_SETTINGS, com.oppo.launcher.permission.READ_SETTINGS, android.permission.READ_APP_BADGE, com.huawei.android.launcher.permission.WRITE_SETTINGS, com.huawei.android.launcher.permission.READ_SETTINGS, com.huawei.android.launcher.permission.CHANGE_BADGE, com.majeur.launcher.permission.UPDATE_BADGE, com.anddoes.launcher.permission.UPDATE_COUNT, com.sonymobile.home.permission.PROVIDER_INSERT_BADGE, com.sonyericsson.home.permission.BROADCAST_BADGE, com.htc.launcher.permission.UPDATE_SHORTCUT, com.htc.launcher.permission.READ_SETTINGS, com.sec.android.provider.badge.permission.WRITE, android.permission.ACCESS_NETWORK_STATE, android.permission.POST_NOTIFICATIONS, android.permission.VIBRATE, android.permission.INTERNET, android.permission.RECEIVE_BOOT_COMPLETED, android.permission.FOREGROUND_SERVICE, com.google.android.c2dm.permission.RECEIVE")
@SimpleObject
@UsesActivities(activities = {@ActivityElement(exported = "false", name = "com.onesignal.core.activities.PermissionsActivity", theme = "@android:style/Theme.Translucent.NoTitleBar"), @ActivityElement(exported = "true",
intentFilters = {@IntentFilterElement(actionElements = {@ActionElement(name = "android.intent.action.VIEW")})}, name = "com.onesignal.notifications.activities.NotificationOpenedActivityHMS", noHistory = "true", theme =
"@android:style/Theme.Translucent.NoTitleBar"), @ActivityElement(excludeFromRecents = "true", exported = "true", name = "com.onesignal.notifications.activities.NotificationOpenedActivity", noHistory = "true", taskAffinity = "",
theme = "@android:style/Theme.Translucent.NoTitleBar"), @ActivityElement(excludeFromRecents = "true", exported = "true", name = "com.onesignal.notifications.activities.NotificationOpenedActivityAndroid22AndOlder", noHistory =
"true", theme = "@android:style/Theme.Translucent.NoTitleBar")})
@UsesServices(services = {@ServiceElement(directBootAware = "false", enabled = "@bool/enable_system_alarm_service_default", exported = "false",
name = "androidx.work.impl.background.systemalarm.SystemAlarmService"), @ServiceElement(directBootAware = "false", enabled = "@bool/enable_system_job_service_default", exported = "true", name =
"androidx.work.impl.background.systemjob.SystemJobService", permission = "android.permission.BIND_JOB_SERVICE"), @ServiceElement(directBootAware =
"false", enabled = "@bool/enable_system_foreground_service_default", exported = "false", name = "androidx.work.impl.foreground.SystemForegroundService"), @ServiceElement(directBootAware =
"true", exported = "false", metaDataElements = {@MetaDataElement(name = "com.google.firebase.components:com.google.firebase.datatransport.TransportRegistrar", value =
"com.google.firebase.components.ComponentRegistrar"), @MetaDataElement(name = "com.google.firebase.components:com.google.firebase.installations.FirebaseInstallationsRegistrar", value =
"com.google.firebase.components.ComponentRegistrar"), @MetaDataElement(name = "com.google.firebase.components:com.google.firebase.messaging.FirebaseMessagingRegistrar", value =
"com.google.firebase.components.ComponentRegistrar")}, name = "com.google.firebase.components.ComponentDiscoveryService"), @ServiceElement(exported =
"false", intentFilters = {@IntentFilterElement(actionElements = {@ActionElement(name = "com.google.firebase.MESSAGING_EVENT")}, priority = "-500")}, name = "com.google.firebase.messaging.FirebaseMessagingService"),
@ServiceElement(exported = "false", intentFilters = {@IntentFilterElement(actionElements = {@ActionElement(name = "com.google.firebase.MESSAGING_EVENT")})}, name =
"com.google.firebase.messaging.FirebaseMessagingService"), @ServiceElement(exported = "false", metaDataElements = {@MetaDataElement(name = "backend:com.google.android.datatransport.cct.CctBackendFactory", value =
"cct")}, name = "com.google.android.datatransport.runtime.backends.TransportBackendDiscovery"), @ServiceElement(exported = "false", name =
"com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService", permission = "android.permission.BIND_JOB_SERVICE"),
@ServiceElement(exported = "false", name = "com.onesignal.core.services.SyncService", stopWithTask = "true"), @ServiceElement(exported = "false", name = "com.onesignal.core.services.SyncJobService",
permission = "android.permission.BIND_JOB_SERVICE"), @ServiceElement(directBootAware = "true", exported = "false", name = "androidx.room.MultiInstanceInvalidationService"),
@ServiceElement(exported = "false", intentFilters = {@IntentFilterElement(actionElements = {@ActionElement(name = "com.huawei.push.action.MESSAGING_EVENT")})}, name =
"com.onesignal.notifications.services.HmsMessageServiceOneSignal")})
@UsesLibraries(libraries = "work-runtime.aar, work-runtime.jar, core-common-2.2.0.jar, guava.jar, onesignal.aar, onesignal.jar, onesignal-core.aar")
@UsesBroadcastReceivers(receivers = {@ReceiverElement(directBootAware = "false", enabled = "true", exported = "false", name =
"androidx.work.impl.utils.ForceStopRunnable$BroadcastReceiver"), @ReceiverElement(directBootAware = "false", enabled = "false", exported = "false", intentFilters = {@IntentFilterElement(
actionElements = {@ActionElement(name = "android.intent.action.ACTION_POWER_CONNECTED"), @ActionElement(name = "android.intent.action.ACTION_POWER_DISCONNECTED")})}, name =
"androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryChargingProxy"), @ReceiverElement(directBootAware = "false", enabled = "false", exported = "false", intentFilters =
{@IntentFilterElement(actionElements = {@ActionElement(name = "android.intent.action.BATTERY_OKAY"), @ActionElement(name = "android.intent.action.BATTERY_LOW")})}, name =
"androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy"), @ReceiverElement(directBootAware = "false", enabled = "false", exported = "false", intentFilters =
{@IntentFilterElement(actionElements = {@ActionElement(name = "android.intent.action.DEVICE_STORAGE_LOW"), @ActionElement(name = "android.intent.action.DEVICE_STORAGE_OK")})}, name =
"androidx.work.impl.background.systemalarm.ConstraintProxy$StorageNotLowProxy"), @ReceiverElement(directBootAware = "false", enabled = "false", exported = "false", intentFilters =
{@IntentFilterElement(actionElements = {@ActionElement(name = "android.net.conn.CONNECTIVITY_CHANGE")})},
name = "androidx.work.impl.background.systemalarm.ConstraintProxy$NetworkStateProxy"), @ReceiverElement(directBootAware = "false", enabled = "false", exported = "false", intentFilters =
{@IntentFilterElement(actionElements = {@ActionElement(name = "android.intent.action.BOOT_COMPLETED"), @ActionElement(name = "android.intent.action.TIME_SET"), @ActionElement(name =
"android.intent.action.TIMEZONE_CHANGED")})},
name = "androidx.work.impl.background.systemalarm.RescheduleReceiver"), @ReceiverElement(directBootAware = "false", enabled = "@bool/enable_system_alarm_service_default", exported = "false", intentFilters =
{@IntentFilterElement(actionElements = {@ActionElement(name = "androidx.work.impl.background.systemalarm" + ".UpdateProxies")})}, name =
"androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver"), @ReceiverElement(directBootAware = "false", enabled = "true", exported = "true", intentFilters =
{@IntentFilterElement(actionElements = {@ActionElement(name = "androidx.work.diagnostics.REQUEST_DIAGNOSTICS")})}, name =
"androidx.work.impl.diagnostics.DiagnosticsReceiver", permission = "android.permission.DUMP"), @ReceiverElement(exported = "true", intentFilters =
{@IntentFilterElement(actionElements = {@ActionElement(name = "com.google.android.c2dm.intent.RECEIVE")})}, name = "com.google.firebase.iid.FirebaseInstanceIdReceiver", permission =
"com.google.android.c2dm.permission.SEND"), @ReceiverElement(exported = "false", name = "com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver"),
@ReceiverElement(exported = "true", name = "com.onesignal.notifications.receivers.NotificationDismissReceiver"), @ReceiverElement(exported = "true", intentFilters = {@IntentFilterElement(
actionElements = {@ActionElement(name = "android.intent.action.BOOT_COMPLETED"), @ActionElement(name = "android.intent.action.QUICKBOOT_POWERON")})}, name =
"com.onesignal.notifications.receivers.BootUpReceiver"), @ReceiverElement(exported = "true", intentFilters = {@IntentFilterElement(actionElements = {@ActionElement(name =
"android.intent.action.MY_PACKAGE_REPLACED")})},
name = "com.onesignal.notifications.receivers.UpgradeReceiver")})
public class Onesignal extends AndroidNonvisibleComponent {

    // Held only here and never pushed to the SDK when set. Intitialize hands it to
    // initWithContext, and each send method copies it into its request body, so a value set after
    // Intitialize reaches only later sends. It stays null until the AppId setter runs.
    private String appId;
    // Context taken from the container. It serves as the SDK's init context and as the target for
    // runOnUiThread, which moves results from the sending threads back to the UI thread.
    private final Activity activity;

    // Passing the form to the base constructor gives this component the inherited form field that
    // AskOneSignalLocationPermission uses to request a permission.
    public Onesignal(ComponentContainer container) {
        super(container.$form());
        this.activity = container.$context();
    }

    @DesignerProperty(editorType = "string")
    @SimpleProperty(description = "Sets the AppId for OneSignal SDK. This step is mandatory in order to show OneSignal Notifications in your app.")
    public void AppId(String appId) {
        // Only stores the text, with no SDK call and no check for empty text. The SDK first sees
        // it when Intitialize runs.
        this.appId = appId;
    }

    @DesignerProperty(editorType = "boolean", defaultValue = "False")
    @SimpleProperty(description = "Sets if a prompt should be displayed if there's no GMS Services in user's device.")
    public void DisableGMSMissingPrompt(boolean disableGMSMissingPrompt) {
        // Unlike AppId, this is forwarded to the SDK at once and nothing is cached here. The
        // getter of the same name reads the value back from the SDK rather than from a field.
        OneSignal.setDisableGMSMissingPrompt(disableGMSMissingPrompt);
    }

    @DesignerProperty(editorType = "boolean", defaultValue = "True")
    @SimpleProperty(description = "Sets if the privacy consent status of the users.")
    public void PrivacyConsent(boolean isPrivacyConsent) {
        // Forwarded directly. The designer default of True means the SDK receives consent as
        // granted unless the app changes it.
        OneSignal.setPrivacyConsent(isPrivacyConsent);
    }

    @DesignerProperty(editorType = "boolean", defaultValue = "True")
    @SimpleProperty(description = "Sets if the privacy consent is required.")
    public void RequiresPrivacyConsent(boolean isPrivacyRequired) {
        // Forwarded directly with the designer default True. Together with PrivacyConsent, this
        // decides how the SDK treats consent; both values live only in the SDK.
        OneSignal.setRequiresPrivacyConsent(isPrivacyRequired);
    }

    @DesignerProperty(editorType = "boolean", defaultValue = "False")
    @SimpleProperty(description = "Sets if the location should be shared with the OneSignal SDK.")
    public void ShareLocation(boolean isLocationShared) {
        // Only sets the sharing flag. The runtime location permission is requested separately by
        // AskOneSignalLocationPermission.
        OneSignal.getLocation().setShared(isLocationShared);
    }

    @DesignerProperty(editorType = "string")
    @SimpleProperty(description = "Sets the language of the user.")
    public void UserLanguage(String language) {
        // Passes the text unchanged to the SDK's current user, with no check on its format.
        OneSignal.getUser().setLanguage(language);
    }

    @DesignerProperty(editorType = "choices", defaultValue = "None", editorArgs = {"Debug", "Error", "Fatal", "Info", "Verbose", "Warn", "None"})
    @SimpleProperty(description = "Sets the alert level of the SDK.")
    public void AlertLevel(String alertLevel) {
        // The designer choices match the names that stringToLogLevel tests, so choosing Warn, for
        // example, sends LogLevel.WARN.
        OneSignal.getDebug().setAlertLevel(stringToLogLevel(alertLevel));
    }

    @DesignerProperty(editorType = "choices", defaultValue = "None", editorArgs = {"Debug", "Error", "Fatal", "Info", "Verbose", "Warn", "None"})
    @SimpleProperty(description = "Sets the log level of the SDK.")
    public void LogLevel(String logLevel) {
        // Uses the same conversion as AlertLevel, but sets the SDK's log level instead of its
        // alert level.
        OneSignal.getDebug().setLogLevel(stringToLogLevel(logLevel));
    }

    @SimpleProperty(description = "Sets the user's email.")
    public void UserEmail(String email) {
        // Adds rather than replaces. Setting two different addresses calls addEmail twice, and
        // RemoveUserEmail is the way to drop one.
        OneSignal.getUser().addEmail(email);
    }

    @SimpleProperty(description = "Sets the user's sms number.")
    public void UserSmsNumber(String number) {
        // Also additive, like UserEmail. RemoveSms takes the same number text to undo it.
        OneSignal.getUser().addSms(number);
    }

    @SimpleProperty(description = "Sets the user's external id for OneSignal SDK.")
    public void ExternalId(String externalId) {
        // Same as calling AddUserAlias with the key external_id. Login takes an external id
        // through a different SDK call.
        OneSignal.getUser().addAlias("external_id", externalId);
    }

    @SimpleProperty(description = "Returns the AppId for OneSignal SDK. Returns Empty Text if the property is not set.")
    public String AppId() {
        // Returns the field as stored. It holds whatever the setter last received, or null if the
        // setter never ran.
        return appId;
    }

    @SimpleProperty(description = "Returns if a prompt will be shown to users if there are no GMS Services present in their device.")
    public boolean DisableGMSMissingPrompt() {
        // Read from the SDK each time, so it reflects the last value set through any path, not
        // just this component's setter.
        return OneSignal.getDisableGMSMissingPrompt();
    }

    @SimpleProperty(description = "Returns if the privacy consent status has been set.")
    public boolean PrivacyConsent() {
        return OneSignal.getPrivacyConsent();
    }

    @SimpleProperty(description = "Returns if the privacy consent is required.")
    public boolean RequiresPrivacyConsent() {
        return OneSignal.getRequiresPrivacyConsent();
    }

    @SimpleFunction(description = "Initializes the OneSignal SDK. This step is mandatory to be implemented in order to receive OneSignal notifications successfully.")
    public void Intitialize() {
        // The appId field is read at this moment, so the AppId setter must run first. The handlers
        // below are attached right after init. Each handler replaces a null string from the SDK
        // with empty text before raising its event, so blocks never receive null.
        OneSignal.initWithContext(activity, appId);
        // Reports the push subscription id, or empty text when the subscription has no id yet.
        OneSignal.getUser().getPushSubscription().addChangeHandler(new ISubscriptionChangedHandler(){
                        @Override
                        public void onSubscriptionChanged(ISubscription subscription) {
                            SubscriptionChanged(subscription.getId() == null ? "" : subscription.getId());
                        }
                });
        // Flattens the click result into four event arguments. For an action with click name
        // "buy", no URL and message id "m1", the event receives ("buy", "", the closes-message
        // flag, "m1").
        OneSignal.getInAppMessages().setInAppMessageClickHandler(new IInAppMessageClickHandler() {
                @Override
                public void inAppMessageClicked(IInAppMessageClickResult clickResult) {
                    InAppMessageClicked(clickResult.getAction().getClickName() == null ? "" : clickResult.getAction().getClickName(), clickResult.getAction().getClickUrl() ==
                        null ? "" : clickResult.getAction().getClickUrl(), clickResult.getAction().getClosesMessage(), clickResult.getMessage().getMessageId() != null
                        ? clickResult.getMessage().getMessageId() : "");
                }
            });
        // All four lifecycle callbacks forward only the message id, with null turned into empty
        // text, to their matching event.
        OneSignal.getInAppMessages().setInAppMessageLifecycleHandler(new IInAppMessageLifecycleHandler() {

                @Override
                public void onDidDismissInAppMessage(IInAppMessage inAppMessage) {
                    DidDismissInAppMessage(inAppMessage.getMessageId() == null ? "" : inAppMessage.getMessageId());
                }

                @Override
                public void onDidDisplayInAppMessage(IInAppMessage inAppMessage) {
                    DidDisplayInAppMessage(inAppMessage.getMessageId() == null ? "" : inAppMessage.getMessageId());
                }

                @Override
                public void onWillDismissInAppMessage(IInAppMessage inAppMessage) {
                    WillDismissInAppMessage(inAppMessage.getMessageId() == null ? "" : inAppMessage.getMessageId());
                }

                @Override
                public void onWillDisplayInAppMessage(IInAppMessage inAppMessage) {
                    WillDisplayInAppMessage(inAppMessage.getMessageId() == null ? "" : inAppMessage.getMessageId());
                }

            });
        // Passes the SDK's boolean straight to PermissionChanged. This is how the outcome of
        // RequestNotificationPermissionIfNeeded reaches blocks, since that call takes no callback.
        OneSignal.getNotifications().addPermissionChangedHandler(new IPermissionChangedHandler() {
                @Override
                public void onPermissionChanged(boolean permissionExists) {
                    PermissionChanged(permissionExists);
                }
            });
        // Copies ten fields out of the clicked notification. Text fields default to empty text,
        // additional data is turned into text with toString, and the numeric fields pass through
        // unchanged.
        OneSignal.getNotifications().setNotificationClickHandler(new INotificationClickHandler() {
                @Override
                public void notificationClicked(INotificationClickResult clickResult) {
                    INotification result = clickResult.getNotification();
                    // The Android notification id. Blocks can hand this value to
                    // RemoveNotification to clear that notification.
                    int id = result.getAndroidNotificationId();
                    String title = result.getTitle() == null ? "" : result.getTitle();
                    String body = result.getBody() == null ? "" : result.getBody();
                    String additionalData = result.getAdditionalData() == null ? "" : result.getAdditionalData().toString();
                    String groupKey = result.getGroupKey() == null ? "" : result.getGroupKey();
                    String groupMessage = result.getGroupMessage() == null ? "" : result.getGroupMessage();
                    String launchUrl = result.getLaunchURL() == null ? "" : result.getLaunchURL();
                    int priority = result.getPriority();
                    long sentTime = result.getSentTime();
                    int ttl = result.getTtl();
                    NotificationClicked(id, title, body, additionalData, groupKey, groupMessage, launchUrl, priority, sentTime, ttl);
                }
            });
        // Uses the same extraction as the click handler but raises NotificationReceived. The
        // received event object is read only for its notification.
        OneSignal.getNotifications().setNotificationWillShowInForegroundHandler(new INotificationWillShowInForegroundHandler() {
                @Override
                public void notificationWillShowInForeground(INotificationReceivedEvent notificationReceivedEvent) {
                    INotification result = notificationReceivedEvent.getNotification();
                    int id = result.getAndroidNotificationId();
                    String title = result.getTitle() == null ? "" : result.getTitle();
                    String body = result.getBody() == null ? "" : result.getBody();
                    String additionalData = result.getAdditionalData() == null ? "" : result.getAdditionalData().toString();
                    String groupKey = result.getGroupKey() == null ? "" : result.getGroupKey();
                    String groupMessage = result.getGroupMessage() == null ? "" : result.getGroupMessage();
                    String launchUrl = result.getLaunchURL() == null ? "" : result.getLaunchURL();
                    int priority = result.getPriority();
                    long sentTime = result.getSentTime();
                    int ttl = result.getTtl();
                    NotificationReceived(id, title, body, additionalData, groupKey, groupMessage, launchUrl, priority, sentTime, ttl);
                }
            });
    }

    @SimpleFunction(description = "Returns if the OneSignal SDK is initialized or not.")
    public boolean IsInitialized() {
        // Asks the SDK directly, so it reflects the SDK's own init state, not whether Intitialize
        // was called on this component.
        return OneSignal.isInitialized();
    }

    @SimpleProperty(description = "Returns the SDK Version of the OneSignal SDK.")
    public String SdkVersion() {
        // Read-only value taken straight from the SDK.
        return OneSignal.getSdkVersion();
    }

    @SimpleFunction(description = "Logs out user of the OneSignal SDK. You need to call Login() again after calling this function.")
    public void Logout() {
        // Ends the SDK's current user session. As the description notes, Login must be called
        // again afterwards.
        OneSignal.logout();
    }

    @SimpleFunction(description = "Logs in the user to the OneSignal SDK. Requires the users to pass the External ID. User can be logged out by calling the Logout() function.")
    public void Login(String externalId) {
        // Identifies the user by external id with no token.
        OneSignal.login(externalId);
    }

    @SimpleFunction(description = "Logs in to the OneSignal SDK with JWT Bearer Token. Requires the users to pass the External ID and JWT Bearer Token. User can be logged out by calling the Logout() function.")
    public void LoginWith(final String externalId, final String jwtBearerToken) {
        // Same as Login but also passes the JWT bearer token to the SDK's two-argument login.
        OneSignal.login(externalId, jwtBearerToken);
    }

    @SimpleFunction(description = "Adds a new alias to the app's user.")
    public void AddUserAlias(String key, String value) {
        // Adds a single alias with any key. ExternalId is this call with the key fixed to
        // external_id.
        OneSignal.getUser().addAlias(key, value);
    }

    @SimpleFunction(description = "Adds a new tag to the app's user.")
    public void AddUserTag(String key, String value) {
        // Adds one tag. UserTags adds many tags in one SDK call.
        OneSignal.getUser().addTag(key, value);
    }

    @SimpleFunction(description = "Removes the alias from the app's user.")
    public void RemoveUserAlias(String key) {
        // Removes by key only, so no value is needed.
        OneSignal.getUser().removeAlias(key);
    }

    @SimpleFunction(description = "Removes the tag from the app's user.")
    public void RemoveUserTag(String key) {
        OneSignal.getUser().removeTag(key);
    }

    @SimpleFunction(description = "Opt in to receive the notifications from OneSignal.")
    public void OptInSubscription() {
        // Acts on the push subscription of the current SDK user. OptOutSubscription reverses it.
        OneSignal.getUser().getPushSubscription().optIn();
    }

    @SimpleFunction(description = "Opt out of reception of the notifications from OneSignal.")
    public void OptOutSubscription() {
        OneSignal.getUser().getPushSubscription().optOut();
    }

    @SimpleFunction(description = "Returns the token of the OneSignal subscription.")
    public String GetSubscriptionToken() {
        // Returned as the SDK gives it, with no replacement of null by empty text, unlike the
        // values passed to events.
        return OneSignal.getUser().getPushSubscription().getToken();
    }

    @SimpleFunction(description = "Returns the id of the OneSignal subscription.")
    public String GetSubscriptionId() {
        // The same id that the SubscriptionChanged event carries, except that this getter does not
        // map null to empty text.
        return OneSignal.getUser().getPushSubscription().getId();
    }

    @SimpleFunction(description = "Returns if the user in opted in to receive notifications from OneSignal.")
    public boolean IsSubscriptionOptedId() {
        // Reads the opted-in flag that OptInSubscription and OptOutSubscription change.
        return OneSignal.getUser().getPushSubscription().getOptedIn();
    }

    @SimpleEvent(description = "Event triggered when the user's subscription status is changed.")
    public void SubscriptionChanged(String id) {
        // Called from the SDK's subscription handler set up in Intitialize, and dispatched on
        // whatever thread that handler runs.
        EventDispatcher.dispatchEvent(this, "SubscriptionChanged", id);
    }

    @SimpleEvent(description = "Event triggered when the user clicked the In App Message.")
    public void InAppMessageClicked(String clickName, String clickUrl, boolean closesMessage, String messageId) {
        // Argument order matches the order that the click handler in Intitialize builds.
        EventDispatcher.dispatchEvent(this, "InAppMessageClicked", clickName, clickUrl, closesMessage, messageId);
    }

    @SimpleEvent(description = "Event triggered when the user dismissed the In App Message.")
    public void DidDismissInAppMessage(String messageId) {
        // Raised from the lifecycle handler with the message id.
        EventDispatcher.dispatchEvent(this, "DidDismissInAppMessage", messageId);
    }

    @SimpleEvent(description = "Event triggered when the In App Message is displayed.")
    public void DidDisplayInAppMessage(String messageId) {
        // Raised from the lifecycle handler after display.
        EventDispatcher.dispatchEvent(this, "DidDisplayInAppMessage", messageId);
    }

    @SimpleEvent(description = "Event triggered when the In App Message will be dismissed.")
    public void WillDismissInAppMessage(String messageId) {
        // Raised from the lifecycle handler before dismissal.
        EventDispatcher.dispatchEvent(this, "WillDismissInAppMessage", messageId);
    }

    @SimpleEvent(description = "Event triggered when the In App Message will be displayed.")
    public void WillDisplayInAppMessage(String messageId) {
        // Raised from the lifecycle handler before display.
        EventDispatcher.dispatchEvent(this, "WillDisplayInAppMessage", messageId);
    }

    @SimpleFunction(description = "Returns if the Location is being shared with the OneSignal SDK.")
    public boolean IsLocationShared() {
        // Reads back the flag set by ShareLocation.
        return OneSignal.getLocation().isShared();
    }

    @SimpleFunction(description = "Asks the location permission from the user. Use this only if you wish to share the user location data with OneSignal.")
    public void AskOneSignalLocationPermission(){
        // The permission result is only written to the log. No event is raised and nothing is
        // shared, because sharing is turned on separately through ShareLocation.
        form.askPermission("android.permission.ACCESS_COARSE_LOCATION", new PermissionResultHandler(){
                @Override
                public void HandlePermissionResponse(String permission, boolean granted){
                    Log.i("Onesignal Location Permission", "Permission granted : " + granted);
                }
            });
    }

    @SimpleFunction(description = "Pauses the reception of In App Messages from OneSignal SDK.")
    public void PauseInAppMessages() {
        // Sets the SDK's paused flag. ResumeInAppMessages clears the same flag.
        OneSignal.getInAppMessages().setPaused(true);
    }

    @SimpleFunction(description = "Re-Enables the reception of In App Messages from OneSignal SDK.")
    public void ResumeInAppMessages() {
        OneSignal.getInAppMessages().setPaused(false);
    }

    @SimpleEvent(description = "Event triggered when the status notification permission for the app is changed.")
    public void PermissionChanged(boolean isAllowed) {
        // Dispatched directly from the SDK permission handler registered in Intitialize.
        EventDispatcher.dispatchEvent(this, "PermissionChanged", isAllowed);
    }

    @SimpleFunction(description = "Returns if the Notifications Permission is granted.")
    public boolean IsPermissionGranted() {
        // A point-in-time query. Changes after this call arrive through PermissionChanged.
        return OneSignal.getNotifications().getPermission();
    }

    @SimpleFunction(description = "Clears all notifications posted by OneSignal SDK.")
    public void ClearAllNotifications() {
        // Clears the notifications the SDK posted. It touches no state in this component.
        OneSignal.getNotifications().clearAllNotifications();
    }

    @SimpleFunction(description = "Requests Notification Permissions if needed.")
    public void RequestNotificationPermissionIfNeeded(boolean fallBackToSettings) {
        // Continue.none() supplies no completion callback, so this call returns nothing. The
        // user's answer is seen only through the PermissionChanged handler registered in
        // Intitialize.
        OneSignal.getNotifications().requestPermission(fallBackToSettings, Continue.none());
    }

    @SimpleFunction(description = "Clears the Notification with the specified id.")
    public void RemoveNotification(int id) {
        // The id is the Android notification id, as reported in NotificationClicked or
        // NotificationReceived.
        OneSignal.getNotifications().removeNotification(id);
    }

    @SimpleFunction(description = "Clears the Notification Group with the specified group name.")
    public void RemoveGroupedNotification(String group) {
        // The group is the group key text that the notification events report.
        OneSignal.getNotifications().removeGroupedNotifications(group);
    }

    @SimpleEvent(description = "Event triggered when the a notification from the app is clicked.")
    public void NotificationClicked(int notificationId, String title, String body, String additionalData, String groupKey, String groupMessage, String launchUrl, int priority, long sentTime, int ttl ) {
        // The ten arguments keep the order built in the click handler, with empty text standing in
        // for any missing string.
        EventDispatcher.dispatchEvent(this, "NotificationClicked", notificationId, title, body, additionalData, groupKey, groupMessage, launchUrl, priority, sentTime, ttl);
    }

    @SimpleEvent(description = "Event triggered when the a notification from the app is clicked.")
    public void NotificationReceived(int notificationId, String title, String body, String additionalData, String groupKey, String groupMessage, String launchUrl, int priority, long sentTime, int ttl ) {
        // Fed by the foreground handler in Intitialize, with the same ten arguments as
        // NotificationClicked.
        EventDispatcher.dispatchEvent(this, "NotificationReceived", notificationId, title, body, additionalData, groupKey, groupMessage, launchUrl, priority, sentTime, ttl);
    }

    @SimpleFunction(description = "Specifies the outcome of the session with the user.")
    public void AddSessionOutCome(String outCome) {
        // Records a named outcome with no value.
        OneSignal.getSession().addOutcome(outCome);
    }

    @SimpleFunction(description = "Specifies the outcome of the session with the user along with a value.")
    public void AddSessionOutComeWithValue(String outCome, float value) {
        // The float value is passed unchanged with the outcome name.
        OneSignal.getSession().addOutcomeWithValue(outCome, value);
    }

    @SimpleFunction(description = "Specifies the a unique outcome of the session.")
    public void AddUniqueOutcome(String outCome) {
        // Passed to the SDK's unique-outcome call, unlike AddSessionOutCome.
        OneSignal.getSession().addUniqueOutcome(outCome);
    }

    @SimpleFunction(description = "Removes the user email from the OneSignal SDK.")
    public void RemoveUserEmail(String email) {
        // Undoes UserEmail for the given address.
        OneSignal.getUser().removeEmail(email);
    }

    @SimpleFunction(description = "Removes the user's number from the sms delivery system of OneSignal SDK.")
    public void RemoveSms(String smsNumber) {
        // Undoes UserSmsNumber for the given number.
        OneSignal.getUser().removeSms(smsNumber);
    }

    // Compares case-sensitively against the designer choice names. Any other text, including
    // "warn" in lower case or empty text, falls through to LogLevel.NONE, the same as "None". A
    // null argument fails on the first equals call.
    private LogLevel stringToLogLevel(String logLevel) {
        if (logLevel.equals("Debug")) {
            return LogLevel.DEBUG;
        } else if (logLevel.equals("Error")) {
            return LogLevel.ERROR;
        } else if (logLevel.equals("Fatal")) {
            return LogLevel.FATAL;
        } else if (logLevel.equals("Info")) {
            return LogLevel.INFO;
        } else if (logLevel.equals("Verbose")) {
            return LogLevel.VERBOSE;
        } else if (logLevel.equals("Warn")) {
            return LogLevel.WARN;
        } else if (logLevel.equals("None")) {
            return LogLevel.NONE;
        }
        // Reached only for text that matches none of the seven names.
        return LogLevel.NONE;
    }

    @SimpleProperty(description = "Adds Aliases to the app's user.")
    public void UserAliases(YailDictionary userAliases){
        // Copies the dictionary into a String-to-String map, casting each key and value. A key or
        // value that is not text fails with ClassCastException inside the loop, so no alias
        // reaches the SDK. An empty dictionary passes an empty map.
        HashMap<String,String> aliasMap = new HashMap<>();
        for (Object key : userAliases.keySet()) {
            aliasMap.put((String)key, (String)userAliases.get(key));
        }
        OneSignal.getUser().addAliases(aliasMap);
    }

    @SimpleProperty(description = "Adds Aliases to the app's user.")
    public void UserTags(YailDictionary userTags){
        // Same copy-and-cast as UserAliases. Every pair must be text, or nothing is sent.
        HashMap<String,String> tagsMap = new HashMap<>();
        for (Object key : userTags.keySet()) {
            tagsMap.put((String)key, (String)userTags.get(key));
        }
        OneSignal.getUser().addTags(tagsMap);
    }

    @SimpleFunction(description = "Adds a trigger for showing the In App Messages from OneSignal.")
    public void AddInAppMessagingTrigger(String trigger, Object value){
        // The value is passed as a plain Object, so numbers and text from blocks reach the SDK
        // unconverted.
        OneSignal.getInAppMessages().addTrigger(trigger, value);
    }

    @SimpleFunction(description = "Removes a trigger being used for showing the In App Messages from OneSignal.")
    public void RemoveInAppMessagingTrigger(String trigger){
        OneSignal.getInAppMessages().removeTrigger(trigger);
    }

    @SimpleFunction(description = "Adds multiple triggers for showing the In App Messages from OneSignal.")
    public void AddInAppMessagingTriggers(YailDictionary dictionary){
        // Keys are cast to String, but values stay as Objects, matching AddInAppMessagingTrigger.
        // A key that is not text fails before addTriggers runs.
        HashMap<String,Object> iamTriggersMap = new HashMap<>();
        for (Object key : dictionary.keySet()) {
            iamTriggersMap.put((String)key, dictionary.get(key));
        }
        OneSignal.getInAppMessages().addTriggers(iamTriggersMap);
    }

    @SimpleFunction(description = "Removes multiple triggers being used for showing the In App Messages from OneSignal.")
    public void RemoveInAppMessagingTriggers(YailList triggers){
        // Each element of the list's array form is cast to String. A non-text item stops the loop
        // with ClassCastException, and nothing is removed.
        ArrayList<String> iamTriggers = new ArrayList<>();
        for (Object key : triggers.toArray()) {
            iamTriggers.add((String)key);
        }
        OneSignal.getInAppMessages().removeTriggers(iamTriggers);
    }

    @SimpleFunction(description = "Removes all triggers being used for OneSignal In App Messages.")
    public void ClearAllTriggers(){
        // Drops every trigger, including those added one at a time and in bulk.
        OneSignal.getInAppMessages().clearTriggers();
    }

    @SimpleFunction(description = "Sends notification to all users who have subscribed to receive Notifications.")
    public void SendPushToSubscribers(String apiKey, String title, String body, String largeIcon, YailDictionary data) {
        // Copies appId before the thread starts, so the request uses the value from call time.
        final String userAppId = appId;

        // Network I/O runs on a new thread because Android rejects network calls on the main
        // thread.
        new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Each request opens a new connection. Nothing is pooled or kept between
                        // calls.
                        URL url = new URL("https://onesignal.com/api/v1/notifications");
                        HttpURLConnection con = (HttpURLConnection) url.openConnection();
                        // Caching is off and both directions are enabled, because the request
                        // sends a body and then reads the reply.
                        con.setUseCaches(false);
                        con.setDoOutput(true);
                        con.setDoInput(true);

                        con.setRequestMethod("POST");

                        // The key is placed after "Basic " exactly as given, with no encoding
                        // added.
                        con.setRequestProperty("Authorization", "Basic " + apiKey);
                        con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

                        // Title, body and large icon go under contents with these literal keys. A
                        // null argument is left out of the object, since JSONObject.put removes
                        // the key for a null value.
                        JSONObject contentsObject = new JSONObject();

                        contentsObject.put("title", title);
                        contentsObject.put("body", body);
                        contentsObject.put("large_icon", largeIcon);

                        // Parses the dictionary's text form as a JSON object. If that text is not
                        // a JSON object, the JSONException goes to the catch below and raises
                        // OnNotificationFailed.
                        JSONObject additionalDataObject = new JSONObject(data.toString());

                        JSONObject notificationObject = new JSONObject();

                        // The final body has this shape: {"app_id":…, "data":{…},
                        // "contents":{"title":…, "body":…, "large_icon":…},
                        // "included_segments":["All"]}. It targets the All segment, not any one
                        // device.
                        notificationObject.put("app_id", userAppId);
                        notificationObject.put("data", additionalDataObject);
                        notificationObject.put("contents", contentsObject);
                        notificationObject.put("included_segments", new JSONArray().put("All"));

                        // The body is written as UTF-8 to match the charset in Content-Type.
                        // Closing the writer completes the request body before the reply is read.
                        OutputStreamWriter writer = new OutputStreamWriter(con.getOutputStream(), StandardCharsets.UTF_8);

                        writer.write(notificationObject.toString());
                        writer.flush();
                        writer.close();

                        // For an error status, HttpURLConnection throws an IOException from
                        // getInputStream. A rejected request therefore ends in the catch, not in
                        // MessageSentToSubscribers.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8));
                        StringBuilder response = new StringBuilder();

                        String responseLine = null;
                        // Lines are joined without separators, so a multi-line reply arrives as
                        // one line of text.
                        while ((responseLine = reader.readLine()) != null) {
                            response.append(responseLine);
                        }
                        reader.close();
                        // The reply also goes to standard output, in addition to the event.
                        System.out.println(response.toString());

                        // MessageSentToSubscribers dispatches directly, so it is posted to the UI
                        // thread here. OnNotificationFailed does its own posting, which is why the
                        // catch calls it straight from this thread.
                        activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MessageSentToSubscribers(response.toString());
                                }
                            });
                    } catch (Exception e) {
                        // Both the stack trace and the exception message are reported. A message
                        // of null shows as "Exception: null".
                        e.printStackTrace();
                        OnNotificationFailed("Exception: " + e.getMessage());
                    }
                }
            }).start();
    }

    @SimpleFunction(description = "Send a OneSignal notification using the API.")
    public void SendPushToPlayer(String apiKey, String playerId, final String message) {
        // Captured before the thread starts, as in SendPushToSubscribers, so a later AppId change
        // does not affect this request.
        final String userAppId = appId;

        // Network I/O runs on a new thread because Android rejects network calls on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    URL url = new URL("https://onesignal.com/api/v1/notifications");
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // Only the request method, headers and body direction are set here. Caching is
                    // left at the connection default, unlike SendPushToSubscribers.
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Authorization", "Basic " + apiKey);
                    connection.setDoOutput(true);
                    connection.setDoInput(true);

                    // Create JSON payload
                    String jsonPayload = "{"
                        + "\"app_id\":" + JSONObject.quote(userAppId) + ","
                        + "\"include_player_ids\":[" + JSONObject.quote(playerId) + "],"
                        + "\"contents\":{\"en\":" + JSONObject.quote(message) + "}"
                        + "}";

                    // Write JSON payload to output stream
                    OutputStream os = connection.getOutputStream();
                    // The payload above is built by hand. JSONObject.quote escapes each value, so
                    // quotes in a message survive. With app id "abc", player "p1" and message
                    // "Hi", the body is
                    // {"app_id":"abc","include_player_ids":["p1"],"contents":{"en":"Hi"}}.
                    OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");
                    osw.write(jsonPayload);
                    osw.flush();
                    osw.close();
                    os.close();

                    // Get response code
                    int responseCode = connection.getResponseCode();
                    // Only status 200 counts as success. Any other code, 400 for example, raises
                    // OnNotificationFailed with the code appended, and the reply body is never
                    // read.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        OnNotificationSent("Notification sent successfully.");
                    } else {
                        OnNotificationFailed("Failed to send notification. Response code: " + responseCode);
                    }

                    // Reached only on the normal path, after the event has been posted.
                    connection.disconnect();
                } catch (Exception e) {
                    // Covers URL, connection and write errors. The event text is "Exception: "
                    // followed by the exception message.
                    OnNotificationFailed("Exception: " + e.getMessage());
                }
            }
        }).start();
    }

// Same request flow as SendPushToPlayer. The difference is that the body targets the All segment
// instead of a list of player ids.
@SimpleFunction(description = "Send a OneSignal notification using the API.")
public void SendNotification(String apiKey, final String message) {
    // Copied at call time for use on the worker thread.
    final String userAppId = appId;

    // Network I/O runs on a new thread, as in SendPushToPlayer.
    new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL("https://onesignal.com/api/v1/notifications");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Authorization", "Basic " + apiKey);
                connection.setDoOutput(true);
                connection.setDoInput(true);

                // Create JSON payload
                String jsonPayload = "{"
                    + "\"app_id\":" + JSONObject.quote(userAppId) + ","
                    + "\"included_segments\":[\"All\"],"
                    + "\"contents\":{\"en\":" + JSONObject.quote(message) + "}"
                    + "}";

                // Write JSON payload to output stream
                OutputStream os = connection.getOutputStream();
                // With app id "abc" and message "Hi", the body sent is
                // {"app_id":"abc","included_segments":["All"],"contents":{"en":"Hi"}}. Quotes and
                // control characters in the message are escaped by JSONObject.quote.
                OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");
                osw.write(jsonPayload);
                osw.flush();
                osw.close();
                os.close();

                // Get response code
                int responseCode = connection.getResponseCode();
                // Only status 200 is success. Other statuses report the numeric code without
                // reading the reply body.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    OnNotificationSent("Notification sent successfully.");
                } else {
                    OnNotificationFailed("Failed to send notification. Response code: " + responseCode);
                }

                // Runs after either outcome event has been posted, but is skipped if an exception
                // is thrown earlier.
                connection.disconnect();
            } catch (Exception e) {
                // The message goes through OnNotificationFailed, which moves the event to the UI
                // thread itself.
                OnNotificationFailed("Exception: " + e.getMessage());
            }
        }
    }).start();
}

    // Because it posts instead of dispatching directly, the event runs after this method returns,
    // even when it is called on the UI thread.
    @SimpleEvent(description = "Event triggered when a notification is sent successfully.")
    public void OnNotificationSent(String message) {
        // The sends run on worker threads; the event is raised on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventDispatcher.dispatchEvent(Onesignal.this, "OnNotificationSent", message);
            }
        });
    }

    @SimpleEvent(description = "Event triggered when sending a notification fails.")
    public void OnNotificationFailed(String errorMessage) {
        // Posts to the UI thread just as OnNotificationSent does. This lets all three send methods
        // call it straight from their worker threads, including from their catch blocks.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventDispatcher.dispatchEvent(Onesignal.this, "OnNotificationFailed", errorMessage);
            }
        });
    }


    @SimpleEvent(description = "Event triggered when the message has been pushed to OneSignal's API. Note that there still maybe some latency due to factors like System Optimizations, Network, etc.")
    public void MessageSentToSubscribers(String response){
        // Dispatches on the calling thread without posting. The only caller shown,
        // SendPushToSubscribers, posts it to the UI thread first, with the raw reply text as the
        // argument.
        EventDispatcher.dispatchEvent(this, "MessageSentToSubscribers", response);
    }

}
