/*
 * Wraps a dialog library so app blocks can build and show alert, input, menu, loading, progress,
 * single-select, multi-select, slider, feedback and biometric dialogs. The Show and Create methods
 * copy their block arguments onto a dialog object and hook its callbacks to the event methods near
 * the end of the class. Those event methods re-raise each callback as a block event through
 * EventDispatcher. Five dialogs are built once in the constructor and reused, so their items and
 * settings persist across calls; the others are built fresh per call. Icon arguments are loaded
 * from assets through getDrawable before the dialog is shown.
 */
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.lanlaro.sdialog.alerts.dialog.AlertSDialog;
import com.lanlaro.sdialog.alerts.dialog.BiometricSDialog;
import com.lanlaro.sdialog.alerts.dialog.FeedbackSDialog;
import com.lanlaro.sdialog.alerts.dialog.InputSDialog;
import com.lanlaro.sdialog.alerts.dialog.LoadingSDialog;
import com.lanlaro.sdialog.alerts.dialog.MenuSDialog;
import com.lanlaro.sdialog.alerts.dialog.MultiSelectSDialog;
import com.lanlaro.sdialog.alerts.dialog.ProgressSDialog;
import com.lanlaro.sdialog.alerts.dialog.SingleSelectSDialog;
import com.lanlaro.sdialog.alerts.dialog.SliderSDialog;
import com.lanlaro.sdialog.alerts.dialog.callbacks.OnBiometricAuthCallBack;
import com.lanlaro.sdialog.alerts.dialog.callbacks.OnClickCallBack;
import com.lanlaro.sdialog.alerts.dialog.callbacks.OnDismissCallBack;
import com.lanlaro.sdialog.alerts.dialog.callbacks.OnFeedbackSubmitCallBack;
import com.lanlaro.sdialog.alerts.dialog.callbacks.OnInputClickCallBack;
import com.lanlaro.sdialog.alerts.dialog.callbacks.OnItemClickCallBack;
import com.lanlaro.sdialog.alerts.dialog.callbacks.OnMultiSelectCallBack;
import com.lanlaro.sdialog.alerts.dialog.callbacks.OnProgressCallBack;
import com.lanlaro.sdialog.alerts.dialog.callbacks.OnSingleSelectCallBack;
import com.lanlaro.sdialog.alerts.dialog.callbacks.OnSlideCallBack;
import com.lanlaro.sdialog.alerts.dialog.utils.MenuSDialogItem;
import com.google.appinventor.components.annotations.Asset;
import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.Options;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.UsesLibraries;
import com.google.appinventor.components.annotations.UsesPermissions;
import com.google.appinventor.components.common.AdvancedDialogGravity;
import com.google.appinventor.components.common.AdvancedDialogMode;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.util.MediaUtil;
import com.google.appinventor.components.runtime.util.YailList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * nonVisible marks the component as having no on-screen view of its own. The library and
 * permission annotations below bundle the dialog jars and declare the biometric and fingerprint
 * permissions the app is built with.
 */
@DesignerComponent(version = 8,
        description = "",
        category = ComponentCategory.USERINTERFACE,
        iconName = "images/Advanced_Dailoge.png", versionName = "<p>A non-visible component that, allows you to " +
        "show materialized dialogs in your app. <a href='https://docs.dialogkit.example/docs/'>Learn More.</a>" +
        "<br></p><b>SDK version: 1.0.0</b>",
        nonVisible = true)
