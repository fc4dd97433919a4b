/*
 * Lets the user pick a phone number from the Google phone-number hint dialog and raises events
 * with the outcome. ShowPhoneSelector asks the Google Identity sign-in client for a PendingIntent,
 * then launches it for a result using the request code the constructor registered with the form.
 * When the form passes the result back, resultReturned accepts only that code and a RESULT_OK
 * result with data. It reads the number from the data and raises PhoneNumberSelected. Errors raise
 * Failed or ErrorOccured, and a dismissed dialog raises nothing.
 */
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.UsesApplicationMetadata;
import com.google.appinventor.components.annotations.UsesLibraries;
import com.google.appinventor.components.annotations.androidmanifest.MetaDataElement;
import com.google.appinventor.components.common.ComponentCategory;

@DesignerComponent(
    version = 1,
    versionName = "<p>A non-visible component that, can helps you retrive sms via google library. <a href='https://www.docs.example/docs/'>Learn More.</a><br></p><b>Component version: 1.0.0</b>",
    description = "Google Phone Selector Component." +
                  "",
    category = ComponentCategory.GOOGLE,
    nonVisible = true,
    iconName = "images/google.png"
    )
@SimpleObject
@UsesLibraries(libraries = "play-services-base-17.6.0.aar, play-services-base-17.6.0.jar, play-services-basement-17.6.0.jar, play-services-basement-17.6.0.aar, play-services-tasks-17.2.1.jar, play-services-tasks.aar, play-services-auth-19.2.0.aar, play-services-auth-19.2.0.jar, play-services-auth-base-17.1.4.jar, play-services-auth-base-17.1.4.aar, play-services-auth-api-phone.jar, play-services-auth-api-phone.aar")
@UsesApplicationMetadata(metaDataElements = {
    @MetaDataElement(name = "com.google.android.gms.version", value = "@integer/google_play_services_version")
})
public class GooglePhoneSelector extends AndroidNonvisibleComponent implements ActivityResultListener {

  public Activity activity;
  public Context context;
  // The starting value is always replaced in the constructor by the code the form hands out.
  // resultReturned compares incoming results against that code.
  private int iRequestCodePhoneNumber = 489;

  public GooglePhoneSelector(ComponentContainer container) {
    super(container.$form());
    activity = container.$context();
    context = activity;
    // Registering makes the form forward activity results to resultReturned. This has to happen
    // before ShowPhoneSelector launches the intent, so the result can be matched.
    iRequestCodePhoneNumber = container.$form().registerForActivityResult(this);
  }

  /**
   * Requests the phone number hint intent and shows the phone number picker.
   */
  @SimpleFunction
  public void ShowPhoneSelector() {
    GetPhoneNumberHintIntentRequest intentRequest = GetPhoneNumberHintIntentRequest.builder().build();
    // The request runs asynchronously, and the picker only opens once the PendingIntent arrives in
    // the success listener.
    Identity.getSignInClient(activity).getPhoneNumberHintIntent(intentRequest)
        .addOnSuccessListener(new OnSuccessListener<PendingIntent>() {
          @Override
          public void onSuccess(PendingIntent intent) {
            if (intent != null) {
              ShowPhoneSelectorIntent(intent);
            } else {
              ErrorOccured("GooglePhoneSelector, PendingIntent is null");
            }
          }
        })
        .addOnFailureListener(new OnFailureListener() {
          @Override
          public void onFailure(Exception e) {
            // A failure to get the intent goes to Failed, while problems after that point go to
            // ErrorOccured.
            Failed(e.toString());
          }
        });
      }

    public void ShowPhoneSelectorIntent(PendingIntent intent){
      try {
        // The activity delivers the outcome to the form, which routes it back by request code. No
        // fill-in intent or flags are used, and a launch exception becomes ErrorOccured.
        activity.startIntentSenderForResult(intent.getIntentSender(), iRequestCodePhoneNumber, null, 0, 0, 0);
        }
      catch (Exception e) {
        ErrorOccured(e.toString());
      }
    }

    public void ShowPhoneSelectorGooglePhoneSelector(Exception e){
      Failed(e.toString());
    }

    @Override
    public void resultReturned(int requestCode, int resultCode, Intent data) {
      if (requestCode == iRequestCodePhoneNumber) {
        // A cancelled dialog or missing data is ignored, so no event fires.
        if ((resultCode == Activity.RESULT_OK) && (data != null)) {
          try {
            // getPhoneNumberFromIntent throws an ApiException when no number can be read from the
            // data, and the catch reports that as ErrorOccured.
            String number = Identity.getSignInClient(activity).getPhoneNumberFromIntent(data);
            PhoneNumberSelected(number);
          } catch (Exception e) {
            e.printStackTrace();
            ErrorOccured(e.toString());
          }
        }
      }
    }

 /**
   * Event raised when the user has selected a phone number.
   * @param phoneNumber the selected phone number
   */
  @SimpleEvent
  public void PhoneNumberSelected(String phoneNumber) {
    EventDispatcher.dispatchEvent(this, "PhoneNumberSelected", phoneNumber);
  }

  /**
   * Error occured.
   * @param error the error
   */
  @SimpleEvent
  public void ErrorOccured(String error) {
    EventDispatcher.dispatchEvent(this, "ErrorOccured", error);
  }

  /**
   * Failed to get the phone number hint intent.
   * @param error the error
   */
  @SimpleEvent
  public void Failed(String error) {
    EventDispatcher.dispatchEvent(this, "Failed", error);
  }
}
