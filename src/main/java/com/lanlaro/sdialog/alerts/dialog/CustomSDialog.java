package com.lanlaro.sdialog.alerts.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lanlaro.sdialog.alerts.dialog.callbacks.OnBindCustomViewCallBack;

/**
 * This is a custom dialog so you can have your custom view handled inside the create method
 * The alert view will contain any view you pass and bind it to the alert
 */
public class CustomSDialog extends SDialog {

    /**
     * The same instance as dialogView. It is final, so every bind callback sees the view this
     * dialog shows.
     */
    private final View view;

    /**
     * Inflate the view and handle
     *
     * @param context of the caller
     * @param layout  of the view
     */
    public CustomSDialog(Context context, int layout) {
        this.context = context;
        // context must be an Activity or the cast throws ClassCastException. The view is inflated
        // with no parent.
        this.view = ((Activity) context).getLayoutInflater().inflate(layout, null);
        // Set before init() so that init() works on this view.
        dialogView = this.view;
        init();
    }

    /**
     * See if you have a custom view created thus no need to inflate
     *
     * @param context of the caller
     * @param view    the view that you've created
     */
    public CustomSDialog(Context context, View view) {
        this.context = context;
        this.view = view;
        dialogView = view;
        init();
    }

    /**
     * Used to bind the view with any data needs to binding
     *
     * @param onBindViewCallBack callBack to get access to view elements
     */
    public void setOnBindViewCallBack(OnBindCustomViewCallBack onBindViewCallBack) {
        // Runs the callback at once on the current view. A null callback throws
        // NullPointerException.
        onBindViewCallBack.onBindCustomView(view);
    }

    /**
     * This method is not supported for CustomSDialog
     *
     * @param theme color
     */
    @Override
    @Deprecated
    public void setTheme(int theme) {

    }

    /**
     * This method is not supported for CustomSDialog
     *
     * @param color as string
     */
    @Override
    @Deprecated
    public void setAccentColor(String color) {

    }

    /**
     * This method is not supported for CustomSDialog
     *
     * @param color as int
     */
    @Override
    @Deprecated
    public void setAccentColor(int color) {

    }
}
