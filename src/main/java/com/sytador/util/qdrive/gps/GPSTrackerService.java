package com.sytador.util.qdrive.gps;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service that tracks the driver's position while a signing screen is open. GPSTrackerManager
 * starts it with the tracking interval (extra "interval", in ms) and stops it.
 */
public class GPSTrackerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