@UsesLibraries(libraries = "SDialogs-4.4.jar, SDialogs-4.4.aar, core-common-2.2.0.jar, material-1.6.jar, kotlin-stdlib-1.6.0-RC2.jar, kotlin-stdlib-common-1.6.0-RC2.jar, kotlin-stdlib-jdk7.jar")
@UsesPermissions(permissionNames = "android.permission.USE_BIOMETRIC, android.permission.USE_FINGERPRINT")
@SimpleObject
public class AdvancedDialog extends AndroidNonvisibleComponent {
    /**
     * Activity taken from the container and passed to every dialog constructor in this class.
     */
    private Activity context;
    /**
     * Reused by SingleSelectDialog. Its item list is filled by AddItemSingleSelectDialog and
     * shrunk only by the Remove methods, so items added for one showing remain for the next.
     */
    private SingleSelectSDialog singleSelectSDialog;
    /**
     * Same role for the multi-select dialog; each item keeps the checked flag it was added with.
     */
    private MultiSelectSDialog multiSelectSDialog;
    /**
     * Reused menu dialog; ShowMenuDialog replaces its items on each call.
     */
    private MenuSDialog menuSDialog;
    /**
     * Configured by CreateLoadingDialog but shown and dismissed by separate block calls, so it
     * must live in a field rather than a local.
     */
    private LoadingSDialog loadingSDialog;
    /**
     * Kept in a field so dismissProgressDialog can close the dialog that ShowProgressDialog
     * opened.
     */
    private ProgressSDialog progressSDialog;


    /**
     * Builds the five reusable dialogs up front against the container's activity. The form passed
     * to super is what getDrawable later uses to resolve asset paths.
     */
    public AdvancedDialog(ComponentContainer container) {
        super(container.$form());
        context = container.$context();
        singleSelectSDialog = new SingleSelectSDialog(context);
        multiSelectSDialog = new MultiSelectSDialog(context);
        menuSDialog = new MenuSDialog(context);
        loadingSDialog = new LoadingSDialog(context);
        progressSDialog = new ProgressSDialog(context);
    }


    /**
     * Simplest dialog: one positive button and no icon, so no asset is loaded here. A new
     * AlertSDialog is made per call, so settings from earlier alerts don't carry over.
     */
    @SimpleFunction(description = "")
    public void ShowAlertDialog(String title, String message, String positiveButtonText, @Options(AdvancedDialogMode.class) int theme, @Options(AdvancedDialogGravity.class) int gravity, boolean cancelable) {
        final AlertSDialog sdialog = new AlertSDialog(context);

        sdialog.setTitle(title);
        sdialog.setText(message);
        // gravity is one of the AdvancedDialogGravity options chosen in the blocks and is applied
        // only to the message text.
        sdialog.setTextGravity(gravity);
        // Raises the shared PositiveButtonClick event. The custom alert and the biometric dialog
        // raise the same event, so a handler cannot tell which dialog the click came from.
        sdialog.setPositiveButton(positiveButtonText, new OnClickCallBack() {
            @Override
            public void onClick() {
                PositiveButtonClick();
            }
        });
        sdialog.setTheme(theme);
        sdialog.setCancelable(cancelable);
        // Every dialog in this class routes its dismissal to DialogDismissed, so one handler
        // receives closes from all of them.
        sdialog.setOnDismissCallBack(new OnDismissCallBack() {
            @Override
            public void onDismiss() {
                DialogDismissed();
            }
        });
        sdialog.show();
    }

    /**
     * Three-button variant. The icon is loaded first, so a bad asset path throws before any dialog
     * is built.
     */
    @SimpleFunction(description = "")
    public void ShowCustomAlertDialog(String title, String message, @Asset String icon, int dialogHeight, int accentColor, @Options(AdvancedDialogMode.class) int theme, @Options(AdvancedDialogGravity.class) int gravity, String positiveButtonText, String neutralButtonText, String negativeButtonText, boolean cancelable) {
        Drawable drawable = getDrawable(icon);
        final AlertSDialog sdialog = new AlertSDialog(context);
        sdialog.setIconDrawable(drawable);
        sdialog.setTitle(title);
        sdialog.setText(message);
        sdialog.setTextGravity(gravity);
        sdialog.setMaxHeight(dialogHeight);
        sdialog.setPositiveButton(positiveButtonText, new OnClickCallBack() {
            @Override
            public void onClick() {
                PositiveButtonClick();
            }
        });

        // The only button in this class wired to NeutralButtonClick.
        sdialog.setNeutralButton(neutralButtonText, new OnClickCallBack() {
            @Override
            public void onClick() {
                NeutralButtonClick();
            }
        });

        // Shares NegativeButtonClick with the progress dialog's button.
        sdialog.setNegativeButton(negativeButtonText, new OnClickCallBack() {
            @Override
            public void onClick() {
                NegativeButtonClick();
            }
        });

        sdialog.setAccentColor(accentColor);
        sdialog.setTheme(theme);

        sdialog.setCancelable(cancelable);
        sdialog.setOnDismissCallBack(new OnDismissCallBack() {
            @Override
            public void onDismiss() {
                DialogDismissed();
            }
        });
        sdialog.show();
    }

