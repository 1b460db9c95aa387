/*
 * Stand-in for a class of Google Play services (com.google.android.gms). Play services are part of
 * the device, and Robolectric has no such device app (the real client libraries answer
 * SERVICE_INVALID there), so the app gets this plain version instead: only the members the app
 * calls, reporting the service available and connecting at once. Location requests are handed on
 * to the platform LocationManager. The real play-services AARs are not on the class path.
 */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class LocationServices {
    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }

    /** The fused provider, handed on to the platform's GPS and network providers. */
    public static final class FusedLocationProviderApi {
        private final Map<LocationListener, android.location.LocationListener> listeners =
                new HashMap<LocationListener, android.location.LocationListener>();

        private FusedLocationProviderApi() {
        }

        private static LocationManager manager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }

        /** The newest last-known fix of the platform providers, or null (also without permission). */
        @SuppressLint("MissingPermission")
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager lm = manager(client);
            Location best = null;
            if (lm == null) {
                return null;
            }
            for (String provider : lm.getProviders(true)) {
                try {
                    Location location = lm.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                } catch (SecurityException e) {
                    // no location permission: nothing known
                }
            }
            return best;
        }

        @SuppressLint("MissingPermission")
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            LocationManager lm = manager(client);
            if (lm == null) {
                return;
            }
            removeLocationUpdates(client, listener);
            android.location.LocationListener platformListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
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
            };
            for (String provider : lm.getProviders(true)) {
                if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    continue;
                }
                try {
                    lm.requestLocationUpdates(provider, request.getInterval(), request.getSmallestDisplacement(),
                            platformListener, Looper.getMainLooper());
                } catch (SecurityException e) {
                    // no location permission: no updates
                }
            }
            listeners.put(listener, platformListener);
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener platformListener = listeners.remove(listener);
            LocationManager lm = manager(client);
            if (platformListener != null && lm != null) {
                lm.removeUpdates(platformListener);
            }
        }
    }
}
