/*
 * Obtains a location fix, stores its city in user preferences and reports the city and coordinates
 * to the update-position endpoint. Each requestLocation call builds a fresh LocationHelper, and
 * onLocation runs for the fix it delivers. The server's reply and any errors reach the two
 * handlers below and are ignored.
 */
package com.live.android.erliaorio.location;

import com.baidu.location.BDLocation;
import com.live.android.erliaorio.api.ApiUrls;
import com.live.android.erliaorio.api.ResultCallback;
import com.live.android.erliaorio.api.request.ApiResponseHandler;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.db.UserInfoSharedPreference;

import java.util.HashMap;

public class CityLocator implements LocationCallback, ResultCallback {

    public void requestLocation() {
        LocationHelper helper = new LocationHelper(ErliaoApplication.getInstance(), this);
        helper.start();
    }

    @Override
    public void onLocation(BDLocation location) {
        // Coordinates equal to Double.MIN_VALUE are treated like a missing location and fall
        // through to the fixed fallback city.
        if (location != null
                && location.getLongitude() != Double.MIN_VALUE
                && location.getLatitude() != Double.MIN_VALUE) {
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            String address = location.getCity();
            UserInfoSharedPreference.saveUserInfoString(ErliaoApplication.getInstance(), "city", address);
            ApiResponseHandler handler = new ApiResponseHandler(this, ApiUrls.updatePositionUrl, 1018);
            HashMap<String, Object> params = new HashMap<String, Object>();
            // With no stored login these default to uid 0 and an empty loginKey, and the request
            // is still sent.
            long uid = UserInfoSharedPreference.getUserInfoLong(ErliaoApplication.getInstance(), "uid", 0L);
            params.put("uid", uid);
            String loginKey = UserInfoSharedPreference.getUserInfoString(ErliaoApplication.getInstance(), "loginKey", "");
            params.put("loginKey", loginKey);
            params.put("city", address);
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            // The city name also goes along as the request's extra, and 1018 is the request code
            // handed back to the result callbacks.
            handler.sendWithExtra(params, 0, address);
        } else {
            UserInfoSharedPreference.saveUserInfoString(ErliaoApplication.getInstance(), "city", "火星");
        }
    }

    @Override
    public void handleResult(Object result, Object request, Object tag, Object extra, int requestCode, int statusCode, int position, int count) {

    }

    @Override
    public void handleErrorInfo(String message, Object tag, int requestCode, int errorCode, int position, int count) {

    }
}
