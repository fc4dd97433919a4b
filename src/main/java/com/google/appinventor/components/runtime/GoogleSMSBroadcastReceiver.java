/*
 * Turns the SMS Retriever broadcast into a call on the GoogleSmsRetriever component: the message
 * text on success, an error text on time-out. Broadcasts that arrive with no component, no extras
 * or another action are dropped, as are those without a status.
 */
package com.google.appinventor.components.runtime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * The receiver that GoogleSmsRetriever declares in the manifest: hands a retrieved SMS, or the
 * time-out, to the GoogleSmsRetriever component created last.
 */
public class GoogleSMSBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GoogleSmsRetriever retriever = GoogleSmsRetriever.getInstance();
        Bundle extras = intent.getExtras();
        if (retriever == null || extras == null
                || !SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null) {
            return;
        }
        // Status codes other than success and time-out match no case, so the component hears
        // nothing for them.
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                retriever.retrived(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE));
                break;
            case CommonStatusCodes.TIMEOUT:
                retriever.error("Timed out waiting for the SMS");
                break;
        }
    }
}
