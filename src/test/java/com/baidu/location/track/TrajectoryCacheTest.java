/*
 * Checks how TrajectoryCache filters locations by distance and time, packs the kept points into
 * records and stores the records in a ring file that readNext reads back. It sets the static
 * StoragePaths and TrackConfig values first and calls resetFile before each stage, because the
 * cache is a shared instance whose file state carries over.
 */
package com.baidu.location.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.baidu.location.config.StoragePaths;
import com.baidu.location.config.TrackConfig;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrajectoryCacheTest {

    /**
     * Location time is in milliseconds, so the seconds are multiplied by 1000.
     */
    private static Location at(double lon, double lat, long seconds) {
        Location location = new Location("gps");
        location.setLongitude(lon);
        location.setLatitude(lat);
        location.setTime(seconds * 1000L);
        return location;
    }

    @Test
    public void pointsFollowDistanceAndIntervalAndRecordsRingThroughTheFile() throws Exception {
        File dir = Files.createTempDirectory("track").toFile();
        // Points the data directory at a fresh temporary folder, so no earlier file is read.
        StoragePaths.dataDir = dir.getPath();
        TrackConfig.maxRecords = 3;
        TrackConfig.minDistance = 50;
        TrackConfig.minInterval = 60;
        TrackConfig.skipDuplicates = true;
        TrajectoryCache cache = TrajectoryCache.getInstance();
        TrajectoryCache.resetFile();

        long t = 1700000000L;
        // The first point has nothing to compare with, so it is kept.
        assertTrue(cache.onLocation(at(116.40000, 39.90000, t)));
        // 10 m away and 10 s later: dropped
        assertFalse(cache.onLocation(at(116.40010, 39.90000, t + 10)));
        // close by but the interval has passed: kept
        assertTrue(cache.onLocation(at(116.40010, 39.90000, t + 70)));
        // far away at once: kept
        assertTrue(cache.onLocation(at(116.41010, 39.90000, t + 71)));

        // kept points fill records; collecting stops once the record count reaches the maximum
        double lon = 116.41010;
        // Each step moves 0.001 degrees of longitude, about 85 m at this latitude, and 1 s later,
        // so every point clears the minDistance of 50.
        for (int i = 0; i < 300; i++) {
            lon += 0.001;
            cache.onLocation(at(lon, 39.90000, t + 72 + i));
        }
        assertTrue(TrajectoryCache.readNext().startsWith("&nr="));
        assertTrue(TrajectoryCache.readNext().startsWith("&nr="));
        assertNull(TrajectoryCache.readNext());

        // the ring file keeps its slot count: a third record overwrites the oldest slot
        Method write = TrajectoryCache.class.getDeclaredMethod("writeRecord", String.class);
        write.setAccessible(true);
        TrackConfig.maxRecords = 2;
        TrajectoryCache.resetFile();
        assertTrue((Boolean) write.invoke(cache, "&nr=a|"));
        assertTrue((Boolean) write.invoke(cache, "&nr=b|"));
        assertTrue((Boolean) write.invoke(cache, "&nr=c|"));
        // The bound allows two 1024-sized slots plus 12, so three writes did not grow the file to
        // three slots.
        assertTrue(new File(dir, "Temp_in.dat").length() <= 12 + 2 * 1024);
        // The first record readNext returns is c.
        assertEquals("&nr=c|", TrajectoryCache.readNext());

        // a record equal to the last stored one is not written again
        TrajectoryCache.resetFile();
        assertTrue((Boolean) write.invoke(cache, "&nr=x&traj=1,2.00000,3.00000|"));
        assertFalse((Boolean) write.invoke(cache, "&nr=x&traj=1,2.00000,3.00000|"));
        assertEquals("&nr=x&traj=1,2.00000,3.00000|", TrajectoryCache.readNext());
        assertNull(TrajectoryCache.readNext());
    }
}
