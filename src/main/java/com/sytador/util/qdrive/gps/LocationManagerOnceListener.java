/*
 * Gets a one-shot device position: it registers with the network and GPS providers, seeds latitude
 * and longitude from the GPS provider's cached fix, and unregisters after the first live fix. Call
 * getLocationManager first and isProviderEnabled before the getters, because getLatitude and
 * getLongitude each run getLastLocation, which reads the enable flags. The cached lookup and
 * onLocationChanged both write the coordinate fields, so a getter returns whichever wrote last.
 */
package com.sytador.util.qdrive.gps;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

public class LocationManagerOnceListener implements LocationListener {

    Context mContext;
    GPSTrackerService gpsTrackerService;
    LocationManager locationManager;
    boolean networkEnable = false;
    boolean gpsEnable = false;
    boolean passiveEnable = false;
    long minTime;
    float minDistance;

    String reference = "";
    String provider = "";
    String opID = "";
    String deviceID = "";
    /**
     * These stay at 0.0 until a cached or live fix arrives, so a getter result of 0.0 can mean
     * there is no position yet.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    double accuracy = 0.0;

    String op_id = "";
    String pickupNo_list = "";
    String action = "";


    public LocationManagerOnceListener() {    }

    public LocationManagerOnceListener(Context workingContext, long minimumTime, float minimumDistance, String quick_info_seq, String op_id, String pickupNo_list, String action) {
        mContext = workingContext;
        minTime = minimumTime;
        minDistance = minimumDistance;
        reference = quick_info_seq;
        this.op_id = op_id;
        this.pickupNo_list = pickupNo_list;
        this.action = action;
    }

    /**
     * This is the only place that assigns locationManager, so it must come before every other
     * method.
     */
    public LocationManager getLocationManager() {
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        return locationManager;
    }

    /**
     * Returns the best enabled provider for criteria with no accuracy, power or altitude demands
     * and no paid providers, or null when none fits.
     */
    @SuppressWarnings("static-access")
    public String getBestProviderName() {
        //전체 provider리스트 가져옴.
        List<String> providers = locationManager.getProviders(false);

        for (int i = 0; i < providers.size(); i++) {
            Log.i("GPSOnceListener", "Provicer " + i + " : " + providers.get(i));
        }

        //Criteria를 정의
        Criteria criteria = new Criteria();

        //정밀도 요구 없음.
        criteria.setAccuracy(criteria.NO_REQUIREMENT);

        //전원 요구 없음.
        criteria.setPowerRequirement(criteria.NO_REQUIREMENT);

        //고도유무. Provider가 고도 제공여부를 나타냄.
        criteria.setAltitudeRequired(false);

        //요금발생유무
        criteria.setCostAllowed(false);

        //정의된 Criteria와 가장 유사한 Provider를 가져옴.
        String bestProvider = locationManager.getBestProvider(criteria, true);

        return bestProvider;
    }

    /**
     * Sets the flags that getLastLocation uses to decide which providers to register.
     */
    public void isProviderEnabled() {

        networkEnable = this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        gpsEnable = this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        passiveEnable = this.locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);

        Log.i("GPSOnceListener", "two networkEnable : " + Boolean.toString(networkEnable));
        Log.i("GPSOnceListener", "two gpsEnable : " + Boolean.toString(gpsEnable));
        Log.i("GPSOnceListener", "two passiveEnable : " + Boolean.toString(passiveEnable));
    }


    /**
     * Each call registers this listener again, even after onLocationChanged removed it, so every
     * getter call turns live updates back on until the next fix.
     */
    public void getLastLocation() {
        if (locationManager != null) {
            try {
                if (networkEnable) {
                    provider = "NETWORK_PROVIDER";
                    Log.i("GPSOnceListener", "two networkEnable hello: " + Boolean.toString(networkEnable));
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, this);
                }

                if (gpsEnable) {
                    provider = "GPS_PROVIDER";
                    Log.i("GPSOnceListener", "two gpsEnable hello: " + Boolean.toString(gpsEnable));
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                            minTime,
                            minDistance,
                            this);

                }
            } catch (SecurityException ex) {
                // The cached-fix lookup below is still attempted after this.
                Log.i("GPSOnceListener", "fail to request location update, ignore", ex);

            } catch (IllegalArgumentException ex) {
                Log.d("GPSOnceListener", "provider does not exist " + ex.getMessage());
            }
        }

        try {
            Location location = this.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            // A null result leaves the coordinates at their previous values, which are 0.0 on the
            // first call.
            if (location != null) {
                Log.i("GPSOnceListener", "three");

                latitude = location.getLatitude();
                longitude = location.getLongitude();
            } else {
                Log.i("GPSOnceListener", "four");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Location Value Save
     */
    @Override
    public void onLocationChanged(Location location) {
        // The fix is stored before unregistering, but the next getter's getLastLocation call
        // replaces it with the cached GPS fix if there is one.
        latitude = location.getLatitude();
        longitude = location.getLongitude();

        String msg = "Latitude : " + latitude + "\nLongitude:" + longitude;
        Log.i("GPSOnceListener", msg);

        // 한 번 수신하면 위치 업데이트 해제
        if (location != null) {
            Log.v("Location Changed", location.getLatitude() + " and " + location.getLongitude());
            // The same object was registered with both providers, so this ends updates from both.
            locationManager.removeUpdates(this);
        }
    }



    /**
     * For example, if the cached GPS fix has latitude 37.5, this returns 37.5 even when a newer
     * network fix was stored, because getLastLocation runs first.
     */
    public double getLatitude() {
        getLastLocation();

        Log.e("GPSOnceListener", "\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605getLatitude LocationMNG :: " + latitude);
        return latitude;
    }


    /**
     * Calling getLatitude and then getLongitude reads twice, so the two values may come from
     * different fixes.
     */
    public double getLongitude() {
        getLastLocation();
        Log.e("GPSOnceListener", "\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605getLongitude LocationMNG :: " + longitude);
        return longitude;
    }


    /**
     * Returns the stored accuracy, which starts at 0.0, without refreshing it.
     */
    public double getAccuracy() {
        return accuracy;

    }


    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }


    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