    /**
     * inputText only seeds the field. The positive callback receives whatever text is in the field
     * when the button is pressed and forwards it as InputPositiveButtonClick's argument.
     */
    @SimpleFunction(description = "")
    public void ShowInputDialog(String title, String message, @Asset String icon, String inputHint, String inputText, int accentColor, @Options(AdvancedDialogMode.class) int theme, String positiveButtonText, String negativeButtonText, boolean cancelable) {
        Drawable drawable = getDrawable(icon);
        final InputSDialog sdialog = new InputSDialog(context);
        sdialog.setIconDrawable(drawable);
        sdialog.setTitle(title);
        sdialog.setText(message);
        sdialog.setInputFieldHint(inputHint);
        sdialog.setInputFieldText(inputText);
        sdialog.setPositiveButtonAction(positiveButtonText, new OnInputClickCallBack() {
            @Override
            public void onClick(String inputText) {
                InputPositiveButtonClick(inputText);
            }
        });
        // The negative button gets text but no callback, so pressing it raises no button event
        // from this method.
        sdialog.setNegativeButtonText(negativeButtonText);
        sdialog.setAccentColor(accentColor);
        sdialog.setTheme(theme);

        sdialog.setCancelable(cancelable);
        sdialog.setOnDismissCallBack(new OnDismissCallBack() {
            @Override
            public void onDismiss() {
                DialogDismissed();
            }
        });
        sdialog.show();
    }

    /**
     * Reuses the menuSDialog field. setItemsList replaces the previous list, so menu items do not
     * accumulate across calls as the select-dialog items do.
     */
    @SimpleFunction(description = "")
    public void ShowMenuDialog(String title, @Asset String icon, int dialogHeight, int accentColor, @Options(AdvancedDialogMode.class) int theme, YailList list, boolean cancelable) {
        Drawable drawable = getDrawable(icon);

        menuSDialog.setIconDrawable(drawable);
        menuSDialog.setTitle(title);
        menuSDialog.setMaxHeight(dialogHeight);
        menuSDialog.setAccentColor(accentColor);
        menuSDialog.setTheme(theme);
        // Sized to the list length, so adding one item per name never grows it; a three-name list
        // yields exactly three items.
        List<MenuSDialogItem> items = new ArrayList<>(list.length());
        String[] names = list.toStringArray();
        for (String name : names) {
            // Each item gets the same drawable as the dialog's header icon; there is no per-item
            // icon argument.
            MenuSDialogItem item = new MenuSDialogItem(drawable, name);
            items.add(item);
        }
        menuSDialog.setItemsList(items);
        // Only the index reaches the blocks; the MenuSDialogItem argument is dropped.
        menuSDialog.setOnItemClickCallBack(new OnItemClickCallBack() {
            @Override
            public void onItemClick(int index, MenuSDialogItem item) {
                onMenuItemClick(index);
            }
        });
        menuSDialog.setCancelable(cancelable);
        menuSDialog.setOnDismissCallBack(new OnDismissCallBack() {
            @Override
            public void onDismiss() {
                DialogDismissed();
            }
        });
        menuSDialog.show();
    }

