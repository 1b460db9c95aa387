/*
 * Stand-in for the one call of Google Cloud Messaging (play-services-gcm) that the app makes:
 * registration. GCM is a service of the device's Play services and is not served here, and no
 * push service can be had, so registering fails the way the real client does when the service is
 * unavailable: IOException("SERVICE_NOT_AVAILABLE"). The real library is not on the class path.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {
    public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    private GoogleCloudMessaging() {
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    /** Blocking; never succeeds here. */
    public String register(String... senderIds) throws IOException {
        throw new IOException(ERROR_SERVICE_NOT_AVAILABLE);
    }
}
