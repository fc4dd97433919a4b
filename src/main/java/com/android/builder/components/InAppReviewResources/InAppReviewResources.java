/*
 * A non-visible App Inventor component with no blocks of its own: its annotations pull in a
 * library and add a manifest activity entry, so those resources ship with the app. The constructor
 * only keeps the container and its context.
 */
package com.android.builder.components.InAppReviewResources;

import android.app.Activity;
import android.content.Context;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.UsesLibraries;
import com.google.appinventor.components.annotations.androidmanifest.ActivityElement;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.ComponentContainer;

/**
 * Designer metadata puts the component in the Google category as non-visible; the HTML shown in
 * the designer sits in versionName, while description stays empty.
 */
@DesignerComponent(version = 1, category = ComponentCategory.GOOGLE, nonVisible = true, iconName = "images/inappreview.png", versionName = "<p>A non-visible component that, work with wootric survey as a resources. <a href='https://docs.example/docs/'>Learn More.</a><br></p>" +
        "<b>Component Version: 1.0.0</b>", description = "")
@SimpleObject(external = true)
@UsesLibraries(libraries = "core-1.10.3.aar")
@ActivityElement(name = "com.google.android.play.core.common.PlayCoreDialogWrapperActivity", stateNotNeeded = "true", theme = "@style/Theme.PlayCore.Transparent", exported = "false")
public class InAppReviewResources extends AndroidNonvisibleComponent {

    private ComponentContainer container;
    private Context context;
    private Activity activity;

    public InAppReviewResources(ComponentContainer container) {
        // The parent class is built from the container's form.
        super(container.$form());
        this.container = container;
        this.context = container.$context();
        // $context() is assigned without a cast to both Context and Activity, so it returns an
        // Activity; both fields hold the same object.
        this.activity = container.$context();
    }

}
