/*
 * Wraps a location client for a single request. The constructor registers a listener and applies
 * the options, start begins locating, and the first result received is passed to the callback
 * before the client is stopped.
 */
package com.live.android.erliaorio.location;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.BDLocationListener;
import com.live.android.erliaorio.app.ErliaoApplication;

public class LocationHelper {

    private LocationClient client;
    private LocationCallback callback;

    private BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.d("BLocation", "onReceiveLocation: " + location);
            callback.onLocation(location);
            // Stopping here ends location updates once the first result has been passed on.
            client.stop();
        }
    };

    public LocationHelper(ErliaoApplication application, LocationCallback callback) {
        this.callback = callback;
        this.client = new LocationClient(application);
        this.client.registerLocationListener(locationListener);
        configureClient();
    }

    public void start() {
        client.start();
    }

    /**
     * Requests address details so results can carry a city, coordinates in the bd09ll system, the
     * high-accuracy mode and GPS use.
     */
    private void configureClient() {
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        client.setLocOption(option);
    }
}
