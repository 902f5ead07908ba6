/*
 * Registers this object for network and GPS location updates and passes every fix it receives to
 * FusedProviderListenerUploadHelper, along with the identifiers given to the constructor. Calls
 * must come in this order: getLocationManager fills locationManager, isProviderEnabled sets the
 * enable flags from it, and getLastLocation registers for updates according to those flags. The
 * provider field is shared state that both registration and each fix overwrite, and its value at
 * upload time is the label sent with that fix.
 */
package com.sytador.util.qdrive.gps;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerListener implements LocationListener {
	Context                 mContext;
	GPSTrackerService       gpsTrackerService;
    LocationManager         locationManager;
    boolean                 networkEnable = false;
    boolean                 gpsEnable = false;
    boolean                 passiveEnable = false;
    /**
     * Passed unchanged to requestLocationUpdates as the minimum time in milliseconds and the
     * minimum distance in metres between updates.
     */
    long                    minTime;
    float                   minDistance;


    /**
     * Set by the constructor and sent unchanged with every upload; the no-argument constructor
     * leaves these empty and mContext null.
     */
    String                  reference = "";
    String          		provider = "";
    String          		opID = "";
    String          		deviceID = "";

	public LocationManagerListener(){}

    public LocationManagerListener(Context workingContext, long minimumTime, float minimumDistance, String quick_info_seq, String op_id, String deviceid){
        mContext = workingContext;
        minTime	 = minimumTime;
        minDistance= minimumDistance;
        reference = quick_info_seq;
        opID = op_id;
        deviceID = deviceid;
    }

    /**
     * This is the only place that assigns locationManager, so it must run before every other
     * method; each call fetches the system service again.
     */
    public LocationManager getLocationManager() {
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        return locationManager;
    }

    /**
     * Logs every provider, enabled or not, then asks for the best enabled one under criteria with
     * no accuracy, power or altitude demands and no paid providers; the result may be null when
     * none fits.
     */
    @SuppressWarnings("static-access")
    public String getBestProviderName (){
        //전체 provider리스트 가져옴.
        List<String> providers = locationManager.getProviders(false);

        for (int i=0; i<providers.size(); i++) {
            Log.i("GPSListener", "Provicer " + i + " : " + providers.get(i));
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
     * Takes a snapshot of the provider states into the flags that getLastLocation checks; a
     * provider switched on or off later is not seen until this runs again.
     */
    public void isProviderEnabled(){

        networkEnable	= this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        gpsEnable		= this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        passiveEnable	= this.locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);

        Log.i("GPSListener", "two networkEnable : " + Boolean.toString(networkEnable));
        Log.i("GPSListener", "two gpsEnable : " + Boolean.toString(gpsEnable));
        Log.i("GPSListener", "two passiveEnable : " + Boolean.toString(passiveEnable));
    }



	public void getLastLocation(){		

        if (locationManager != null) {
            try{
                // The GPS branch runs after this one, so with both providers enabled the label
                // ends as "GPS_PROVIDER" until the first fix relabels it.
                if(networkEnable){
                    provider = "NETWORK_PROVIDER";
                    Log.i("GPSListener", "two networkEnable hello: "+ Boolean.toString(networkEnable));
                    locationManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER,
                            minTime,
                            minDistance,
                            this );
                }

                if (gpsEnable) {
                    // When both providers are enabled, both are registered; each fix's upload is
                    // labelled with the provider that sent it (onLocationChanged).
                    provider = "GPS_PROVIDER";
                    Log.i("GPSListener", "two gpsEnable hello: "+Boolean.toString(gpsEnable));
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                            minTime,
                            minDistance,
                            this);

                }
            } catch (SecurityException ex) {
                // A missing location permission lands here; any registration already made stays in
                // place.
                Log.i("GPSListener", "fail to request location update, ignore", ex);

            } catch (IllegalArgumentException ex) {
                Log.d("GPSListener", "provider does not exist " + ex.getMessage());
            }
        }

        // Only the GPS provider's cached fix is read, and it may be null if GPS has never produced
        // one; a null locationManager surfaces as an exception that the catch below prints.
        try {
        	Location location = this.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        	if(location!=null){
        		Log.i("GPSListener", "three");

                Double latitude = Double.valueOf(location.getLatitude());
                Double longitude = Double.valueOf(location.getLongitude());
        	}else{
        		Log.i("GPSListener", "four");
        	}

        } catch (Exception ex){
        	ex.printStackTrace();
        }
	}


	/**
	 * Location Value Save
	 */
	@Override
	public void onLocationChanged(Location location) {
        Double latitude = location.getLatitude();
        Double longitude = location.getLongitude();
        // For example, a fix whose getProvider() is "network" is labelled "NETWORK_PROVIDER", and
        // one from "gps" is labelled "GPS_PROVIDER".
        provider = LocationManager.NETWORK_PROVIDER.equals(location.getProvider()) ? "NETWORK_PROVIDER" : "GPS_PROVIDER";

        String msg = "Latitude : " + latitude + "\nLongitude:" + longitude;                	
        Log.i("GPSListener", msg);
        
        // Accuracy is passed as 0, not the value the fix carries.
        int result = uploadGPSData(latitude, longitude, 0);
	}


	/**
	 * Builds the helper from the context, the identifiers, this fix and the current label, then
	 * starts it with excute; both callbacks are empty and the method returns 0 whatever the
	 * outcome.
	 */
	public int uploadGPSData(double latitude, double longitude, double accuracy){             

        new FusedProviderListenerUploadHelper.Builder(
                mContext,
                opID,
                                    deviceID,
                                    latitude,
                                    longitude,
                                    accuracy,
                                    reference,
                                    provider)
                .setOnFusedProviderListenerUploadEventListener(new OnFusedProviderListenerUploadEventListener() {
                    @Override
                    public void onPostResult(ArrayList<Integer> result) {

                    }

                    @Override
                    public void onPostFailList(ArrayList<Integer> errorCode) {

                    }
                })
                .build()
                .excute();


        return 0;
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
