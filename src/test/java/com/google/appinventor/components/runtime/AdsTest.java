/*
 * Robolectric tests of three ad components. Each runs against its own Form, whose events list
 * records every raised event as a string. A test drives the component's blocks, lets the main
 * looper run queued work and acts on views by their text through Companion. It then compares the
 * whole recorded event list. The tests cover failing without an id, showing before a load, the
 * load-show-click-hide path and showing again once the ad is gone.
 */
package com.google.appinventor.components.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
  /**
   * JUnit makes a new test instance, and so a new activity, for each test, so every test starts
   * from an empty event list.
   */
  private final Form form = Robolectric.buildActivity(Form.class).setup().get();

  /**
   * Idles the main looper before and after the tap, so the view is in place first and the work the
   * tap posts has run before the next check.
   */
  private void tap(String text) {
    ShadowLooper.idleMainLooper();
    Companion.tap(text);
    ShadowLooper.idleMainLooper();
  }

  /**
   * Companion.find throws IllegalArgumentException when no view has the text, and that counts here
   * as no ad on screen.
   */
  private boolean adShown() {
    try {
      return Companion.find("Ad") != null;
    } catch (IllegalArgumentException none) {
      return false;
    }
  }

  @Test
  public void maxAppOpenLoadsShowsAndReportsClickAndHide() {
    MaxAppOpen ad = new MaxAppOpen(form);
    // Showing before any load and loading with an empty placement id each fail with their own
    // event. Only the load with an id succeeds.
    ad.ShowAd();
    ad.PlacementId("");
    ad.LoadInterstitialAd();
    ShadowLooper.idleMainLooper();
    ad.ShowAd();
    ad.PlacementId("unit-1");
    ad.LoadInterstitialAd();
    ShadowLooper.idleMainLooper();
    ad.ShowAd();
    // Tapping the ad reports the click and Close hides it. The last show then fails as not loaded.
    tap("Ad");
    tap("Close");
    assertFalse(adShown());
    ad.ShowAd();
    assertEquals(Arrays.asList("EVENT MaxAppOpen.AdLoadFailed(, No ad unit id)",
        "EVENT MaxAppOpen.AdDisplayFailed(Max Ad Not Loaded)",
        "EVENT MaxAppOpen.AdLoaded()", "EVENT MaxAppOpen.AdDisplayed()",
        "EVENT MaxAppOpen.AdRevenuePaid()",
        "EVENT MaxAppOpen.AdClicked()", "EVENT MaxAppOpen.AdHidden()",
        "EVENT MaxAppOpen.AdDisplayFailed(Max Ad Not Loaded)"), form.events);
  }

  @Test
  public void startappNeedsItsCoreThenLoadsShowsAndCloses() {
    // The core's initialised flag is static, so it is reset here to keep an earlier test from
    // leaving it set.
    StartappCore.sdkInitialized = false;
    StartappInterstitialVideo video = new StartappInterstitialVideo(form);
    assertFalse(video.IsSdkInitialized());
    video.LoadAd();
    video.ShowAd();
    // Loading and showing before the core is initialised fail with the SDK and not-loaded events.
    new StartappCore(form).InitializeSdk("app-123");
    assertTrue(video.IsSdkInitialized());
    video.LoadAd();
    ShadowLooper.idleMainLooper();
    video.ShowAd();
    tap("Ad");
    // After CloseAd no ad view is found and AdHidden is recorded. The next show fails with the
    // not-loaded event.
    video.CloseAd();
    assertFalse(adShown());
    video.ShowAd();
    // The back press does not clear the screen: a view with the text Ad is still found afterwards.
    video.BackPressed();
    assertTrue(adShown());
    tap("Close");
    assertEquals(Arrays.asList("EVENT StartappInterstitialVideo.ErrorOccurred(SDK Not Yet Loaded)",
        "EVENT StartappInterstitialVideo.AdFailedToDisplay(Ad Not Loaded)",
        "EVENT StartappInterstitialVideo.AdLoaded()",
        "EVENT StartappInterstitialVideo.AdDisplayed()",
        "EVENT StartappInterstitialVideo.AdClicked()",
        "EVENT StartappInterstitialVideo.AdHidden()",
        "EVENT StartappInterstitialVideo.AdFailedToDisplay(The ad is not loaded)"), form.events);
  }

  @Test
  public void startappFailsToLoadWithoutAnAppId() {
    // An empty app id still lets LoadAd run, but the load then fails with the no-app-id event.
    new StartappCore(form).InitializeSdk("");
    StartappInterstitialVideo video = new StartappInterstitialVideo(form);
    video.LoadAd();
    ShadowLooper.idleMainLooper();
    assertEquals(Arrays.asList("EVENT StartappInterstitialVideo.AdFailedToLoad(No app id: "
        + "initialise the SDK first)"), form.events);
  }

  @Test
  public void appnextFillsTheRegisteredViewsAndReportsImpressionAndClick() {
    Label title = new Label(form);
    Label body = new Label(form);
    Label rating = new Label(form);
    Label action = new Label(form);
    Image icon = new Image(form);
    VerticalArrangement media = new VerticalArrangement(form);
    AppnextNative ad = new AppnextNative(form);
    // Registers a view for each part of the native ad. After the load these views hold the title,
    // body, rating, an icon bitmap and one media child.
    ad.RegisterTitleView(title);
    ad.RegisterBodyView(body);
    ad.RegisterRatingView(rating);
    ad.RegisterIconView(icon);
    ad.RegisterMediaContentView(media);
    ad.RegisterCallToActionView(action);
    ad.PlacementId("placement-1");
    ad.Load();
    ShadowLooper.idleMainLooper();
    // Idled twice, so that work posted while the first round runs also completes before the views
    // are read.
    ShadowLooper.idleMainLooper();
    assertEquals("Test Ad", title.Text());
    assertEquals("4.5", rating.Text());
    assertEquals("The one test ad of the Appnext stand-in", body.Text());
    assertTrue(((ImageView) icon.getView()).getDrawable() instanceof BitmapDrawable);
    assertEquals(1, ((android.view.ViewGroup) media.getView()).getChildCount());
    ((TextView) action.getView()).performClick();
    // The first event's argument starts with a file: path, so only its prefix is checked.
    assertTrue(form.events.get(0).startsWith("EVENT AppnextNative.adLoaded(file:"));
    assertEquals("EVENT AppnextNative.adLoadedExtra(1000+, 5 MB, com.example.testad, 0.5, 0.1, "
        + "0.01, US)", form.events.get(1));
    assertEquals(Arrays.asList("EVENT AppnextNative.onAdImpression()",
        "EVENT AppnextNative.adClicked()"), form.events.subList(2, 4));
    // An empty placement id makes the next load fail, which adds a fifth event.
    ad.PlacementId("");
    ad.Load();
    ShadowLooper.idleMainLooper();
    assertEquals("EVENT AppnextNative.adError(No placement id)", form.events.get(4));
  }
}
