/*
 * Loads one native ad through the Appnext SDK and writes its data into views that the app has
 * registered. The constructor starts the SDK and makes the single NativeAdView that every loaded
 * ad is bound to. The Register methods store other components' underlying Android views after
 * casting them. Load builds a NativeAd with the current placementId and an anonymous listener.
 * When an ad arrives, that listener first fires adLoaded and adLoadedExtra, then fills the
 * registered views and makes the call-to-action view clickable; errors, clicks and impressions are
 * passed on as events.
 */
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.appnext.base.Appnext;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.nativeads.MediaView;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;
import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.DesignerProperty;
import com.google.appinventor.components.annotations.PropertyCategory;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.util.MediaUtil;
import com.google.appinventor.components.runtime.util.ViewUtil;

import java.io.IOException;

@DesignerComponent(
        category = ComponentCategory.NATIVE,
        description = "Appnext Banner Ad",
        iconName = "images/appnext.png",
        nonVisible = true,
        version = 1,
        versionName = "<p>Banner ad component for appnext ads. <a href='https://docs.componentmaker.example/docs/'>Learn More.</a><br></p>" +
                "<b>SDK Version: 2.7.1.473</b>"
    )
@SimpleObject
public final class AppnextNative extends AndroidNonvisibleComponent {
    /**
     * Read only when Load builds a NativeAd, so a change affects the next Load and not a request
     * already sent.
     */
    private String placementId = "";
    private ComponentContainer container;
    private Activity activity;
    private Context context;
    
    
    /**
     * Each of these views stays null until its Register method is called, and onAdLoaded writes to
     * all six without checking, so each must be registered before an ad arrives.
     */
    private TextView titleView;
    private TextView bodyView;
    private View callToActionView;
    private ImageView iconView;
    private ViewGroup mediaContent;
    private TextView ratingView;
    /**
     * Created once in the constructor and handed to each loaded ad through setNativeAdView, so
     * successive Loads share this one view.
     */
    private NativeAdView nativeAdView;

    public AppnextNative(ComponentContainer container) {
        super(container.$form());
        this.container = container;
        this.activity = container.$context();
        this.context = container.$context();
        // The SDK is started here, before Load can build any NativeAd.
        Appnext.init(activity);
        nativeAdView =  new NativeAdView(context);
    }

    @DesignerProperty(
            editorType = "string",
            defaultValue = ""
    )
    @SimpleProperty(category = PropertyCategory.APPEARANCE, description = "")
    public void PlacementId(String placementId) {
        this.placementId = placementId;
    }

    @SimpleProperty(description = "Return your placement id.")
    public String PlacementId() {
        return placementId;
    }

    @SimpleFunction
    public void RegisterTitleView(AndroidViewComponent view){
        // The cast requires a component whose view is a TextView; any other view throws
        // ClassCastException at registration rather than when the ad loads.
        titleView = (TextView) view.getView();
    }

    @SimpleFunction
    public void RegisterBodyView(AndroidViewComponent view){
        bodyView = (TextView) view.getView();
    }

    @SimpleFunction
    public void RegisterRatingView(AndroidViewComponent view){
        ratingView = (TextView) view.getView();
    }

    @SimpleFunction
    public void RegisterMediaContentView(AndroidViewComponent view){
        // Must be a ViewGroup because onAdLoaded adds a MediaView into it as a child.
        mediaContent = (ViewGroup) view.getView();
    }

    @SimpleFunction
    public void RegisterIconView(AndroidViewComponent view){
        iconView = (ImageView) view.getView();
    }

    @SimpleFunction
    public void RegisterCallToActionView(AndroidViewComponent view){
        // Any view type is accepted, since this view is only passed to registerClickableViews.
        callToActionView = view.getView();
    }

