/*
 * Prepares the JVM around the real onCreate. SoLoader test mode and the granted permissions are
 * set up first, and after startup a created MqttService is registered as the bound service for its
 * component name.
 */
package com.live.android.erliaorio.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;

import com.facebook.soloader.SoLoader;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;

/**
 * The real Application as Robolectric runs it (Robolectric uses a class named Test + the manifest's
 * application class, in its package, when there is one). The JVM has no native-library folder, so
 * SoLoader is put in its own test mode before onCreate's Fresco.initialize; everything else runs
 * as on a device. As the host of the app, it also grants the permissions a user would grant and
 * binds paho's MqttService, which Robolectric does not bind by itself.
 */
public class TestErliaoApplication extends ErliaoApplication {
    @Override
    public void onCreate() {
        // This must come before super.onCreate, because the Fresco initialization there would
        // otherwise look for native libraries.
        SoLoader.setInTestMode();
        // The permissions are granted before super.onCreate, so checks made during startup already
        // find them granted.
        shadowOf(this).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.FOREGROUND_SERVICE,
                Manifest.permission.WRITE_SETTINGS);
        super.onCreate();
        // create() runs the service's onCreate, so the binder that onBind returns belongs to a
        // started service.
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        // From here on, any bindService call for MqttService's component connects to this binder.
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, MqttService.class),
                service.onBind(new Intent(this, MqttService.class)));
    }
}
