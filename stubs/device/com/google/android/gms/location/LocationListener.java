/*
 * Stand-in for a class of Google Play services (com.google.android.gms). Play services are part of
 * the device, and Robolectric has no such device app (the real client libraries answer
 * SERVICE_INVALID there), so the app gets this plain version instead: only the members the app
 * calls, reporting the service available and connecting at once. Location requests are handed on
 * to the platform LocationManager. The real play-services AARs are not on the class path.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
