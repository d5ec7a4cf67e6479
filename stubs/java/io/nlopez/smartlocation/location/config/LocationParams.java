// Stands in for io.nlopez.smartlocation.location.config.LocationParams (Smart Location Library,
// served by no registry): how often and at what distance fixes are wanted.
package io.nlopez.smartlocation.location.config;

public class LocationParams {
    /** Frequent fixes, every move reported. */
    public static final LocationParams NAVIGATION = new LocationParams(500, 0);

    private final long interval;
    private final float distance;

    public LocationParams(long interval, float distance) {
        this.interval = interval;
        this.distance = distance;
    }

    public long getInterval() {
        return interval;
    }

    public float getDistance() {
        return distance;
    }
}
