package com.dalsarix.garden.cryp;

/**
 * Hands debug messages on to android.util.Log.
 */
public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
