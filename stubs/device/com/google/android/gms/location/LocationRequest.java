/*
 * Stand-in for a class of Google Play services (com.google.android.gms). Play services are part of
 * the device, and Robolectric has no such device app (the real client libraries answer
 * SERVICE_INVALID there), so the app gets this plain version instead: only the members the app
 * calls, reporting the service available and connecting at once. Location requests are handed on
 * to the platform LocationManager. The real play-services AARs are not on the class path.
 */
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval = 3600000L;
    private long fastestInterval = 600000L;
    private int priority = PRIORITY_HIGH_ACCURACY;
    private float smallestDisplacement;

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        this.smallestDisplacement = meters;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public float getSmallestDisplacement() {
        return smallestDisplacement;
    }
}
