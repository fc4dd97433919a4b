/*
 * Shows slide-down alerts at the top of the current activity through the Alerter library, with one
 * block per layout: plain text, title, custom fonts, left, right or both icons, click listener,
 * timed progress and endless progress. Every show method builds a new alert with Alerter.create
 * and applies the elevation stored by the Elevation property. Each one wires its show and hide
 * callbacks to onSnackbarShown and onSnackbarHide. All but the two progress variants also enable
 * swipe to dismiss. Icon variants load image assets through getDrawable, which turns a load
 * failure into an unchecked exception. isShowing and hide use Alerter's static calls rather than
 * any alert tracked here.
 */
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.appinventor.components.annotations.Asset;
import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.DesignerProperty;
import com.google.appinventor.components.annotations.PropertyCategory;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.annotations.UsesLibraries;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.util.MediaUtil;
import com.tapadoo.alerter.Alerter;
import com.tapadoo.alerter.OnHideAlertListener;
import com.tapadoo.alerter.OnShowAlertListener;

import java.io.IOException;

@DesignerComponent(version = 1,
        description = "Mobfox core Ad Component",
        category = ComponentCategory.EXPERIMENTAL,
        nonVisible = true,
        iconName = "images/top_Snackbar.png",
        versionName = "<p>A non-visible component that, shows an alert on top of the activity. <a href='https://docs.example/docs/'>Learn More.</a><br></p><b>SDK version: 1.0.0</b>")
@SimpleObject
@UsesLibraries(libraries = "Alerter-7.2.4.jar, Alerter-7.2.4.aar")
public class TopSnackbar extends AndroidNonvisibleComponent {

    /**
     * The activity that every alert is created on; font assets are also read through its asset
     * manager.
     */
    private Activity context;
    /**
     * Read at build time by every show method. An alert already on screen keeps the value it was
     * built with, because the float is passed by value to setElevation.
     */
    private float elevation;

    public TopSnackbar(ComponentContainer container) {
        super(container.$form());
        context = container.$context();
        // Goes through the setter so the field starts at 5, the same value as the designer
        // default.
        Elevation(5);
    }

    @SimpleProperty(category = PropertyCategory.APPEARANCE,
            description = "Font family for %type% text.",
            userVisible = true)
    public float Elevation() {
        // Returns the last value stored, which is 5 until a block or the designer changes it.
        return elevation;
    }

    @DesignerProperty(
            defaultValue = "5",
            editorType = "float")
    @SimpleProperty(userVisible = true)
    public void Elevation(float elevation) {
        // No range check; the value reaches Alerter.setElevation unchanged on each later show
        // call.
        this.elevation = elevation;
    }

    @SimpleFunction
    public void showSnackbarWithTitle(String title, String message, int backgroundColor, boolean enableIconPulse, int duration, boolean dismissable) {
        // Sets both title and text but makes no icon call, so the icon stays at Alerter's default
        // and enableIconPulse toggles that icon's pulse. show ends the chain, so both listeners
        // are attached before the alert can appear.
        Alerter.create(context)
                .setTitle(title)
                .setText(message)
                .setBackgroundColorInt(backgroundColor)
                .setDuration(duration)
                .setDismissable(dismissable)
                .enableIconPulse(enableIconPulse)
                .enableSwipeToDismiss()
                .setElevation(elevation)
                .setOnShowListener(new OnShowAlertListener() {
                    @Override
                    public void onShow() {
                        // Runs when this alert appears and raises the block event, so app logic
                        // can react without keeping a reference to the alert.
                        onSnackbarShown();
                    }
                })
                .setOnHideListener(new OnHideAlertListener() {
                    @Override
                    public void onHide() {
                        onSnackbarHide();
                    }
                })
                .show();
    }

    @SimpleFunction
    public void showSnackbarWithCustomTypeface(String title, String message, int backgroundColor, @Asset String titleTypeface, @Asset String textTypeface, boolean enableIconPulse, int duration, boolean dismissable) {
        // Each typeface argument names an asset file that Typeface.createFromAsset loads while the
        // chain is built, before show. A missing font file throws at that point, and no alert is
        // shown.
        Alerter.create(context)
                .setTitle(title)
                .setText(message)
                .setBackgroundColorInt(backgroundColor)
                .setDuration(duration)
                .setDismissable(dismissable)
                .enableIconPulse(enableIconPulse)
                .setTitleTypeface(Typeface.createFromAsset(context.getAssets(), titleTypeface))
                .setTextTypeface(Typeface.createFromAsset(context.getAssets(), textTypeface))
                .enableSwipeToDismiss()
                .setElevation(elevation)
                .setOnShowListener(new OnShowAlertListener() {
                    @Override
                    public void onShow() {
                        // Same show and hide wiring as the other variants, so block handlers
                        // cannot tell which method produced the alert.
                        onSnackbarShown();
                    }
                })
                .setOnHideListener(new OnHideAlertListener() {
                    @Override
                    public void onHide() {
                        onSnackbarHide();
                    }
                })
                .show();
    }

