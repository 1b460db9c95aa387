/*
 * Lazily created singleton whose two IMEI fields are re-read on every getInstance call, so the
 * getters return the values from the latest call. getImei chooses the call by SDK level:
 * getImei(slot) from API 26, getDeviceId(slot) on API 23 to 25, and below 23 only slot 0 through
 * getDeviceId(). A null result, a null TelephonyManager and any exception all become "".
 */
package com.dalsarix.garden;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device identity read from the platform. Where the platform refuses (no permission, no
 * telephony, API 29+ for ordinary apps) the IMEI is "".
 */
public class TelephonyInfo {
    private static TelephonyInfo telephonyInfo;
    private String imeiSIM1;
    private String imeiSIM2;

    private TelephonyInfo() {
    }

    public static TelephonyInfo getInstance(Context context) {
        if (telephonyInfo == null) {
            telephonyInfo = new TelephonyInfo();
        }
        // May be null on devices without telephony; getImei checks for that.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyInfo.imeiSIM1 = getImei(telephonyManager, 0);
        telephonyInfo.imeiSIM2 = getImei(telephonyManager, 1);
        return telephonyInfo;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getImei(TelephonyManager telephonyManager, int slot) {
        String imei = null;
        try {
            if (telephonyManager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = telephonyManager.getImei(slot);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    imei = telephonyManager.getDeviceId(slot);
                } else if (slot == 0) {
                    imei = telephonyManager.getDeviceId();
                }
            }
        } catch (Exception e) {
            imei = null;
        }
        return imei == null ? "" : imei;
    }

    public String getImeiSIM1() {
        return imeiSIM1;
    }

    public String getImeiSIM2() {
        return imeiSIM2;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }
}
