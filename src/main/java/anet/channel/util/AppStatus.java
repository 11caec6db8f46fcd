/*
 * Reports foreground and background moves of the whole app by counting activities between
 * onActivityStarted and onActivityStopped. init registers the lifecycle callbacks once per
 * process. Listeners hear onForeground when the count rises from 0 to 1 and onBackground when it
 * falls from 1 to 0. Switching from activity A to B starts B before A stops, so the count goes 1,
 * 2, 1 and no event fires.
 */
package anet.channel.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tracks whether the app is in the foreground by counting started activities.
 */
public class AppStatus {

    public interface Listener {
        void onBackground();

        void onForeground();
    }

    private static final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    private static volatile boolean registered = false;
    /**
     * Number of activities currently started; only the lifecycle callbacks change it, and the
     * platform calls those on the main thread.
     */
    private static int started = 0;

    public static synchronized void init(Application application) {
        if (registered || application == null) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (started++ == 0) {
                    for (Listener l : listeners) {
                        l.onForeground();
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The check keeps the count from going below zero when a stop arrives for an
                // activity started before init registered the callbacks.
                if (started > 0 && --started == 0) {
                    for (Listener l : listeners) {
                        l.onBackground();
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void addListener(Listener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
}