    @SimpleFunction
    public void showSnackbarWithoutIcon(String title, String message, int backgroundColor, int duration, boolean dismissable) {
        // hideIcon removes the icon entirely, which is why this variant takes no pulse argument.
        Alerter.create(context)
                .setTitle(title)
                .setText(message)
                .setBackgroundColorInt(backgroundColor)
                .setDuration(duration)
                .setDismissable(dismissable)
                .enableSwipeToDismiss()
                .hideIcon()
                .setElevation(elevation)
                .setOnShowListener(new OnShowAlertListener() {
                    @Override
                    public void onShow() {
                        onSnackbarShown();
                    }
                })
                .setOnHideListener(new OnHideAlertListener() {
                    @Override
                    public void onHide() {
                        onSnackbarHide();
                    }
                })
                .show();
    }

    @SimpleFunction
    public void showSnackbar(String message, int backgroundColor, boolean enableIconPulse, int duration, boolean dismissable) {
        // No title is set, so only the message appears, with the icon left at Alerter's default.
        Alerter.create(context)
                .setText(message)
                .setBackgroundColorInt(backgroundColor)
                .setDuration(duration)
                .setDismissable(dismissable)
                .enableIconPulse(enableIconPulse)
                .enableSwipeToDismiss()
                .setElevation(elevation)
                .setOnShowListener(new OnShowAlertListener() {
                    @Override
                    public void onShow() {
                        onSnackbarShown();
                    }
                })
                .setOnHideListener(new OnHideAlertListener() {
                    @Override
                    public void onHide() {
                        onSnackbarHide();
                    }
                })
                .show();
    }

    @SimpleFunction
    public void showSnackbarWithIcon(String title, String message, @Asset String icon, int iconFilter, int iconSize, boolean enableIconPulse, int backgroundColor, int duration, boolean dismissable) {
        // Loaded before the builder exists, so an unreadable asset aborts the call before any
        // alert is created.
        Drawable iconDrawable = getDrawable(icon);

        // iconFilter is applied as a color filter over the left icon and iconSize is passed to
        // setIconPixelSize. Background, duration and dismissable work as in the other variants.
        Alerter.create(context)
                .setTitle(title)
                .setText(message)
                .setIcon(iconDrawable)
                .setIconColorFilter(iconFilter)
                .setIconPixelSize(iconSize)
                .setBackgroundColorInt(backgroundColor)
                .setDuration(duration)
                .setDismissable(dismissable)
                .enableIconPulse(enableIconPulse)
                .enableSwipeToDismiss()
                .setElevation(elevation)
                .setOnShowListener(new OnShowAlertListener() {
                    @Override
                    public void onShow() {
                        // Raised for this alert exactly as for the plain variants; the icon
                        // options do not change which events fire.
                        onSnackbarShown();
                    }
                })
                .setOnHideListener(new OnHideAlertListener() {
                    @Override
                    public void onHide() {
                        onSnackbarHide();
                    }
                })
                .show();

    }

    @SimpleFunction
    public void showSnackbarWithBothIcon(String title, String message, @Asset String icon, int iconFilter, int iconSize, boolean enableIconPulse, @Asset String rightIcon, int rightIconFilter, int rightIconSize, boolean enableRightIconPulse, int backgroundColor, int duration, boolean dismissable) {
        // Both assets are loaded up front, so a failure in either one aborts before the alert is
        // built.
        Drawable iconDrawable = getDrawable(icon);
        Drawable rightIconDrawable = getDrawable(rightIcon);

        // showIcon(true) and showRightIcon(true) make both icon slots visible. Each slot gets its
        // own drawable, filter, size and pulse switch, so the two icons can differ fully.
        Alerter.create(context)
                .setTitle(title)
                .setText(message)
                .showIcon(true)
                .setIcon(iconDrawable)
                .setIconColorFilter(iconFilter)
                .setIconPixelSize(iconSize)
                .showRightIcon(true)
                .setRightIcon(rightIconDrawable)
                .setRightIconColorFilter(rightIconFilter)
                .setRightIconPixelSize(rightIconSize)
                .setBackgroundColorInt(backgroundColor)
                .setDuration(duration)
                .setDismissable(dismissable)
                .enableIconPulse(enableIconPulse)
                .enableRightIconPulse(enableRightIconPulse)
                .enableSwipeToDismiss()
                .setElevation(elevation)
                .setOnShowListener(new OnShowAlertListener() {
                    @Override
                    public void onShow() {
                        onSnackbarShown();
                    }
                })
                .setOnHideListener(new OnHideAlertListener() {
                    @Override
                    public void onHide() {
                        onSnackbarHide();
                    }
                })
                .show();

    }

