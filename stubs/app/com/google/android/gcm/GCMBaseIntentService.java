package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's GCMBaseIntentService (the push service cannot be had here). An
 * IntentService that hands each intent GCMBroadcastReceiver starts it with to the app's callbacks, on its
 * worker thread: a received message to onMessage, a registration to onRegistered, an unregistration to
 * onUnregistered and a registration error to onError.
 */
public abstract class GCMBaseIntentService extends IntentService {

    protected GCMBaseIntentService() {
        super("GCMIntentService");
    }

    /**
     * The sender ids to register with again when the push service was not available.
     */
    protected String[] getSenderIds(Context context) {
        throw new IllegalStateException("sender id(s) not set");
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    @Override
    protected final void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        if (GCMBroadcastReceiver.REGISTRATION.equals(intent.getAction())) {
            String error = intent.getStringExtra("error");
            if (intent.getStringExtra("registration_id") != null) {
                onRegistered(context, intent.getStringExtra("registration_id"));
            } else if (intent.getStringExtra("unregistered") != null) {
                onUnregistered(context, intent.getStringExtra("unregistered"));
            } else if ("SERVICE_NOT_AVAILABLE".equals(error)) {
                GCMRegistrar.register(context, getSenderIds(context));
            } else {
                onError(context, error);
            }
        } else if (GCMBroadcastReceiver.RECEIVE.equals(intent.getAction())) {
            onMessage(context, intent);
        }
    }
}