    @SimpleFunction
    public void Load(){
        // A new NativeAd and listener per call, so each Load is a separate request with its own
        // callbacks.
        NativeAd nativeAd = new NativeAd(context, placementId);
        nativeAd.setPrivacyPolicyColor(0);
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onAdLoaded(NativeAd ad, AppnextAdCreativeType appnextAdCreativeType) {
                // Both data events fire before any view is touched, so the blocks receive the ad's
                // fields even if filling a view afterwards fails.
                adLoaded(ad.getIconURL(),ad.getWideImageURL(),ad.getVideoUrl(),ad.getAdTitle(),
                                ad.getStoreRating(),ad.getAdDescription(),ad.getCategories());
                adLoadedExtra(ad.getStoreDownloads(),ad.getAppSize(),ad.getAppPackageName(),
                                ad.getECPM(),ad.getPPR(),ad.getPPU(),ad.getCountry());
                Drawable drawable = null;
                try {
                    // If the icon cannot be read, the error is logged and drawable stays null,
                    // which is still passed on to setImage.
                    drawable = MediaUtil.getBitmapDrawable(AppnextNative.this.container.$form(),  ad.getIconURL());
                } catch (IOException e) {
                    Log.e("Image", "Unable to load " + ad.getIconURL());
                }
                ViewUtil.setImage(iconView, drawable);

                titleView.setText(ad.getAdTitle());

                // A fresh MediaView is added for every loaded ad, so repeated Loads leave more
                // than one child in mediaContent.
                MediaView mediaView = new MediaView(context);
                mediaContent.addView(mediaView);
                ad.setMediaView(mediaView);

                ratingView.setText(ad.getStoreRating());
                bodyView.setText(ad.getAdDescription());
                // Only the call-to-action view is registered for clicks; taps on it reach
                // onAdClicked and so the adClicked event.
                ad.registerClickableViews(callToActionView);
                ad.setNativeAdView(nativeAdView);
            }

            @Override
            public void onAdClicked(NativeAd ad) {
                adClicked();
            }

            @Override
            public void onError(NativeAd ad, AppnextError appnextError) {
                adError(appnextError.toString());
            }

            @Override
            public void adImpression(NativeAd ad) {
                onAdImpression();
            }
        });
        // The result does not come from this call; it arrives later through the listener set
        // above, as onAdLoaded or onError.
        nativeAd.loadAd(
                new NativeAdRequest()
                            .setCachingPolicy(NativeAdRequest.CachingPolicy.ALL)
                            .setCreativeType(NativeAdRequest.CreativeType.ALL)
                            .setVideoLength(NativeAdRequest.VideoLength.SHORT)
                            .setVideoQuality(NativeAdRequest.VideoQuality.DEFAULT)
        );
    }
    @SimpleEvent
    public void adError(String appnextError) {
        // Carries the text of the SDK error's toString.
        EventDispatcher.dispatchEvent(this, "adError", appnextError);
    }

    @SimpleEvent
    public void adLoaded(String iconURL, String wideImageURL, String videoURL, String AdTitle, String StoreRating, 
                         String AdDescription, String Categories) {
        EventDispatcher.dispatchEvent(this, "adLoaded", iconURL, wideImageURL, videoURL, AdTitle, StoreRating, 
                                         AdDescription, Categories);
    }

    @SimpleEvent
    public void adLoadedExtra(String StoreDownloads, String AppSize, String AppPackageName, 
                                  float ECPM, float PPR, String PPU, String Country) {
        // ECPM and PPR are passed as floats; every other value is passed as the string the SDK
        // returns.
        EventDispatcher.dispatchEvent(this, "adLoadedExtra", StoreDownloads, AppSize, 
                                        AppPackageName, ECPM, PPR, PPU, Country);
    }

    @SimpleEvent
    public void onAdImpression() {
        EventDispatcher.dispatchEvent(this, "onAdImpression");
    }

    @SimpleEvent
    public void adClicked(){
        EventDispatcher.dispatchEvent(this, "adClicked");
    }

}
