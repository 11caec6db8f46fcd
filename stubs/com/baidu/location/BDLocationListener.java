// Stand-in for the Baidu location SDK's location listener com.baidu.location.BDLocationListener (the
// SDK can't be had). Receives each fix the stand-in LocationClient delivers.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