    /**
     * Configures the held loading dialog without showing it; ShowLoadingDialog or
     * ShowLoadingDialogWithDuration must follow. If those are called first, the dialog appears
     * without this title, message, theme or dismiss hook. The settings stay until the next
     * CreateLoadingDialog call, so one configuration can be shown repeatedly.
     */
    @SimpleFunction(description = "")
    public void CreateLoadingDialog(String title, String message, int accentColor, @Options(AdvancedDialogMode.class) int theme, boolean cancelable) {
        loadingSDialog.setTitle(title);
        loadingSDialog.setText(message);
        loadingSDialog.setAccentColor(accentColor);
        loadingSDialog.setTheme(theme);
        loadingSDialog.setCancelable(cancelable);
        loadingSDialog.setOnDismissCallBack(new OnDismissCallBack() {
            @Override
            public void onDismiss() {
                DialogDismissed();
            }
        });
    }


    @SimpleFunction(description = "")
    public void ShowLoadingDialog() {
        loadingSDialog.show();
    }

    /**
     * duration is passed unchanged to the library's timed show. Its units and what happens when it
     * elapses are decided there.
     */
    @SimpleFunction(description = "")
    public void ShowLoadingDialogWithDuration(int duration) {
        loadingSDialog.show(duration);
    }

    /**
     * Closes the same loadingSDialog that the two Show methods open.
     */
    @SimpleFunction(description = "")
    public void dismissLoadingDialog() {
        loadingSDialog.dismiss();
    }

    /**
     * Uses the held progressSDialog so dismissProgressDialog can close it later. minimum and
     * maximum set the range. The parameter named maxProgess goes to setProgress, so it sets the
     * current progress rather than the upper bound. For example, minimum 0, maximum 100 and
     * maxProgess 40 start the bar at 40 within a 0–100 range.
     */
    @SimpleFunction(description = "")
    public void ShowProgressDialog(String title, String message, @Asset String icon, int minimum, int maximum, int maxProgess, int accentColor, @Options(AdvancedDialogMode.class) int theme, String negativeButtonText, boolean cancelable) {
        Drawable drawable = getDrawable(icon);
        progressSDialog.setIconDrawable(drawable);
        progressSDialog.setTitle(title);
        progressSDialog.setText(message);
        progressSDialog.setMin(minimum);
        progressSDialog.setMax(maximum);
        progressSDialog.setProgress(maxProgess);
        // Both progress callbacks become block events: onProgress passes the raw progress together
        // with the library's percent, and onFinish raises onProgressFinished.
        progressSDialog.setOnProgressCallBack(new OnProgressCallBack() {
            @Override
            public void onFinish() {
                onProgressFinished();
            }

            @Override
            public void onProgress(int progress, int percent) {
                onProgressed(progress, percent);
            }
        });
        progressSDialog.setNegativeButtonAction(negativeButtonText, new OnClickCallBack() {
            @Override
            public void onClick() {
                NegativeButtonClick();
            }
        });
        progressSDialog.setAccentColor(accentColor);
        progressSDialog.setTheme(theme);

        progressSDialog.setCancelable(cancelable);
        progressSDialog.setOnDismissCallBack(new OnDismissCallBack() {
            @Override
            public void onDismiss() {
                DialogDismissed();
            }
        });
        progressSDialog.show();
    }

    /**
     * Closes the dialog from ShowProgressDialog. If it runs before any show, it acts on the
     * unshown instance built in the constructor.
     */
    @SimpleFunction(description = "")
    public void dismissProgressDialog() {
        progressSDialog.dismiss();
    }

    /**
     * Adds to the held single-select list, which SingleSelectDialog later displays. Items persist
     * until removed.
     */
    @SimpleFunction
    public void AddItemSingleSelectDialog(int ID, String name) {
        singleSelectSDialog.addItem(ID, name);
    }

    /**
     * Removes by ID; the overload below removes by display text instead.
     */
    @SimpleFunction
    public void RemoveItemSingleSelectDialog(int ID) {
        singleSelectSDialog.removeItem(ID);
    }

    @SimpleFunction
    public void RemoveItemSingleSelectDialogByText(String name) {
        singleSelectSDialog.removeItem(name);
    }

