package anet.channel.bandwidth;

class BandwidthEstimator {
    private long sampleCount = 0;

    /**
     * Returns the smoothed estimate of totalBytes / totalEstimatedBytes; a zero denominator gives
     * infinity or NaN, which is not guarded.
     */
    public double update(double totalBytes, double totalEstimatedBytes) {
        double sample = totalBytes / totalEstimatedBytes;
        // Samples below 8 never advance the filter: before the first real sample they are returned
        // as is, afterwards the last result is kept.
        if (sample < 8) {
            if (sampleCount != 0) {
                return result;
            }
            return result = sample;
        }


        /*
            Kalman filter over the sample values to estimate the network speed.

            | bandwidth |      Current bandwidth estimate
            | covariance|      Current covariance for the next Kalman filter prediction step
            | variance  |      Variance estimate used to detect and damp outlier samples
            | gain      |      Gain factor estimate
            | error     |      Difference between the scaled new sample and the scaled last bandwidth estimate
            | lastSample|      Most recent sample
        */
        // 0: not clipped, 1: clipped upwards, 2: clipped downwards
        int clip = 0;
        // The first accepted sample seeds the state; variance, process noise and covariance all
        // scale with it, so a sample of 100 gives 10, 2 and 1000.
        if (sampleCount == 0) {
            prevSample = sample;
            bandwidth = prevSample;
            variance = bandwidth * 0.1;
            processNoiseCov = bandwidth * 0.02;
            covariance = bandwidth * bandwidth * 0.1;
        } else if (sampleCount == 1) {
            // The second sample replaces the estimate outright and leaves variance and covariance
            // as seeded.
            bandwidth = lastSample = sample;
        } else {
            double deltaTime = sample - lastSample;
            prevSample = lastSample;
            lastSample = sample;
            double actualSample = sample / 0.95;
            error = actualSample - bandwidth * 0.95;
            // Errors beyond four standard deviations count as outliers and are damped; with
            // variance 4 the bound is 8, so an error of 20 becomes 4 + 15 = 19.
            if (error >= 4 * Math.sqrt(variance)) {
                clip = 1;
                error = 2 * Math.sqrt(variance) + error * 0.75;
            } else if (error <= -4 * Math.sqrt(variance)) {
                clip = 2;
                error = -1 * Math.sqrt(variance) + error * 0.75;
            }

            // Variance may shrink to at most 0.8 times or grow to at most 1.25 times its previous
            // value per step.
            variance = Math.min(Math.max(Math.abs(1.05 * variance - error * error * 0.0025), variance * 0.8),
                    variance * 1.25);

            gain = covariance / (covariance * 0.9025 + variance);
            // 1.0526315789473684 is 1 / 0.95, matching the scaling applied to the sample.
            bandwidth = bandwidth + deltaTime * 1.0526315789473684 + gain *  error;

            // After clipping, the estimate may not pass the scaled sample in the direction of the
            // outlier.
            if (clip == 1) {
                bandwidth = Math.min(bandwidth, actualSample);
            } else if (clip == 2) {
                bandwidth = Math.max(bandwidth, actualSample);
            }

            covariance = covariance + processNoiseCov;
            covariance = (1 - gain * 0.95) * covariance;
        }
        sampleCount++;
        // A negative estimate is replaced by 70% of the latest sample.
        if (bandwidth < 0) {
            bandwidth = lastSample * 0.7;
            result = bandwidth;
        } else {
            result = bandwidth;
        }
        return result;
    }

    /**
     * Only the count and result are cleared; the next sample of at least 8 reseeds the other
     * state.
     */
    public void reset() {
        sampleCount = 0;
        result = 0;
    }

    private double error;
    private double bandwidth;
    private double gain;
    private double covariance;
    private double variance;
    private double processNoiseCov;
    private double prevSample = 0.0;
    private double lastSample = 0.0;
    private double result = 0;
}
