// Stands in for io.nlopez.smartlocation.OnLocationUpdatedListener (Smart Location Library, served by
// no registry): receives the fixes of SmartLocation.LocationControl.
package io.nlopez.smartlocation;

import android.location.Location;

public interface OnLocationUpdatedListener {
    void onLocationUpdated(Location location);
}
