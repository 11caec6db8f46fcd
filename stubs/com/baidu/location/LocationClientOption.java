// Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (the SDK can't be
// had). Keeps the options the app sets; the app names two setters by their obfuscated names:
// if__5 (whether the address is wanted) and do__9 (whether GPS may be used).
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
    public void if__5(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** Whether the GPS provider is used besides the network provider. */
    public void do__9(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }
}
