/*
 * Counts down a span of milliseconds on a java.util.Timer thread and reports the remaining time to
 * an optional TickListener. start resets the count and reports the full span at once on the
 * caller's thread. It then cancels any earlier timer and schedules a task that first runs after
 * delay and then every interval. currentTime is shared by the caller's thread and the timer
 * thread.
 */
package com.alipay.mobile.security.config.timer;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimer {

    int currentTime = 30000;
    private int totalTime = 30000;
    int delay = 1000;
    int interval = 1000;
    TickListener listener;
    Timer timer = null;

    public interface TickListener {

        void onTick(int millisUntilFinished);

    }

    public CountdownTimer(int timeSpan) {
        this.totalTime = timeSpan;
        this.currentTime = timeSpan;
    }

    public CountdownTimer(int timeSpan, int startDelay, int timeInterval) {
        this.totalTime = timeSpan;
        this.currentTime = timeSpan;
        this.delay = startDelay;
        this.interval = timeInterval;
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public boolean isFinished() {
        return (currentTime == 0);
    }

    public void start() {
        currentTime = totalTime;
        if (null != this.listener) {
            this.listener.onTick(this.currentTime);
        }

        stop();

        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // With a span of 2500 and an interval of 1000, the ticks report 1500, then 500,
                // then 0, because -500 is clamped to 0 and the timer then cancels itself.
                currentTime -= (interval);
                if (currentTime <= 0) {

                    currentTime = 0;
                    timer.cancel();
                }
                if (null != listener) {
                    listener.onTick(currentTime);
                }

            }
        }, delay, interval);


    }

    public void stop() {
        // Because stop restores the full span, isFinished returns false after stop even if the
        // count had reached 0.
        currentTime = totalTime;
        if (null != timer) {
            timer.cancel();
            timer = null;
        }

    }


}
