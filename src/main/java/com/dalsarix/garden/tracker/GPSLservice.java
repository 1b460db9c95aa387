/*
 * Requests location updates from every enabled provider except the passive one as soon as it is
 * created, after first going foreground, and keeps only the most recent fix in memory. The
 * platform calls onLocationChanged on each new fix, and onDestroy stops all updates registered by
 * this instance. START_STICKY asks the system to recreate it after it is killed.
 */
package com.dalsarix.garden.tracker;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Keeps location updates running through the platform's LocationManager while the app is used
 * (started by LoginActivity when Play services are missing). Goes foreground at once.
 */
public class GPSLservice extends Service implements LocationListener {
    /**
     * Minimum time between updates in milliseconds, passed as minTime; 10000 ms is 10 seconds.
     */
    private static final long UPDATE_INTERVAL = 10000;
    /**
     * Minimum movement in meters before another update, passed as minDistance.
     */
    private static final float DISPLACEMENT = 1;

    private LocationManager locationManager;
    private Location mLastLocation;

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate() {
        super.onCreate();
        // Called first so the service is foreground even when the location service is unavailable
        // and onCreate returns early.
        GPSForeground.start(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        // Only providers enabled at this moment are requested; one turned on later gets no request
        // until the service is created again.
        for (String provider : locationManager.getProviders(true)) {
            // The passive provider only relays fixes that others requested, so it is left out.
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            try {
                // Each provider gets its own request with this service as the listener, so the
                // single removeUpdates call in onDestroy clears them all.
                locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL, DISPLACEMENT, this);
            } catch (SecurityException e) {
                // location not permitted: no updates
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system restarts the service after killing it, and onCreate then registers the
        // updates again.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Overwritten on every fix from any provider, so it holds whichever arrived last, not the
        // most accurate one.
        mLastLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }
}
