/*
 * Runnable that hands the last known location to a TrajectoryCache and recreates its cache file
 * when TrackFlags.needsReset() is true or the cache accepts the point.
 */
package com.baidu.location.track;

import com.baidu.location.LocationSource;

class DeferredReport implements Runnable {
    final TrajectoryCache target;

    DeferredReport(TrajectoryCache target) {
        this.target = target;
    }

    @Override
    public void run() {
        if (com.baidu.location.util.TrackFlags.needsReset() ||
                this.target.onLocation(LocationSource.getLastLocation())) {
            this.target.resetFile();
        }
    }
}
