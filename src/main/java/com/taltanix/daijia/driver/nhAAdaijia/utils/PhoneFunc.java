/*
 * Static checks of the device's location and Wi-Fi state, each looking up a system service from
 * the given context.
 */
package com.taltanix.daijia.driver.nhAAdaijia.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

public class PhoneFunc {

    private static LocationManager locationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Reports whether a GPS provider exists on the device at all, even if the user has switched it
     * off; isGPSEnable answers the separate question of whether it is on.
     */
    public static boolean hasGps(Context context) {
        return locationManager(context).getAllProviders().contains(LocationManager.GPS_PROVIDER);
    }

    public static boolean checkWifi(Context context) {
        // The Wi-Fi manager is taken from the application context, so an Activity passed in is not
        // the context the service is bound to.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    public static boolean isGPSEnable(Context context) {
        return locationManager(context).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
