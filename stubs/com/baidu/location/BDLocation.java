// Stand-in for the Baidu location SDK's result class com.baidu.location.BDLocation (the SDK can't
// be had). Plain stand-in: it carries the fix Android's LocationManager gave (WGS84 degrees, not
// converted to the requested bd09ll frame) and the city Android's Geocoder found for it. A failed
// fix carries Double.MIN_VALUE as both coordinates, as the SDK does. The app reads getLongitude(),
// getLatitude() and getCity().
package com.baidu.location;

public class BDLocation {

    private final double longitude;
    private final double latitude;
    private final String city;

    BDLocation(double longitude, double latitude, String city) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.city = city;
    }

    static BDLocation failed() {
        return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null);
    }

    /** Longitude. */
    public double getLongitude() {
        return longitude;
    }

    /** Latitude. */
    public double getLatitude() {
        return latitude;
    }

    /** City of the fix, or null when none is known. */
    public String getCity() {
        return city;
    }

    @Override
    public String toString() {
        return "BDLocation{longitude=" + longitude + ", latitude=" + latitude + ", city=" + city + '}';
    }
}
