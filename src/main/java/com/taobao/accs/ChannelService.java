/*
 * Keeps the ACCS channel's local state: whether the service runs, which business listeners are
 * bound under which id, and who hears start and stop. The running Service sets the static instance
 * in onCreate and clears it in onDestroy. The ServiceClient methods read that field, so they act
 * the same on any object of this class. start asks the system for the service, which then starts
 * KernelService and tells every ResultListener it is running; stop unbinds all listeners before
 * stopping it. Data and token requests never succeed.
 */
package com.taobao.accs;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.taobao.accs.base.ServiceListener;
import com.taobao.accs.base.TaoBaseService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The ACCS channel service. It runs in the foreground; KernelService starts and stops the same
 * notification id once (ForegroundStarter) so none stays visible. Business services bind to it by
 * service id. The ACCS gateway is a vendor server this build has no connection to, so data and
 * token requests fail with ERROR_NO_CONNECTION.
 */
public class ChannelService extends Service implements ServiceClient {
    /**
     * Codes handed to listeners and callbacks: success is 200 and errors are negative, so the two
     * never overlap.
     */
    public static final int CODE_OK = 200;
    public static final int ERROR_NOT_RUNNING = -1;
    public static final int ERROR_NO_CONNECTION = -2;
    public static final int ERROR_NOT_BOUND = -3;

    public static final String STATUS_RUNNING = "running";
    public static final String STATUS_STOPPED = "stopped";

    /**
     * Non-null only between onCreate and onDestroy; volatile so other threads calling bindListener
     * or getStatus see the change.
     */
    private static volatile ChannelService instance;
    /**
     * Static, so bindings are shared by every object of this class. Keyed by the id given to
     * bindListener; binding the same id again replaces the earlier listener.
     */
    private static final Map<String, ServiceListener> services = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so a listener may register while start or stop notices are being iterated; as
     * a set, a listener added twice is notified once.
     */
    private static final CopyOnWriteArraySet<ResultListener> resultListeners = new CopyOnWriteArraySet<>();

    public static ChannelService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command, not only the first, starts KernelService again and repeats the
        // running notice.
        startService(new Intent(this, KernelService.class));
        for (ResultListener l : resultListeners) {
            l.onResult(CODE_OK, STATUS_RUNNING);
        }
        // START_STICKY asks the system to recreate the service after it is killed, which would set
        // instance and send the running notice again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Cleared before notifying, so a listener that asks getStatus already reads stopped.
        instance = null;
        for (ResultListener l : resultListeners) {
            l.onResult(CODE_OK, STATUS_STOPPED);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses Android binding; business services attach through bindListener
        // instead.
        return null;
    }

    @Override
    public String getStatus(Context context, ConnectInfo.ConnectOptions options) {
        // Reflects only whether the service is alive; options are not read.
        return instance != null ? STATUS_RUNNING : STATUS_STOPPED;
    }

    @Override
    public void start(Context context) {
        context.startService(new Intent(context, ChannelService.class));
    }

    @Override
    public void stop(Context context) {
        // Each listener hears onUnbind with CODE_OK before the map is cleared, so bindings are
        // dropped even if the service was not running.
        for (Map.Entry<String, ServiceListener> e : services.entrySet()) {
            e.getValue().onUnbind(e.getKey(), CODE_OK);
        }
        services.clear();
        context.stopService(new Intent(context, ChannelService.class));
    }

    @Override
    public void bindListener(Context context, String did, ServiceListener listener) {
        // Binding needs a running service; otherwise the listener hears ERROR_NOT_RUNNING and
        // nothing is stored.
        if (instance == null) {
            listener.onBind(did, ERROR_NOT_RUNNING);
            return;
        }
        services.put(did, listener);
        listener.onBind(did, CODE_OK);
    }

    @Override
    public void sendData(Context context, String serviceId, String dataId, AccsCallback callback) {
        // The callback always hears a failure: ERROR_NOT_RUNNING without a service,
        // ERROR_NO_CONNECTION with one; nothing is sent.
        callback.onDataAck(dataId, instance == null ? ERROR_NOT_RUNNING : ERROR_NO_CONNECTION);
    }

    @Override
    public String requestToken(Context context, ConnectInfo.ConnectOptions options) {
        return null;
    }

    @Override
    public String requestTokenWithCallback(Context context, ConnectInfo.ConnectOptions options, TaoBaseService.TokenCallback listener) {
        // The failure is reported synchronously on the caller's thread, and null is returned as
        // well.
        listener.onFailure(ERROR_NO_CONNECTION, "no connection to the ACCS gateway");
        return null;
    }

    @Override
    public String requestTokenForApp(Context context, ConnectInfo.ConnectOptions options, String appkey, boolean timeout) {
        return null;
    }

    @Override
    public void register(ResultListener listener) {
        // Null listeners are ignored, so notices never reach a null entry.
        if (listener != null) {
            resultListeners.add(listener);
        }
    }

    /**
     * Hands a command to the service bound under serviceId; message, or the text errorMsg holds
     * for the code, goes with it.
     */
    @Override
    public void sendCommand(String did, String serviceId, String dataId, short code, String message, Map<Integer, String> errorMsg) {
        // Looked up by serviceId, the key used at bind time; did only appears in the log line.
        ServiceListener listener = services.get(serviceId);
        if (listener == null) {
            AccsLog.i("ChannelService", "sendCommand: no service bound for " + serviceId + " from " + did);
            return;
        }
        String text = message;
        // An explicit message wins; errorMsg is used only when message is null, keyed by the code
        // widened to int. For example, code 300 with errorMsg {300 → "busy"} passes "busy", and a
        // code with no entry passes null.
        if (text == null && errorMsg != null) {
            text = errorMsg.get((int) code);
        }
        listener.onResponse(serviceId, dataId, code, text);
    }

    /**
     * Helper service: posts ForegroundStarter, which raises and drops the foreground notification
     * and then stops this service.
     */
    public static class KernelService extends Service {
        /**
         * Set in onCreate and cleared in onDestroy, like ChannelService.instance.
         */
        static volatile KernelService instance;
        Context context;

        @Override
        public void onCreate() {
            super.onCreate();
            instance = this;
            context = getApplicationContext();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // ForegroundStarter runs synchronously here on the main thread, inside onStartCommand.
            new ForegroundStarter(this).run();
            // START_NOT_STICKY: if killed, the helper is not recreated; it runs again only when
            // ChannelService starts it.
            return START_NOT_STICKY;
        }

        @Override
        public void onDestroy() {
            instance = null;
            super.onDestroy();
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
