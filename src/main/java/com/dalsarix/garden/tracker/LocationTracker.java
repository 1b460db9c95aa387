/*
 * Reads the device position once, at construction, and keeps it as two coordinates.
 * getLastLocation asks each enabled platform provider for its last known fix and keeps the newest
 * by timestamp. When no provider answers, the fields keep their 0.0 defaults.
 */
package com.dalsarix.garden.tracker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The last known position from the platform's LocationManager (the newest fix of its enabled
 * providers); 0.0, 0.0 when there is none or location is not permitted.
 */
public class LocationTracker {
    private double latitude = 0.0;
    private double longitude = 0.0;

    public LocationTracker(Context context, Activity activity) {
        Location location = getLastLocation(context);
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    /**
     * Permission is not checked beforehand; a provider that refuses is caught one by one in the
     * loop below.
     */
    @SuppressLint("MissingPermission")
    private static Location getLastLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location best = null;
        // getProviders(true) lists only enabled providers; with none, the loop is skipped and null
        // is returned.
        for (String provider : locationManager.getProviders(true)) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                // Newest wins: a gps fix at time 1000 and a network fix at 2000 give the network
                // one; on equal times the first one seen is kept.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                // location not permitted
            }
        }
        return best;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
