/*
 * One callback carries both kinds of reading; the type argument tells how to read the values
 * array.
 */
package com.alipay.zoloz.toyger.sensor;

/**
 * Receives motion readings: type 0 gyroscope rates, type 1 azimuth/pitch/roll in radians.
 */
public interface SensorDataListener {
    void onSensorData(int type, float[] values, long timestamp);
}
