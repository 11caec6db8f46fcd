/*
 * Public mutable statics with defaults: 32 records, tracking on, 20 metres, 30 seconds and
 * duplicates skipped. Any code may change them.
 */
package com.baidu.location.config;

/**
 * Settings of the trajectory cache: how many records the ring file holds, whether points are
 * collected, the distance (metres) and interval (seconds) a new point needs, and whether a record
 * equal to the last stored one is dropped.
 */
public class TrackConfig {

    public static int maxRecords = 32;

    public static boolean trackEnabled = true;

    public static int minDistance = 20;

    public static int minInterval = 30;

    public static boolean skipDuplicates = true;
}
