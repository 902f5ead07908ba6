package com.sytador.util.qdrive.gps;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.sytador.util.qdrive.util.SharedPreferencesHelper;

/**
 * Location for the signing screens: runs GPSTrackerService while the screen is open and reads the
 * position through a LocationManagerOnceListener.
 */
public class GPSTrackerManager {

    /** The tracking interval when none is given, in ms: the one the screens give. */
    private static final long DEFAULT_INTERVAL = 600000L;

    private final Context context;
    private final long interval;
    private final LocationManagerOnceListener listener;

    public GPSTrackerManager(Context context) {
        this(context, DEFAULT_INTERVAL);
    }

    public GPSTrackerManager(Context context, long interval) {
        this.context = context;
        this.interval = interval;
        listener = new LocationManagerOnceListener(context, 0, 0, "", SharedPreferencesHelper.getSigninOpID(context), "", "");
        listener.getLocationManager();
    }

    /**
     * Whether Location is switched on: the GPS or the network provider is enabled.
     */
    public boolean enableGPSSetting() {
        LocationManager locationManager = listener.getLocationManager();
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void GPSTrackerStart() {
        context.startService(new Intent(context, GPSTrackerService.class).putExtra("interval", interval));
        setGPS();
    }

    /**
     * Asks the enabled providers for a new fix.
     */
    public void setGPS() {
        listener.isProviderEnabled();
        listener.getLastLocation();
    }

    /**
     * The latest latitude, 0 before the first fix.
     */
    public double getLatitude() {
        return listener.getLatitude();
    }

    public double getLongitude() {
        return listener.getLongitude();
    }

    public void stopFusedProviderService() {
        listener.getLocationManager().removeUpdates(listener);
        context.stopService(new Intent(context, GPSTrackerService.class));
    }
}
