/*
 * Gets a push registration id from Google Cloud Messaging and caches it in private
 * SharedPreferences together with the app's versionCode. registerIfNeeded first reads that cache:
 * a hit calls onSuccess at once on the calling thread with isNewRegistration false. A miss starts
 * a new thread that registers, stores the id with the current version, and posts onSuccess or
 * onFailure to the main looper. An id stored under a different versionCode counts as missing, so
 * each app update leads to a fresh registration.
 */
package com.dalsarix.garden.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.dalsarix.garden.cryp.Log;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Push registration. The registration id is kept per app version; a new one is asked for in the
 * background only when none is stored for this version. The handler is called on the main thread.
 */
public class GCMClientManager {
    public static final String TAG = "GCMClientManager";
    /**
     * Keys under which the id and the versionCode it belongs to are saved.
     */
    private static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private static final String SENDER_ID = "";

    private Activity activity;
    private String regid;

    /**
     * Callers subclass this; the default onFailure only logs the message, so overriding it is the
     * way to react to a failed registration.
     */
    public static abstract class RegistrationCompletedHandler {
        public abstract void onSuccess(String registrationId, boolean isNewRegistration);

        public void onFailure(String ex) {
            Log.d(TAG, "Registration failed: " + ex);
        }
    }

    public GCMClientManager(Activity activity) {
        this.activity = activity;
    }

    public void registerIfNeeded(final RegistrationCompletedHandler handler) {
        regid = getRegistrationId(activity);
        if (!regid.isEmpty()) {
            handler.onSuccess(regid, false);
            return;
        }
        final Context context = activity.getApplicationContext();
        // A Handler on the main looper lets the worker thread hand its result back to the UI
        // thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
                    // register blocks on the network and throws IOException on failure, which is
                    // why this runs off the main thread and why only IOException is posted to
                    // onFailure.
                    final String id = gcm.register(SENDER_ID);
                    storeRegistrationId(context, id);
                    regid = id;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onSuccess(id, true);
                        }
                    });
                } catch (final IOException ex) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onFailure(ex.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The stored registration id, or "" when there is none for this app version.
     */
    private String getRegistrationId(Context context) {
        SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            return "";
        }
        // Integer.MIN_VALUE as the default means an id saved without a version is treated as
        // absent.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        if (registeredVersion != getAppVersion(context)) {
            return "";
        }
        return registrationId;
    }

    private void storeRegistrationId(Context context, String regId) {
        getGCMPreferences(context).edit()
                .putString(PROPERTY_REG_ID, regId)
                .putInt(PROPERTY_APP_VERSION, getAppVersion(context))
                .apply();
    }

    private SharedPreferences getGCMPreferences(Context context) {
        return context.getSharedPreferences(GCMClientManager.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    private static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 when the package cannot be found, which then stands as the version stored and
            // compared.
            return 0;
        }
    }
}
