/*
 * Checks that starting the app's modules with location providers enabled turns a simulated GPS fix
 * into a city uploaded to the stub server and kept locally. The Geocoder is replaced by a shadow
 * that always answers one fixed city, so the outcome depends only on the fix flowing through, not
 * on real geocoding.
 */
package com.live.android.erliaorio.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.db.UserInfoSharedPreference;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CityLocatorTest.CityGeocoder.class)
public class CityLocatorTest {

    /** The geocoder of this test's world: every point lies in 北京市. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Reporting the geocoder as present lets code that checks Geocoder.isPresent go on to look
         * up addresses.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores the coordinates and maxResults, and always returns one address whose locality is
         * the city asserted below.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("北京市");
            return Collections.singletonList(address);
        }
    }

    /**
     * Started inside the test, so stopServer must allow for it still being null if the test fails
     * earlier.
     */
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void startUploadsTheCityOfTheFix() throws Exception {
        server = AppFlow.startServer();
        Store.User me = AppFlow.storedSession(server, "13600000001", 1);

        LocationManager manager = (LocationManager) AppFlow.app().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are enabled before initModules runs, so the modules find them on when
        // they start.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        ErliaoApplication.getInstance().initModules();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.404);
        fix.setLatitude(39.915);
        fix.setTime(System.currentTimeMillis());
        // The fix is simulated after initModules, so listeners registered during that start
        // receive it.
        shadowOf(manager).simulateLocation(fix);

        // The city arrives asynchronously on the server, so the wait comes first; the coordinates
        // are then checked to 1e-9, and the city is also checked in the local user prefs.
        AppFlow.runUntil("the city stored by updatePosition", () -> "北京市".equals(server.store.user(me.uid).city));
        assertEquals(116.404, server.store.user(me.uid).longitude, 1e-9);
        assertEquals(39.915, server.store.user(me.uid).latitude, 1e-9);
        assertEquals("北京市", UserInfoSharedPreference.getUserInfoString(AppFlow.app(), "city", ""));
    }
}