    /**
     * Copies the library's item maps into a new list and wraps it with YailList.makeList for the
     * blocks. Only the list is new; the keys and values inside each map are whatever the library
     * stores.
     */
    @SimpleFunction(description = "")
    public YailList getSingleSelectDialogList() {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> map : singleSelectSDialog.getItemsList()) {
            items.add(map);
        }
        return YailList.makeList(items);
    }

    /**
     * Shows the items added earlier through AddItemSingleSelectDialog. checkedItemID preselects an
     * item by the same ID used when it was added. A selection reports both ID and text through
     * onSingleItemSelect.
     */
    @SimpleFunction(description = "")

    public void SingleSelectDialog(String title, @Asset String icon, int dialogHeight, int accentColor, @Options(AdvancedDialogMode.class) int theme, int checkedItemID, boolean cancelable) {
        Drawable drawable = getDrawable(icon);
        singleSelectSDialog.setIconDrawable(drawable);
        singleSelectSDialog.setTitle(title);
        singleSelectSDialog.setMaxHeight(dialogHeight);

        singleSelectSDialog.setAccentColor(accentColor);

        singleSelectSDialog.setTheme(theme);
        singleSelectSDialog.setCheckedItem(checkedItemID);
        singleSelectSDialog.setOnSingleSelectCallBack(new OnSingleSelectCallBack() {
            @Override
            public void onSelect(int itemID, String itemText) {
                onSingleItemSelect(itemID, itemText);
            }
        });


        singleSelectSDialog.setCancelable(cancelable);
        singleSelectSDialog.setOnDismissCallBack(new OnDismissCallBack() {
            @Override
            public void onDismiss() {
                DialogDismissed();
            }
        });
        singleSelectSDialog.show();
    }

    /**
     * isChecked sets the item's initial check state when MultipleSelectDialog shows it.
     */
    @SimpleFunction(description = "")
    public void AddItemMultipleSelectDialog(int ID, String name, boolean isChecked) {
        multiSelectSDialog.addItem(ID, name, isChecked);
    }

    @SimpleFunction(description = "")
    public void RemoveItemMultipleSelectDialog(int ID) {
        multiSelectSDialog.removeItem(ID);
    }

    @SimpleFunction
    public void RemoveItemMultipleSelectDialogByText(String name) {
        multiSelectSDialog.removeItem(name);
    }

    /**
     * Same map copy as getSingleSelectDialogList, applied to the multi-select items.
     */
    @SimpleFunction(description = "")
    public YailList getMultipleSelectDialogList() {
        List<Map<String, Object>> items = new ArrayList<>();

        for (Map<String, Object> map : multiSelectSDialog.getItemsList()) {
            items.add(map);
        }
        return YailList.makeList(items);

    }

    /**
     * Unlike single-select, results arrive only when the button is pressed. The callback hands
     * over a list of item maps, which is copied into a YailList for onMultiItemSelect.
     */
    @SimpleFunction(description = "")
    public void MultipleSelectDialog(String title, @Asset String icon, int dialogHeight, int accentColor, @Options(AdvancedDialogMode.class) int theme, String buttonText, boolean cancelable) {
        Drawable drawable = getDrawable(icon);
        multiSelectSDialog.setIconDrawable(drawable);
        multiSelectSDialog.setTitle(title);
        multiSelectSDialog.setMaxHeight(dialogHeight);
        multiSelectSDialog.setAccentColor(accentColor);
        multiSelectSDialog.setTheme(theme);
        multiSelectSDialog.setPositiveButton(buttonText, new OnMultiSelectCallBack() {
            @Override
            public void onMultiSelect(List<Map<String, Object>> itemsList) {
                List<Map<String, Object>> items = new ArrayList<>();

                for (Map<String, Object> map : itemsList) {
                    items.add(map);
                }
                onMultiItemSelect(YailList.makeList(items));
            }
        });
        multiSelectSDialog.setCancelable(cancelable);
        multiSelectSDialog.setOnDismissCallBack(new OnDismissCallBack() {
            @Override
            public void onDismiss() {
                DialogDismissed();
            }
        });
        multiSelectSDialog.show();
    }

    /**
     * Built per call. Unlike the other icon dialogs, the dialog object is constructed before the
     * icon is loaded. The range and step are ints while startValue and the reported value are
     * floats; for example, min 0, max 10, stepBy 2 and startValue 4 start the slider at 4.0.
     */
    @SimpleFunction(description = "")
    public void ShowSliderDialog(String title, String message, @Asset String icon, int accentColor, int minValue, int maxValue, float startValue, int stepBy, @Options(AdvancedDialogMode.class) int theme, String positiveButtonText, String negativeButtonText, boolean cancelable) {
        SliderSDialog sdialog = new SliderSDialog(context);
        Drawable drawable = getDrawable(icon);
        sdialog.setIconDrawable(drawable);
        sdialog.setTitle(title);
        sdialog.setText(message);
        sdialog.setAccentColor(accentColor);
        sdialog.setMin(minValue);
        sdialog.setMax(maxValue);
        sdialog.setValue(startValue);
        sdialog.setStepBy(stepBy);
        sdialog.setTheme(theme);
        sdialog.setPositiveButtonAction(positiveButtonText, new OnSlideCallBack() {
            @Override
            public void onValueSelected(float value) {
                onSliderValueSelected(value);
            }
        });
        // As in the input dialog, the negative button has no callback; only the positive button
        // reports a value.
        sdialog.setNegativeButtonText(negativeButtonText);
        sdialog.setCancelable(cancelable);
        sdialog.setOnDismissCallBack(new OnDismissCallBack() {
            @Override
            public void onDismiss() {
                DialogDismissed();
            }
        });
        sdialog.show();
    }

    /**
     * Built per call. The submit callback delivers a like flag and the typed text, and both are
     * forwarded to onFeedbackSubmited in that order.
     */
    @SimpleFunction(description = "")
    public void ShowFeedbackDialog(String title, String message, @Asset String icon, String inputHint, int accentColor, @Options(AdvancedDialogMode.class) int theme, String positiveButtonText, String negativeButtonText, boolean cancelable) {
        Drawable drawable = getDrawable(icon);
        FeedbackSDialog sdialog = new FeedbackSDialog(context);
        sdialog.setIconDrawable(drawable);
        sdialog.setTitle(title);
        sdialog.setText(message);
        sdialog.setInputFieldHint(inputHint);
        sdialog.setSubmitFeedBackButton(positiveButtonText, new OnFeedbackSubmitCallBack() {
            @Override
            public void onSubmit(Boolean isLiked, String text) {
                onFeedbackSubmited(isLiked, text);
            }

        });
        sdialog.setAccentColor(accentColor);
        sdialog.setTheme(theme);
        sdialog.setCancelable(cancelable);
        sdialog.setOnDismissCallBack(new OnDismissCallBack() {
            @Override
            public void onDismiss() {
                DialogDismissed();
            }
        });
        sdialog.show();
    }


    /**
     * The positive button raises the shared PositiveButtonClick, while authentication outcomes
     * arrive separately through the three biometric events. maxFailureCount, errorText and
     * successText are handed to the library, which decides when failures stop and which text is
     * shown.
     */
    @SimpleFunction(description = "")
    public void ShowBiometricDialog(String title, String message, @Asset String icon, String errorText, String successText, int maxFailureCount, int accentColor, @Options(AdvancedDialogMode.class) int theme, String positiveButtonText, String negativeButtonText, boolean cancelable) {
        Drawable drawable = getDrawable(icon);
        BiometricSDialog sdialog = new BiometricSDialog(context);
        sdialog.setIconDrawable(drawable);
        sdialog.setTitle(title);
        sdialog.setText(message);
        sdialog.setPositiveButton(positiveButtonText, new OnClickCallBack() {
            @Override
            public void onClick() {
                PositiveButtonClick();
            }
        });
        sdialog.setErrorText(errorText);
        sdialog.setSuccessText(successText);
        sdialog.setMaxFailureCount(maxFailureCount);
        sdialog.setNegativeButtonText(negativeButtonText);
        sdialog.setAccentColor(accentColor);
        sdialog.setTheme(theme);
        sdialog.setCancelable(cancelable);
        // Each authentication outcome maps to its own event method below, one callback per event.
        sdialog.setOnBiometricAuthCallBack(new OnBiometricAuthCallBack() {
            @Override
            public void onError() {
                onBiormetricAuthError();
            }

            @Override
            public void onFailure() {
                onBiormetricAuthFailure();
            }

            @Override
            public void onSuccess() {
                onBiormetricAuthSuccess();
            }
        });
        sdialog.setOnDismissCallBack(new OnDismissCallBack() {
            @Override
            public void onDismiss() {
                DialogDismissed();
            }
        });
        sdialog.show();
    }

    @SimpleEvent
    public void onBiormetricAuthError() {
        EventDispatcher.dispatchEvent(this, "onBiormetricAuthError");
    }

    @SimpleEvent
    public void onBiormetricAuthFailure() {
        EventDispatcher.dispatchEvent(this, "onBiormetricAuthFailure");
    }

    @SimpleEvent
    public void onBiormetricAuthSuccess() {
        EventDispatcher.dispatchEvent(this, "onBiormetricAuthSuccess");
    }

    /**
     * The arguments arrive in this order from the feedback dialog's submit callback.
     */
    @SimpleEvent
    public void onFeedbackSubmited(boolean isLiked, String feedbackText) {
        EventDispatcher.dispatchEvent(this, "onFeedbackSubmited", isLiked, feedbackText);
    }

    @SimpleEvent
    public void onSliderValueSelected(float value) {
        EventDispatcher.dispatchEvent(this, "onSliderValueSelected", value);
    }

    @SimpleEvent
    public void onMultiItemSelect(YailList list) {
        EventDispatcher.dispatchEvent(this, "onMultiItemSelect", list);
    }

    @SimpleEvent
    public void onSingleItemSelect(int itemID, String itemName) {
        EventDispatcher.dispatchEvent(this, "onSingleItemSelect", itemID, itemName);
    }

    @SimpleEvent
    public void onMenuItemClick(int index) {
        EventDispatcher.dispatchEvent(this, "onMenuItemClick", index);
    }

    /**
     * progress lies within the range set in ShowProgressDialog, while percent is the value the
     * library computes from it.
     */
    @SimpleEvent
    public void onProgressed(int progress, int percent) {
        EventDispatcher.dispatchEvent(this, "onProgressed", progress, percent);
    }

    @SimpleEvent
    public void onProgressFinished() {
        EventDispatcher.dispatchEvent(this, "onProgressFinished");
    }

    @SimpleEvent
    public void InputPositiveButtonClick(String inputText) {
        EventDispatcher.dispatchEvent(this, "InputPositiveButtonClick", inputText);
    }

    @SimpleEvent
    public void PositiveButtonClick() {
        EventDispatcher.dispatchEvent(this, "PositiveButtonClick");
    }

    @SimpleEvent
    public void NeutralButtonClick() {
        EventDispatcher.dispatchEvent(this, "NeutralButtonClick");
    }

    @SimpleEvent
    public void NegativeButtonClick() {
        EventDispatcher.dispatchEvent(this, "NegativeButtonClick");
    }

    /**
     * Raised when any dialog in this class is dismissed, whichever method showed it.
     */
    @SimpleEvent
    public void DialogDismissed() {
        EventDispatcher.dispatchEvent(this, "DialogDismissed");
    }


    /**
     * Resolves an asset path through MediaUtil against the form. The checked IOException is
     * rethrown as a RuntimeException, so a bad path stops the calling method before it shows
     * anything. In ShowSliderDialog the dialog object already exists at that point but is never
     * shown.
     */
    private Drawable getDrawable(String image) {
        try {
            return MediaUtil.getBitmapDrawable(form, image);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

}
