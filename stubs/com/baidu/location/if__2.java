// Stand-in for the Baidu location SDK's location listener (the app names it by its obfuscated name
// if__2; the SDK can't be had). Receives each fix the stand-in LocationClient delivers.
package com.baidu.location;

public interface if__2 {

    void onReceiveLocation(BDLocation location);
}
