package com.sytador.util.qdrive.util;

import android.content.Context;

import com.sytador.util.qdrive.gps.LocationManagerOnceListener;

/**
 * One location fix for an upload, through LocationManagerOnceListener, which stops listening after
 * the first fix.
 */
public class LocationHelper {

    private final LocationManagerOnceListener listener;

    public LocationHelper(Context context) {
        listener = new LocationManagerOnceListener(context, 0, 0, "", SharedPreferencesHelper.getSigninOpID(context), "", "");
        listener.getLocationManager();
    }

    /**
     * Asks the enabled providers for a fix.
     */
    public void run() {
        listener.isProviderEnabled();
        listener.getLastLocation();
    }

    public double getLat() {
        return listener.getLatitude();
    }

    public double getLng() {
        return listener.getLongitude();
    }
}
