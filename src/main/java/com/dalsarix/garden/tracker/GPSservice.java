/*
 * Keeps a fused-location feed running and holds its newest fix in mLastLocation. onCreate passes
 * the service to GPSForeground.start, builds the update request and starts connecting a
 * GoogleApiClient. Once connected, onConnected seeds the fix from the last known location and
 * registers this service for updates, which onLocationChanged keeps overwriting. A suspended
 * connection is reconnected, a failed one stops the service, and onDestroy unregisters and
 * disconnects.
 */
package com.dalsarix.garden.tracker;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Keeps location updates running through the fused location API while the app is used (started
 * by LoginActivity when Play services are available). Goes foreground at once.
 */
public class GPSservice extends Service implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Requested update period in milliseconds, about one fix every 10 s; FATEST_INTERVAL lets
     * fixes through as often as every 5 s when they become available sooner.
     */
    private static final int UPDATE_INTERVAL = 10000;
    private static final int FATEST_INTERVAL = 5000;
    /**
     * Smallest movement in metres before an update is delivered, so a phone standing still gets no
     * new fixes.
     */
    private static final int DISPLACEMENT = 1;

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private Location mLastLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        GPSForeground.start(this);
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FATEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(DISPLACEMENT);
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        mGoogleApiClient.connect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky: if the system kills the process, it recreates the service and calls this again,
        // possibly with a null intent, which is never read here.
        return START_STICKY;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // May be null when the provider has no fix yet; the field then stays null until
        // onLocationChanged runs.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // stopSelf leads to onDestroy, whose connected check then skips the unregistering.
        stopSelf();
    }

    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
    }

    @Override
    public void onDestroy() {
        // onDestroy can follow a failed or still pending connection, when no updates were
        // registered, so both steps run only while connected.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported.
        return null;
    }
}
