/*
 * Keeps one process-wide connectivity state, NO, WIFI or MOBILE, read from the active network, and
 * pushes each change to the registered listeners. init reads the state once, then registers a
 * receiver for connectivity broadcasts. Every broadcast rereads the state, and update notifies
 * listeners only when it differs from the stored one. Before init, or after an init with a null
 * context, getStatus stays NO.
 */
package anet.channel.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Watches the device's connectivity and tells listeners when the kind of network changes.
 */
public class StatusNotifier {

    public enum Status {
        NO, WIFI, MOBILE
    }

    public interface StatusListener {
        void onStatusChanged(Status status);
    }

    private static final CopyOnWriteArraySet<StatusListener> listeners = new CopyOnWriteArraySet<>();
    private static volatile Status status = Status.NO;
    private static volatile boolean registered = false;

    public static synchronized void init(Context context) {
        if (registered || context == null) {
            return;
        }
        registered = true;
        // The application context is preferred so the receiver is not tied to one activity's
        // lifetime; when it is null the given context is used.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        status = readStatus(app);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // A broadcast that leaves the network kind unchanged, such as a repeated one for
                // the same wifi, reaches no listener because update compares first.
                update(readStatus(app));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void addStatusChangeListener(StatusListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static Status getStatus() {
        return status;
    }

    static void update(Status newStatus) {
        if (newStatus == status) {
            return;
        }
        status = newStatus;
        // Listeners run on the thread that runs onReceive, one after another; iterating the
        // copy-on-write set lets a listener be added meanwhile.
        for (StatusListener l : listeners) {
            l.onStatusChanged(newStatus);
        }
    }

    private static Status readStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return Status.NO;
        }
        // Any connected network that is not wifi, ethernet included, counts as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? Status.WIFI : Status.MOBILE;
    }
}
