// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (the SDK can't be
// had). Keeps the options the app sets: whether the address is wanted, whether GPS may be used,
// the coordinate type and the mode.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    boolean needAddress;
    boolean openGps;
    String coorType;
    LocationMode locationMode;

    /** Whether the city of the fix is looked up. */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** Whether the GPS provider is used besides the network provider. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }
}
