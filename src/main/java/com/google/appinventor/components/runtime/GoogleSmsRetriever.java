/*
 * Bridges two Google Play services SMS APIs to App Inventor events. StartListening arms the SMS
 * retriever client, and the manifest receiver declared on the class handles what arrives.
 * StartSmsCodeAutofill arms the autofill client and registers its own receiver at runtime, which
 * reads the broadcast status and code. Both paths report only through EventDispatcher events. The
 * public error and retrived methods forward text into ErrorOccured and SMSRetrieved, and
 * getInstance hands out the most recently constructed component to code outside the class.
 */
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsCodeAutofillClient;
import com.google.android.gms.auth.api.phone.SmsCodeRetriever;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.UsesApplicationMetadata;
import com.google.appinventor.components.annotations.UsesBroadcastReceivers;
import com.google.appinventor.components.annotations.UsesLibraries;
import com.google.appinventor.components.annotations.androidmanifest.ActionElement;
import com.google.appinventor.components.annotations.androidmanifest.IntentFilterElement;
import com.google.appinventor.components.annotations.androidmanifest.MetaDataElement;
import com.google.appinventor.components.annotations.androidmanifest.ReceiverElement;
import com.google.appinventor.components.common.ComponentCategory;

/**
 * The receiver declared here listens for SMS_RETRIEVED broadcasts, the ones StartListening arms,
 * and only senders holding the Play services SEND permission can deliver to it.
 */
@DesignerComponent(version = 1,
        description = "Google Sms Retriever Component.",
        category = ComponentCategory.GOOGLE,
        nonVisible = true,
        versionName = "<p>A non-visible component that, can helps you retrive sms via google library. <a href='https://www.docs.example/docs/'>Learn More.</a><br></p><b>Component version: 1.0.0</b>",
        iconName = "images/google.png")
