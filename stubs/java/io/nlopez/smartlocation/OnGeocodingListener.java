// Stands in for io.nlopez.smartlocation.OnGeocodingListener (Smart Location Library, served by no
// registry): receives the locations SmartLocation.GeocodingControl finds for an address.
package io.nlopez.smartlocation;

import java.util.List;

import io.nlopez.smartlocation.geocoding.utils.LocationAddress;

public interface OnGeocodingListener {
    /** Called once per lookup, on any thread; an empty list when nothing was found. */
    void onLocationResolved(String name, List<LocationAddress> results);
}
