package com.google.appinventor.components.runtime;

import android.content.Context;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.common.ComponentCategory;
import com.startapp.sdk.adsbase.StartAppSDK;

/**
 * Initialises the StartApp SDK, which the StartApp ad components need first.
 */
@DesignerComponent(version = 1,
        description = "Initialises the StartApp SDK",
        category = ComponentCategory.EXTRA,
        nonVisible = true,
        iconName = "images/startapp.png")
@SimpleObject
public final class StartappCore extends AndroidNonvisibleComponent {
    /**
     * Whether the SDK is initialised, shared by the StartApp ad components of the app.
     */
    public static boolean sdkInitialized = false;

    private final Context context;

    public StartappCore(ComponentContainer container) {
        super(container.$form());
        this.context = container.$context();
    }

    @SimpleFunction(description = "Initialise the StartApp SDK with the app id")
    public void InitializeSdk(String appId) {
        StartAppSDK.init(context, appId, false);
        sdkInitialized = true;
    }
}
