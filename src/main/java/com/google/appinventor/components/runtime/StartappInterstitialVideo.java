/*
 * Wraps a StartApp interstitial ad in video mode as a non-visible component and turns the SDK's
 * load and display callbacks into block events. LoadAd checks the shared initialization flag
 * through IsSdkInitialized, creates a new StartAppAd and requests a video ad; its listener raises
 * AdLoaded or AdFailedToLoad. ShowAd and CloseAd act on the ad object kept in interstitialAd, so
 * LoadAd has to run first. Otherwise ShowAd reports AdFailedToDisplay and CloseAd does nothing.
 * Every event method forwards its name and any error text to EventDispatcher.
 */
package com.google.appinventor.components.runtime;

import android.content.Context;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.common.ComponentCategory;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

@DesignerComponent(version = 1,
    category = ComponentCategory.INTER,
    description = "Interstitial Video Ads are full page video ads, displayed before or after a certain content page or action, such as upon entering a stage, between stages, while waiting for an action, upon exiting the application and more.",
    iconName = "images/startapp.png",
    versionName = "<p>A non-visible component that, shows startapp ads as a full-page advertisement. <a href='https://docs.example/docs/'>Learn More.</a><br></p><b>SDK version: 4.11.2</b>",
    nonVisible = true)
@SimpleObject
public final class StartappInterstitialVideo extends AndroidNonvisibleComponent {

  /**
   * Null until the first LoadAd that finds the SDK ready. Each later successful check replaces it
   * with a new instance, so ShowAd and CloseAd work on the most recent request.
   */
  private StartAppAd interstitialAd;
  /**
   * Captured once in the constructor and passed to every SDK call, including the static back-press
   * handler.
   */
  private Context context;

  public StartappInterstitialVideo(ComponentContainer container) {
    super(container.$form());
    this.context = container.$context();
  }

  @SimpleFunction(description = "Check if the StartApp SDK Is Initialized")
  public boolean IsSdkInitialized() {
    // Only reads the static flag held by StartappCore; nothing in this class sets it.
    return StartappCore.sdkInitialized;
  }

  @SimpleFunction(description = "Call this Function to Show an Ad When User Press the Back Button")
  public void BackPressed() {
    // Hands the back press to the SDK and does not touch interstitialAd, so it runs even if LoadAd
    // was never called.
    StartAppAd.onBackPressed(this.context);
  }

  @SimpleFunction(description = "Load a Interstitial Ad")
  public void LoadAd() {
    // When the SDK is not ready, no ad object is created and interstitialAd keeps its previous
    // value. The failure is raised as ErrorOccurred, not AdFailedToLoad, so handlers must watch
    // both events.
    if (IsSdkInitialized()) {
      interstitialAd = new StartAppAd(this.context);
      // Loading is asynchronous: LoadAd returns before AdLoaded or AdFailedToLoad fires, so
      // calling ShowAd right after LoadAd may find an ad that has not finished loading.
      interstitialAd.loadAd(StartAppAd.AdMode.VIDEO, new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
          AdLoaded();
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
          AdFailedToLoad(ad.getErrorMessage());
        }
      });
    } else {
      ErrorOccurred("SDK Not Yet Loaded");
    }
  }

  @SimpleFunction(description = "Show the Loaded Interstitial Ad")
  public void ShowAd() {
    // A non-null field only means LoadAd created an ad object, not that loading succeeded. In that
    // case the SDK's adNotDisplayed callback reports the problem instead.
    if (interstitialAd != null) {
      interstitialAd.showAd(new AdDisplayListener() {
        @Override
        public void adHidden(Ad ad) {
          AdHidden();
        }

        @Override
        public void adDisplayed(Ad ad) {
          AdDisplayed();
        }

        @Override
        public void adClicked(Ad ad) {
          AdClicked();
        }

        @Override
        public void adNotDisplayed(Ad ad) {
          AdFailedToDisplay(ad.getErrorMessage());
        }
      });
    } else {
      // Raises the same event as an SDK display failure, with a fixed message, so one handler
      // covers both cases.
      AdFailedToDisplay("Ad Not Loaded");
    }
  }

  @SimpleFunction(description = "Close the Ad Manually")
  public void CloseAd() {
    // Nothing happens when no ad has been created yet.
    if (interstitialAd != null) {
      interstitialAd.close();
    }
  }

  @SimpleEvent(description = "Ad Loaded")
  public void AdLoaded() {
    EventDispatcher.dispatchEvent(this, "AdLoaded");
  }

  @SimpleEvent(description = "Ad Failed to Load")
  public void AdFailedToLoad(String error) {
    EventDispatcher.dispatchEvent(this, "AdFailedToLoad", error);
  }

  @SimpleEvent(description = "Ad Hidden")
  public void AdHidden() {
    EventDispatcher.dispatchEvent(this, "AdHidden");
  }

  @SimpleEvent(description = "Ad Displayed")
  public void AdDisplayed() {
    EventDispatcher.dispatchEvent(this, "AdDisplayed");
  }

  @SimpleEvent(description = "Ad Failed To Display")
  public void AdFailedToDisplay(String error) {
    EventDispatcher.dispatchEvent(this, "AdFailedToDisplay", error);
  }

  @SimpleEvent(description = "Ad Clicked by the User")
  public void AdClicked() {
    EventDispatcher.dispatchEvent(this, "AdClicked");
  }

  @SimpleEvent(description = "Some Error Occurred")
  public void ErrorOccurred(String error) {
    EventDispatcher.dispatchEvent(this, "ErrorOccurred", error);
  }
}