    @SimpleFunction
    public void showSnackbarWithRightIcon(String title, String message, @Asset String icon, int iconFilter, int iconSize, boolean enableIconPulse, int backgroundColor, int duration, boolean dismissable) {
        // The single icon argument fills the right slot. The left icon is hidden with
        // showIcon(false), and enableIconPulse drives the right icon's pulse.
        Drawable rightIconDrawable = getDrawable(icon);
        Alerter.create(context)
                .setTitle(title)
                .setText(message)
                .showIcon(false)
                .showRightIcon(true)
                .setRightIcon(rightIconDrawable)
                .setRightIconColorFilter(iconFilter)
                .setRightIconPixelSize(iconSize)
                .setBackgroundColorInt(backgroundColor)
                .setDuration(duration)
                .setDismissable(dismissable)
                .enableRightIconPulse(enableIconPulse)
                .enableSwipeToDismiss()
                .setElevation(elevation)
                .setOnShowListener(new OnShowAlertListener() {
                    @Override
                    public void onShow() {
                        // Same event wiring as the other variants, so handlers need no special
                        // case for right-icon alerts.
                        onSnackbarShown();
                    }
                })
                .setOnHideListener(new OnHideAlertListener() {
                    @Override
                    public void onHide() {
                        onSnackbarHide();
                    }
                })
                .show();
    }

