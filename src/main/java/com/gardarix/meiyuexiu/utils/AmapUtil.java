package com.gardarix.meiyuexiu.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.orhanobut.hawk.Hawk;

/**
 * Keeps the device's position in Hawk ("LATITUDE", "LONGITUDE", as Double) for the map and shop
 * screens: start() stores the newest last known fix and asks for one fresh update. Needs the
 * location permission; without it nothing is stored.
 */
public class AmapUtil {
    private static LocationManager locationManager;

    private static final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            save(location);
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

    public static void init(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public static void start() {
        if (locationManager == null) {
            return;
        }
        try {
            Location best = null;
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best != null) {
                save(best);
            }
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
                    break;
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission or no such provider: keep what is stored
        }
    }

    public static void recycle() {
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
            locationManager = null;
        }
    }

    private static void save(Location location) {
        Hawk.put("LATITUDE", location.getLatitude());
        Hawk.put("LONGITUDE", location.getLongitude());
    }
}
