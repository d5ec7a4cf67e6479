// Stands in for io.nlopez.smartlocation.geocoding.utils.LocationAddress (Smart Location Library,
// served by no registry): one match of a geocoded address.
package io.nlopez.smartlocation.geocoding.utils;

import android.location.Address;
import android.location.Location;

public class LocationAddress {
    private final Location location;

    public LocationAddress(Address address) {
        location = new Location("geocoder");
        location.setLatitude(address.getLatitude());
        location.setLongitude(address.getLongitude());
    }

    public Location getLocation() {
        return location;
    }
}
