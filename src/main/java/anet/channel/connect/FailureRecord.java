package anet.channel.connect;

import java.io.Serializable;

class FailureRecord implements Serializable {
    // bit history of the last 8 results, newest in the lowest bit; a set bit is a failure
    byte recentResults = 0;
    long lastSuccessTime = 0;
    long lastFailureTime = 0;

    void record(boolean isSuccess) {
        long now = System.currentTimeMillis();
        if (now - (isSuccess ? lastSuccessTime : lastFailureTime) > 10000) {//ignore a result of the same kind recorded within the last 10 seconds
            // The oldest result falls off the top bit, keeping exactly eight.
            recentResults <<= 1;
            recentResults = (byte) (recentResults | (isSuccess ? 0 : 1));
            if (isSuccess) {
                lastSuccessTime = now;
            } else {
                lastFailureTime = now;
            }
        }
    }

    int countFailures() {
        int failed = 0;
        // Masks to 0..255 so the sign bit does not keep the loop running; 0b00001011 counts 3.
        for (int val = recentResults & 0xFF; val > 0; val >>= 1) {
            failed += (val & 1);
        }
        return failed;
    }

    boolean isLastResultFailure() {
        return (recentResults & 1) == 1;
    }

    boolean isUnstable() {
        // Unstable needs at least three failures among the last eight and a failure within five
        // minutes.
        if (countFailures() < 3) {
            return false;
        }
        return System.currentTimeMillis() - lastFailureTime <= 300000;
    }

    boolean isStale() {
        long lastCheck = Math.max(lastSuccessTime, lastFailureTime);
        // Stale after a day without any recorded result; a record that has never been updated is
        // not stale.
        return lastCheck != 0 && System.currentTimeMillis() - lastCheck > 86400000;
    }
}
