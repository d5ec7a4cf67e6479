// Stands in for io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider (Smart
// Location Library, served by no registry; the original asks Google Play services' fused location):
// here the fixes come from every enabled provider of Android's LocationManager.
package io.nlopez.smartlocation.location.providers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.location.config.LocationParams;

public class LocationGooglePlayServicesProvider {
    private static final String TAG = "LocationProvider";
    private LocationManager locationManager;
    private LocationListener locationListener;

    /** Fixes reach the listener on the main thread; without continuous only the first one. */
    @SuppressLint("MissingPermission")
    public void start(Context context, LocationParams params, final boolean continuous, final OnLocationUpdatedListener listener, final boolean logging) {
        stop();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (logging) {
                    Log.d(TAG, "fix " + location.getProvider() + " " + location.getLatitude() + "," + location.getLongitude());
                }
                if (!continuous) {
                    stop();
                }
                listener.onLocationUpdated(location);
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
        for (String provider : locationManager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                locationManager.requestLocationUpdates(provider, params.getInterval(), params.getDistance(), locationListener, Looper.getMainLooper());
            }
        }
    }

    public void stop() {
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        locationListener = null;
    }
}
