/*
 * Registers for the default gyroscope and rotation-vector sensors when constructed. It forwards
 * each reading to a SensorDataListener with a source code, the values and the event timestamp.
 * Gyroscope readings pass unchanged with code 0, while rotation-vector readings are turned into
 * orientation angles and pass with code 1. Readings keep arriving until stop unregisters both
 * sensors.
 */
package com.alipay.zoloz.toyger.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class MotionSensorListener implements SensorEventListener {

    private SensorDataListener listener;
    /**
     * 传感器管理器
     */
    private SensorManager sensorManager;
    /**
     * 陀螺仪
     */
    private Sensor gyroscope;
    /**
     * 旋转矢量
     */
    private Sensor rotationVector;

    public void setListener(SensorDataListener listener) {
        this.listener = listener;
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    public MotionSensorListener(Context context) {
        //获取传感管理器对象
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        //获取传感器对象
        gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        rotationVector = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

        //注册传感器监听接口
        sensorManager.registerListener(this, gyroscope, 10000);
        // The third argument is a sampling period in microseconds, so 10000 asks for about 100
        // readings per second.
        sensorManager.registerListener(this, rotationVector, 10000);

    }

    /**
     * 监听结果,传回的参数有传感器类型,已经传感器数据
     *
     * @param event 传感器返回对象
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (null == event) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            // setListener needs to have been called before events arrive, because listener is used
            // here without a null check.
            listener.onSensorData(0, event.values, event.timestamp);
        } else if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            listener.onSensorData(1, toOrientation(event.values), event.timestamp);
        }
    }

    /**
     * Returns azimuth, pitch and roll in radians, worked out through a 3x3 rotation matrix.
     */
    private float[] toOrientation(float[] values) {
        float[] rotationMatrix = new float[9];
        SensorManager.getRotationMatrixFromVector(rotationMatrix, values);
        float[] orientations = new float[3];
        SensorManager.getOrientation(rotationMatrix, orientations);
        return orientations;
    }

    /**
     * 精度改变
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
