// Stands in for io.nlopez.smartlocation.SmartLocation (Smart Location Library, served by no
// registry): location over Android's LocationManager, geocoding over Android's Geocoder; activity
// recognition, which needs Google Play services, is a stand-in that reports nothing.
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Build;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.nlopez.smartlocation.geocoding.utils.LocationAddress;
import io.nlopez.smartlocation.location.config.LocationParams;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;

public class SmartLocation {
    private static final int MAX_RESULTS = 5;
    private final Context context;
    private final boolean logging;
    private LocationControl locationControl;

    private SmartLocation(Context context, boolean logging) {
        this.context = context;
        this.logging = logging;
    }

    public static SmartLocation with(Context context) {
        return new Builder(context).build();
    }

    /** The control last set up on this instance, so that stop() reaches the started provider. */
    public LocationControl location() {
        if (locationControl == null) {
            locationControl = new LocationControl(new LocationGooglePlayServicesProvider());
        }
        return locationControl;
    }

    public LocationControl location(LocationGooglePlayServicesProvider provider) {
        locationControl = new LocationControl(provider);
        return locationControl;
    }

    public ActivityRecognitionControl activity() {
        return new ActivityRecognitionControl();
    }

    public GeocodingControl geocoding() {
        return new GeocodingControl();
    }

    public static class Builder {
        private final Context context;
        private boolean logging;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder logging(boolean logging) {
            this.logging = logging;
            return this;
        }

        public SmartLocation build() {
            return new SmartLocation(context, logging);
        }
    }

    public class LocationControl {
        private final LocationGooglePlayServicesProvider provider;
        private LocationParams params = LocationParams.NAVIGATION;
        private boolean continuous;

        LocationControl(LocationGooglePlayServicesProvider provider) {
            this.provider = provider;
        }

        public LocationControl continuous() {
            continuous = true;
            return this;
        }

        public LocationControl config(LocationParams params) {
            this.params = params;
            return this;
        }

        public LocationState state() {
            return new LocationState();
        }

        public void start(OnLocationUpdatedListener listener) {
            provider.start(context, params, continuous, listener, logging);
        }

        public void stop() {
            provider.stop();
        }
    }

    public class LocationState {
        /** Whether the GPS or the network provider is switched on. */
        public boolean locationServicesEnabled() {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
    }

    /** Stand-in: recognising activities needs Google Play services, so nothing is ever reported. */
    public static class ActivityRecognitionControl {
        public void start(OnActivityUpdatedListener listener) {
        }

        public void stop() {
        }
    }

    public class GeocodingControl {
        /** Looks the address up and answers the listener once, possibly from another thread. */
        public void direct(final String name, final OnGeocodingListener listener) {
            if (!Geocoder.isPresent()) {
                listener.onLocationResolved(name, new ArrayList<>());
                return;
            }
            final Geocoder geocoder = new Geocoder(context);
            if (Build.VERSION.SDK_INT >= 33) {
                geocoder.getFromLocationName(name, MAX_RESULTS, new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> addresses) {
                        listener.onLocationResolved(name, toLocationAddresses(addresses));
                    }

                    @Override
                    public void onError(String errorMessage) {
                        listener.onLocationResolved(name, new ArrayList<>());
                    }
                });
            } else {
                new Thread(() -> {
                    List<Address> addresses = null;
                    try {
                        addresses = geocoder.getFromLocationName(name, MAX_RESULTS);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    listener.onLocationResolved(name, toLocationAddresses(addresses));
                }).start();
            }
        }

        private List<LocationAddress> toLocationAddresses(List<Address> addresses) {
            List<LocationAddress> results = new ArrayList<>();
            if (addresses != null) {
                for (Address address : addresses) {
                    if (address.hasLatitude() && address.hasLongitude()) {
                        results.add(new LocationAddress(address));
                    }
                }
            }
            return results;
        }
    }
}
