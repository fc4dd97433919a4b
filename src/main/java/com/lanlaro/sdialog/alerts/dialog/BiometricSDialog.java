/*
 * Adds a fingerprint image and a status line to the SDialog base and, on each show, starts a
 * FingerprintManager authentication tied to a new CancellationSignal. Every sensor result first
 * checks heard, so once the signal is cancelled, by success, the failure limit, an error, either
 * button or cancelling the dialog, later results change nothing. update retints the image and the
 * status text with the base's accent and text colours.
 */
package com.lanlaro.sdialog.alerts.dialog;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlaro.sdialog.R;
import com.lanlaro.sdialog.alerts.dialog.callbacks.OnBiometricAuthCallBack;
import com.lanlaro.sdialog.alerts.dialog.callbacks.OnClickCallBack;

import java.io.IOException;
import java.io.InputStream;

/**
 * Listens to the fingerprint sensor while shown: a recognised finger shows the success text and
 * calls onSuccess; an unrecognised one shows the error text and calls onFailure, and once the
 * failures reach the maximum count, onError, and the sensor is no longer heard.
 */
@SuppressWarnings("deprecation")
public class BiometricSDialog extends SDialog {
    private final ImageView fingerprint;
    private final TextView status;
    private String errorText = "";
    private String successText = "";
    /**
     * Failures allowed per showing: with 3, the third unrecognised finger calls onFailure and then
     * onError.
     */
    private int maxFailureCount = 3;
    private int failures;
    /**
     * Null until first shown; replaced on each show.
     */
    private CancellationSignal listening;
    private OnBiometricAuthCallBack onBiometricAuthCallBack;

    public BiometricSDialog(Context context) {
        this.context = context;
        init();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        fingerprint = new ImageView(context);
        fingerprint.setId(R.id.sdialog_fingerprint);
        fingerprint.setImageDrawable(picture("sdialog_img_fingerprint"));
        column.addView(fingerprint, new LinearLayout.LayoutParams(dp(64), dp(64)));
        status = new TextView(context);
        status.setId(R.id.sdialog_fingerprint_text);
        column.addView(status);
        holder.addView(column, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Cancelling the dialog stops listening, so results that arrive after it are ignored.
        dialog.setOnCancelListener(d -> stopListening());
    }

    /** One of the library's pictures (R.drawable names them), kept beside its classes. */
    private Drawable picture(String name) {
        // Any IOException, from reading or from closing the stream, leaves the image without a
        // picture.
        try (InputStream in = SDialog.class.getResourceAsStream("/com/lanlaro/sdialog/" + name + ".png")) {
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            return null;
        }
    }

    public void setPositiveButton(String text, OnClickCallBack callBack) {
        // Stops listening before running the callback.
        setButton(R.id.sdialog_positive, text, () -> {
            stopListening();
            callBack.onClick();
        });
    }

    public void setNegativeButtonText(String text) {
        // The negative button does nothing but stop listening.
        setButton(R.id.sdialog_negative, text, this::stopListening);
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public void setSuccessText(String successText) {
        this.successText = successText;
    }

    public void setMaxFailureCount(int maxFailureCount) {
        this.maxFailureCount = maxFailureCount;
    }

    public void setOnBiometricAuthCallBack(OnBiometricAuthCallBack callBack) {
        onBiometricAuthCallBack = callBack;
    }

    @Override
    protected void update() {
        super.update();
        // Tints the fingerprint with the accent; a success swaps in the ok picture untinted.
        fingerprint.setImageTintList(accent());
        status.setTextColor(textColor());
    }

    @Override
    public void show() {
        super.show();
        // Counted anew for each showing, so earlier misses don't bring the limit closer.
        failures = 0;
        listening = new CancellationSignal();
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        // No crypto object is passed, so success only means a recognised finger.
        manager.authenticate(null, listening, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                if (heard()) {
                    // The tint is cleared so the ok picture keeps its own colours.
                    fingerprint.setImageDrawable(picture("sdialog_img_ok"));
                    fingerprint.setImageTintList(null);
                    status.setText(successText);
                    // Listening stops before onSuccess, so any result arriving meanwhile is
                    // ignored.
                    stopListening();
                    onBiometricAuthCallBack.onSuccess();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                if (heard()) {
                    status.setText(errorText);
                    // onFailure comes for every miss, including the one that reaches the limit.
                    onBiometricAuthCallBack.onFailure();
                    if (++failures >= maxFailureCount) {
                        stopListening();
                        onBiometricAuthCallBack.onError();
                    }
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence message) {
                // An error from the sensor shows its own message rather than errorText.
                if (heard()) {
                    status.setText(message);
                    stopListening();
                    onBiometricAuthCallBack.onError();
                }
            }
        }, null);
    }

    private boolean heard() {
        // Results count only while this showing's signal is live and a callback is set; with no
        // callback, misses aren't even counted.
        return listening != null && !listening.isCanceled() && onBiometricAuthCallBack != null;
    }

    /**
     * Does nothing before the first show, when no signal exists yet.
     */
    private void stopListening() {
        if (listening != null) {
            listening.cancel();
        }
    }
}