@SimpleObject
@UsesLibraries(libraries = "play-services-base-17.6.0.aar, play-services-base-17.6.0.jar, play-services-basement-17.6.0.jar, play-services-basement-17.6.0.aar, play-services-tasks-17.2.1.jar, play-services-tasks.aar, play-services-auth-19.2.0.aar, play-services-auth-19.2.0.jar, play-services-auth-base-17.1.4.jar, play-services-auth-base-17.1.4.aar, play-services-auth-api-phone.jar, play-services-auth-api-phone.aar")
@UsesApplicationMetadata(metaDataElements = {@MetaDataElement(name = "com.google.android.gms.version", value = "@integer/google_play_services_version")})
@UsesBroadcastReceivers(receivers = {
        @ReceiverElement(exported = "true",
                intentFilters = {
                        @IntentFilterElement(
                                actionElements = {@ActionElement(name = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED")}
                        )},
                name = "com.google.appinventor.components.runtime.GoogleSMSBroadcastReceiver",
                permission = "com.google.android.gms.auth.api.phone.permission.SEND"
        )
})
public class GoogleSmsRetriever
        extends AndroidNonvisibleComponent {

    // Created once in the constructor and used by every autofill request.
    private final SmsCodeAutofillClient smsCodeAutofillClient;

    private final SmsRetrieverClient smsRetrieverClient;

    // Null until the first component is constructed, then overwritten by each later construction,
    // so getInstance returns the latest one.
    public static GoogleSmsRetriever INSTANCE = null;

    // Holds the same object as context, typed as Activity because getAutofillClient is given this
    // field.
    public Activity activity;

    public Context context;

    // The receiver of the autofill request in progress, replaced by the next request.
    private BroadcastReceiver smsReceiver;

    public GoogleSmsRetriever(ComponentContainer container) {
        super(container.$form());
        this.activity = container.$context();
        this.context = container.$context();

        smsCodeAutofillClient = SmsCodeRetriever.getAutofillClient(activity);
        smsRetrieverClient = SmsRetriever.getClient(context);

        // Assigned only after both clients exist, so a component reached through getInstance
        // already has its clients.
        INSTANCE = this;

    }

    @SimpleFunction
    public void StartListening() {
        // The task completes asynchronously. Started means the retriever is armed, not that a
        // message arrived, and failure reports the exception's toString, which includes its class
        // name.
        Task<Void> task = smsRetrieverClient.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                Started();
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                ErrorOccured(e.toString());
            }
        });
    }

    // Lets code outside the class raise ErrorOccured and SMSRetrieved, since these events are
    // otherwise only fired from inside the component.
    public void error(String message) {
        ErrorOccured(message);
    }

    public void retrived(String message) {
        SMSRetrieved(message);
    }

    public static GoogleSmsRetriever getInstance() {
        return INSTANCE;
    }

    @SimpleEvent
    public void Started() {
        EventDispatcher.dispatchEvent(this, "Started");
    }

    @SimpleEvent
    public void SMSRetrieved(String message) {
        EventDispatcher.dispatchEvent(this, "SMSRetrieved", message);
    }

    @SimpleEvent
    public void ErrorOccured(String error) {
        EventDispatcher.dispatchEvent(this, "ErrorOccured", error);
    }


    @SimpleFunction(description = "Initiate SMS code autofill")
    public void StartSmsCodeAutofill() {
        startSmsCodeRetriever();
    }

    // Each call starts an autofill request and registers a fresh receiver in place of the last
    // one. Started is shared with StartListening, so the event alone does not say which request
    // was armed.
    private void startSmsCodeRetriever() {
        Task<Void> task = smsCodeAutofillClient.startSmsCodeRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Started();
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Unlike StartListening, this passes getMessage, which can be null for an
                // exception created without a message.
                SmsAutofillFailed(e.getMessage());
            }
        });
        // Without this step, each repeated call would leave an older receiver registered, and one
        // SMS code would fire SmsAutofillSuccess once per earlier call.
        if (smsReceiver != null) {
            context.unregisterReceiver(smsReceiver);
        }
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter already limits the action. The check keeps any other intent from
                // reaching the status parsing.
                if (SmsCodeRetriever.SMS_CODE_RETRIEVED_ACTION.equals(intent.getAction())) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        // A broadcast with no extras or no status raises no event at all.
                        Status status = (Status) extras.get(SmsCodeRetriever.EXTRA_STATUS);
                        if (status != null) {
                            // Only two codes are mapped. A TIMEOUT status yields
                            // SmsAutofillFailed("Autofill Timed Out"), and any other code is
                            // dropped silently.
                            switch (status.getStatusCode()) {
                                case CommonStatusCodes.SUCCESS:
                                    // If the code extra is absent, getString returns null and that
                                    // null is passed to the event unchanged.
                                    String smsCode = extras.getString(SmsCodeRetriever.EXTRA_SMS_CODE);
                                    SmsAutofillSuccess(smsCode);
                                    break;
                                case CommonStatusCodes.TIMEOUT:
                                    SmsAutofillFailed("Autofill Timed Out");
                                    break;
                            }
                        }
                    }
                }
            }
        };

        // Requiring SEND_PERMISSION limits delivery to broadcasters holding it. The null handler
        // makes onReceive run on the main thread, where the events are dispatched.
        context.registerReceiver(smsReceiver, new IntentFilter(SmsCodeRetriever.SMS_CODE_RETRIEVED_ACTION),
                SmsRetriever.SEND_PERMISSION, null);
    }

    @SimpleEvent(description = "Event triggered when SMS autofill is successful")
    public void SmsAutofillSuccess(String code) {
        EventDispatcher.dispatchEvent(this, "SmsAutofillSuccess", code);
    }

    @SimpleEvent(description = "Event triggered when SMS autofill fails")
    public void SmsAutofillFailed(String error) {
        EventDispatcher.dispatchEvent(this, "SmsAutofillFailed", error);
    }
}
