// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (the SDK can't be had).
// A plain stand-in for the location device: it answers from Android's LocationManager. start()
// listens to the network provider, and to GPS when the option allows it; each fix goes to
// the registered listeners on the main thread, with its city from Android's Geocoder when the option
// asks for the address. When no provider can be used (none enabled, or no permission) the listeners
// get one failed location. stop() ends the listening.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    /** Start. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        boolean listening = false;
        if (manager != null) {
            for (String provider : providers) {
                try {
                    if (manager.isProviderEnabled(provider)) {
                        manager.requestLocationUpdates(provider, 1000L, 0f, systemListener, Looper.getMainLooper());
                        listening = true;
                    }
                } catch (SecurityException | IllegalArgumentException e) {
                    // no permission or no such provider on this device
                }
            }
        }
        if (!listening) {
            started = false;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dispatch(BDLocation.failed());
                }
            });
        }
    }

    /** Stop. */
    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(systemListener);
        }
    }

    private void deliver(Location location) {
        if (!started) {
            return;
        }
        LocationSource.setLastLocation(location);
        String city = option.needAddress ? cityOf(location) : null;
        dispatch(new BDLocation(location.getLongitude(), location.getLatitude(), city));
    }

    private void dispatch(BDLocation location) {
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private String cityOf(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            return address.getLocality() != null ? address.getLocality() : address.getAdminArea();
        } catch (Exception e) {
            return null;
        }
    }
}