    @SimpleFunction
    public void showSnackbarWithListner(String title, String message, @Asset String icon, int iconFilter, int iconSize, boolean enableIconPulse, int backgroundColor, int duration, boolean dismissable) {
        Drawable iconDrawable = getDrawable(icon);
        // The two branches build the same alert and differ only in disableOutsideTouch, which is
        // added when the alert is not dismissable. enableClickAnimation is on in both branches.
        if (!dismissable) {
            Alerter.create(context)
                    .setTitle(title)
                    .setText(message)
                    .setIcon(iconDrawable)
                    .setIconColorFilter(iconFilter)
                    .setIconPixelSize(iconSize)
                    .setBackgroundColorInt(backgroundColor)
                    .setDuration(duration)
                    .enableSwipeToDismiss()
                    .enableClickAnimation(true)
                    .setDismissable(dismissable)
                    .enableIconPulse(enableIconPulse)
                    .setElevation(elevation)
                    .disableOutsideTouch()
                    .setOnShowListener(new OnShowAlertListener() {
                        @Override
                        public void onShow() {
                            onSnackbarShown();
                        }
                    })
                    .setOnHideListener(new OnHideAlertListener() {
                        @Override
                        public void onHide() {
                            onSnackbarHide();
                        }
                    })
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only alerts from this method raise the click event; no other show
                            // method registers a click listener.
                            onSnackbarClicked();
                        }
                    })
                    .show();
        } else {
            Alerter.create(context)
                    .setTitle(title)
                    .setText(message)
                    .setIcon(iconDrawable)
                    .setIconColorFilter(iconFilter)
                    .setIconPixelSize(iconSize)
                    .setBackgroundColorInt(backgroundColor)
                    .setDuration(duration)
                    .enableSwipeToDismiss()
                    .enableClickAnimation(true)
                    .setDismissable(dismissable)
                    .enableIconPulse(enableIconPulse)
                    .setElevation(elevation)
                    .setOnShowListener(new OnShowAlertListener() {
                        @Override
                        public void onShow() {
                            // Dismissable alerts from this method fire the same show, hide and
                            // click events as the non-dismissable branch.
                            onSnackbarShown();
                        }
                    })
                    .setOnHideListener(new OnHideAlertListener() {
                        @Override
                        public void onHide() {
                            onSnackbarHide();
                        }
                    })
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onSnackbarClicked();
                        }
                    })
                    .show();
        }
    }

    @SimpleFunction
    public void showProgressSnackbar(String title, String message, int backgroundColor, int progressColor, int duration, boolean dismissable) {

        // As in showSnackbarWithListner, the branches differ only by disableOutsideTouch when
        // dismissable is false. enableProgress adds a progress bar colored by progressColor.
        // Neither branch calls enableSwipeToDismiss, unlike the non-progress variants.
        if (!dismissable) {
            Alerter.create(context)
                    .setTitle(title)
                    .setText(message)
                    .setBackgroundColorInt(backgroundColor)
                    .setDuration(duration)
                    .enableProgress(true)
                    .setDismissable(dismissable)
                    .setProgressColorInt(progressColor)
                    .setElevation(elevation)
                    .disableOutsideTouch()
                    .setOnShowListener(new OnShowAlertListener() {
                        @Override
                        public void onShow() {
                            onSnackbarShown();
                        }
                    })
                    .setOnHideListener(new OnHideAlertListener() {
                        @Override
                        public void onHide() {
                            onSnackbarHide();
                        }
                    })
                    .show();

        } else {
            // The dismissable branch omits disableOutsideTouch but otherwise matches the one
            // above, so both raise the same events.
            Alerter.create(context)
                    .setTitle(title)
                    .setText(message)
                    .setBackgroundColorInt(backgroundColor)
                    .setDuration(duration)
                    .enableProgress(true)
                    .setDismissable(dismissable)
                    .setProgressColorInt(progressColor)
                    .setElevation(elevation)
                    .setOnShowListener(new OnShowAlertListener() {
                        @Override
                        public void onShow() {
                            onSnackbarShown();
                        }
                    })
                    .setOnHideListener(new OnHideAlertListener() {
                        @Override
                        public void onHide() {
                            onSnackbarHide();
                        }
                    })
                    .show();
        }
    }

    @SimpleFunction
    public void showInfiniteProgressSnackbar(String title, String message, int backgroundColor, int progressColor, boolean dismissable) {
        // enableInfiniteDuration takes the place of a duration argument, so the alert has no
        // timeout. The branches again differ only by disableOutsideTouch when dismissable is
        // false, and swipe to dismiss is not enabled in either.
        if (!dismissable) {

            Alerter.create(context)
                    .setTitle(title)
                    .setText(message)
                    .setBackgroundColorInt(backgroundColor)
                    .enableInfiniteDuration(true)
                    .enableProgress(true)
                    .setDismissable(dismissable)
                    .disableOutsideTouch()
                    .setProgressColorInt(progressColor)
                    .setElevation(elevation)
                    .setOnShowListener(new OnShowAlertListener() {
                        @Override
                        public void onShow() {
                            onSnackbarShown();
                        }
                    })
                    .setOnHideListener(new OnHideAlertListener() {
                        @Override
                        public void onHide() {
                            onSnackbarHide();
                        }
                    })
                    .show();
        } else {
            // Without a timeout or swipe, this alert goes away through hide or the user's dismiss
            // action.
            Alerter.create(context)
                    .setTitle(title)
                    .setText(message)
                    .setBackgroundColorInt(backgroundColor)
                    .enableInfiniteDuration(true)
                    .enableProgress(true)
                    .setDismissable(dismissable)
                    .setProgressColorInt(progressColor)
                    .setElevation(elevation)
                    .setOnShowListener(new OnShowAlertListener() {
                        @Override
                        public void onShow() {
                            onSnackbarShown();
                        }
                    })
                    .setOnHideListener(new OnHideAlertListener() {
                        @Override
                        public void onHide() {
                            onSnackbarHide();
                        }
                    })
                    .show();
        }
    }

    @SimpleFunction
    public boolean isShowing() {
        // Static query on Alerter, so the result is not tied to the last alert this component
        // built.
        return Alerter.isShowing();
    }

    @SimpleFunction
    public void hide() {
        // Static call that hides whatever alert Alerter is currently showing, whichever component
        // created it.
        Alerter.hide();
    }

    @SimpleEvent
    public void onSnackbarClicked() {
        // Raised only from the click listener in showSnackbarWithListner.
        EventDispatcher.dispatchEvent(this, "onSnackbarClicked");
    }

    @SimpleEvent
    public void onSnackbarShown() {
        // Raised by the show listener attached in every show method.
        EventDispatcher.dispatchEvent(this, "onSnackbarShown");
    }

    @SimpleEvent
    public void onSnackbarHide() {
        // Raised by the hide listener attached in every show method.
        EventDispatcher.dispatchEvent(this, "onSnackbarHide");
    }

    /**
     * Shared by every icon variant, so all icon arguments follow the same asset lookup and failure
     * rule.
     */
    private Drawable getDrawable(String imagePath) {
        Drawable icon;
        try {
            // form is the Form passed to super in the constructor, and MediaUtil resolves
            // imagePath against it.
            icon = MediaUtil.getBitmapDrawable(form, imagePath);
        } catch (IOException ioe) {
            // Wraps the checked IOException so the show methods need no throws clause. The
            // unchecked exception leaves the show method before Alerter.create runs.
            throw new RuntimeException(ioe);
        }
        return icon;
    }
}
