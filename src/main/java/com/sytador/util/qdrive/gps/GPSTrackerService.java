package com.sytador.util.qdrive.gps;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sytador.util.qdrive.util.SharedPreferencesHelper;

/**
 * The service that tracks the driver's position while a signing screen is open. GPSTrackerManager
 * starts it with the tracking interval (extra "interval", in ms) and stops it.
 */
public class GPSTrackerService extends Service {

    private LocationManagerListener listener;

    /**
     * Starts the tracking once: LocationManagerListener uploads each fix of the signed-in driver.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (listener == null) {
            listener = new LocationManagerListener(this, intent.getLongExtra("interval", 600000L), 0, "",
                    SharedPreferencesHelper.getSigninOpID(this), SharedPreferencesHelper.getSigninDeviceID(this));
            listener.getLocationManager();
            listener.isProviderEnabled();
            listener.getLastLocation();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (listener != null) {
            listener.getLocationManager().removeUpdates(listener);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
