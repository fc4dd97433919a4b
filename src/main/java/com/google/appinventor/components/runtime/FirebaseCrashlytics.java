/*
 * Exposes the app-wide Firebase Crashlytics instance as block functions, properties and events.
 * Each call looks up the shared instance through getInstance, and the component itself keeps no
 * state about reports. The one asynchronous operation is CheckForUnsentReports, whose outcome
 * comes back later through the UnsentReportsCheckResult or FailedToCheckForUnsentReports event.
 * Once a check reports pending reports, SendUnsentReports or DeleteUnsentReports decides their
 * fate. Custom keys are mapped from block values to the matching typed setCustomKey overload.
 */
package com.google.appinventor.components.runtime;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.DesignerProperty;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.annotations.UsesLibraries;
import com.google.appinventor.components.annotations.UsesPermissions;
import com.google.appinventor.components.common.ComponentCategory;

import gnu.math.DFloNum;

/**
 * Firebase Crashlytics component
 */
@DesignerComponent(version = 1,
        description = "Firebase Crashlytics component to monitor crashes of your app.",
        category = ComponentCategory.GOOGLE,
        nonVisible = true,
        iconName = "images/fmcCrash.png")
@SimpleObject
@UsesPermissions(permissionNames = "android.permission.INTERNET")
@UsesLibraries(libraries = "firebase-encoders.jar, firebase-encoders-json.aar, firebase-encoders-json.jar, firebase-analytics.aar, firebase-analytics.jar, firebase-measurement-connector.aar, firebase-measurement-connector.jar, play-services-ads-identifier.jar, play-services-measurement.aar, play-services-measurement.jar, play-services-measurement-api.aar, play-services-measurement-api.jar, play-services-measurement-base.aar, play-services-measurement-base.jar, play-services-measurement-impl.aar, play-services-measurement-impl.jar, play-services-measurement-sdk.aar, play-services-measurement-sdk.jar, play-services-measurement-sdk-api.aar, play-services-measurement-sdk-api.jar, firebase-encoders-proto.jar, firebase-crashlytics.aar, firebase-crashlytics.jar")
public class FirebaseCrashlytics extends AndroidNonvisibleComponent {
    /**
     * Activity taken from the container at construction.
     */
    private final Activity activity;

    public FirebaseCrashlytics(ComponentContainer container) {
        super(container.$form());
        activity = container.$context();
    }

    @SimpleFunction(description = "Checks for any unsent crash reports if there are any.")
    public void CheckForUnsentReports() {
        // The check runs in the background, so this method returns at once and the answer arrives
        // later in the completion listener.
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().checkForUnsentReports().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    // True means reports are waiting, which is when SendUnsentReports or
                    // DeleteUnsentReports has something to act on.
                    UnsentReportsCheckResult(task.getResult());
                } else {
                    // A failed task may carry no exception, so an empty string is passed to keep
                    // the event argument non-null.
                    FailedToCheckForUnsentReports(task.getException() == null ? "" : task.getException().toString());
                }
            }
        });
    }

    @SimpleEvent(description = "Event triggered when the check for unsent crash reports has succeeded and results are available.")
    public void UnsentReportsCheckResult(boolean isUnsentReport) {
        // Raises the block event on this component with the boolean from the finished task.
        EventDispatcher.dispatchEvent(this, "UnsentReportsCheckResult", isUnsentReport);
    }

    @SimpleEvent(description = "Event triggered when the check for unsent crash reports has failed.")
    public void FailedToCheckForUnsentReports(String error) {
        EventDispatcher.dispatchEvent(this, "FailedToCheckForUnsentReports", error);
    }

    @SimpleFunction(description = "Deletes unsent crash reports. (If any)")
    public void DeleteUnsentReports() {
        // Discards pending reports instead of uploading them; SendUnsentReports is the other
        // choice.
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().deleteUnsentReports();
    }

    @SimpleFunction(description = "Returns if the app had crashed last time when it was opened.")
    public boolean DidCrashOnLastOpen() {
        return com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().didCrashOnPreviousExecution();
    }

    @SimpleFunction(description = "Logs a message to Firebase Crashlytics.")
    public void Log(String message) {
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log(message);
    }

    @SimpleFunction(description = "Sends unsent crash reports to Firebase Crashlytics. (If any)")
    public void SendUnsentReports() {
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().sendUnsentReports();
    }

    @SimpleProperty(description = "Sets if crash reports should be collected.")
    @DesignerProperty(editorType = "boolean", defaultValue = "True")
    public void CrashlyticsCollectionEnabled(boolean collectionEnabled) {
        // Applies to the shared Crashlytics instance, so it affects every report from the app, not
        // just this component.
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(collectionEnabled);
    }

    @SimpleFunction(description = "Sets a custom key for the current session.")
    public void SetCustomKey(String name, Object value) {
        // Order of the checks matters only for picking the typed overload; each branch maps one
        // boxed type to its matching setter.
        if (value instanceof String) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey(name, (String) value);
        } else if (value instanceof Boolean) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey(name, (boolean) value);
        } else if (value instanceof DFloNum) {
            // Floating-point numbers from the blocks arrive as DFloNum and are converted to a
            // double before being stored.
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey(name, ((DFloNum) value).doubleValue());
        } else if (value instanceof Double) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey(name, (double) value);
        } else if (value instanceof Integer) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey(name, (int) value);
        } else if (value instanceof Float) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey(name, (float) value);
        } else {
            // Any other type, such as a Long, is stored as its string form, and a null value
            // becomes the text "null".
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey(name, String.valueOf(value));
        }
    }

    @SimpleProperty(description = "Sets a unique id for the current user.")
    @DesignerProperty(editorType = "string", defaultValue = "USER_ID")
    public void UserId(String crashlyticsUserId) {
        // Sets the user id on the shared instance, so it applies to later reports from the app.
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setUserId(crashlyticsUserId);
    }
}
