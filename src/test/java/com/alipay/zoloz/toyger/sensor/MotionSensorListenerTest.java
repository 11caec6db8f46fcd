/*
 * Registers a gyroscope and a rotation-vector sensor with Robolectric's sensor manager shadow and
 * feeds one event of each through it. Checks what MotionSensorListener passes on to its
 * SensorDataListener, then checks that stop unregisters it.
 */
package com.alipay.zoloz.toyger.sensor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MotionSensorListenerTest {

    @Test
    public void gyroAndRotationReadingsReachTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(manager);
        Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadow.addSensor(gyro);
        shadow.addSensor(rotation);

        final List<Integer> types = new ArrayList<>();
        final List<float[]> values = new ArrayList<>();
        MotionSensorListener listener = new MotionSensorListener(context);
        listener.setListener(new SensorDataListener() {
            @Override
            public void onSensorData(int type, float[] data, long timestamp) {
                types.add(type);
                values.add(data);
            }
        });

        // sendSensorEventToListeners reaches only listeners registered with the manager and
        // delivers the event in the calling thread. The lists are therefore already filled when
        // the asserts run, and no start call was needed for registration.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(gyro).setValues(new float[]{0.1f, 0.2f, 0.3f}).setTimestamp(5L).build());
        // identity rotation (x, y, z, w) gives zero azimuth, pitch and roll
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(rotation).setValues(new float[]{0f, 0f, 0f, 1f}).setTimestamp(6L).build());

        assertEquals(2, types.size());
        // Gyroscope readings come out as type 0 with their three values unchanged; rotation-vector
        // readings come out as type 1.
        assertEquals(0, (int) types.get(0));
        assertArrayEquals(new float[]{0.1f, 0.2f, 0.3f}, values.get(0), 0f);
        assertEquals(1, (int) types.get(1));
        // The four rotation-vector values become three angles, so the listener converts them
        // rather than forwarding them. The 1e-6 delta allows for float rounding in that
        // conversion.
        assertArrayEquals(new float[]{0f, 0f, 0f}, values.get(1), 1e-6f);

        listener.stop();
        // hasListener checks the shadow's registrations, which shows stop removed the listener
        // from the manager.
        assertFalse(shadow.hasListener(listener));
    }
}
