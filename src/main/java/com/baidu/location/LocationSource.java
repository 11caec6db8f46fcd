/*
 * Static holder of the last location fix. Only code in this package can set it, while any code can
 * read it, and volatile makes a new fix visible to other threads. It is null until the first set.
 */
package com.baidu.location;

import android.location.Location;

/**
 * Keeps the last fix the location client delivered, for parts of the SDK that run later without
 * a client at hand.
 */
public class LocationSource {

    private static volatile Location lastLocation;

    static void setLastLocation(Location location) {
        lastLocation = location;
    }

    public static Location getLastLocation() {
        return lastLocation;
    }
}
