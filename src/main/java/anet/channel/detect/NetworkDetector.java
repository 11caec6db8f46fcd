package anet.channel.detect;

import anet.channel.Session;
import anet.channel.client.HttpClient;
import anet.channel.connect.ConnEvent;
import anet.channel.connect.ConnectionSpec;
import anet.channel.connect.ResolverProvider;
import anet.channel.connect.SessionKey;
import anet.channel.stat.ConnectResult;
import anet.channel.util.ALog;
import anet.channel.util.AppStatus;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Probes hosts on a background loop (DetectLoop): connect to "http://" + info.host, request
 * info.path, and record the result in the connection storage.
 */
public class NetworkDetector {
    static final ReentrantLock lock = new ReentrantLock();
    static final Condition wakeUp = lock.newCondition();
    static final Condition taskAdded = lock.newCondition();
    /** queued tasks in the order added */
    static final TreeMap<Long, ConnectionSpec.Settings> tasks = new TreeMap<>();

    private static final Map<Integer, ConnectionSpec.Info> infos = new ConcurrentHashMap<>();
    private static final AtomicBoolean started = new AtomicBoolean(false);
    private static final AtomicLong order = new AtomicLong();
    private static final int TIMEOUT = 10000;

    public static void start() {
        if (started.compareAndSet(false, true)) {
            AppStatus.addListener(new DetectorCallback());
            Thread thread = new Thread(new DetectLoop(), "awcn.NetworkDetector");
            thread.setDaemon(true);
            thread.start();
        }
    }

    public static void addTask(ConnectionSpec.Info info) {
        infos.put(info.settings.id, info);
        synchronized (tasks) {
            tasks.put(order.incrementAndGet(), info.settings);
        }
        lock.lock();
        try {
            taskAdded.signal();
        } finally {
            lock.unlock();
        }
    }

    static void startTask(ConnectionSpec.Settings settings) {
        ConnectionSpec.Info info = infos.remove(settings.id);
        if (info == null) {
            return;
        }
        SessionKey sessionKey = SessionKey.getInstance("http", null, info.host);
        ConnectResult waiter = new ConnectResult();
        for (int attempt = 0; attempt <= settings.retryCount; attempt++) {
            waiter = new ConnectResult();
            long start = System.currentTimeMillis();
            Session session = new Session("http://" + info.host, null);
            session.connect(new ConnectListener(waiter, start, info.host, info, HttpClient.getInstance()), TIMEOUT);
            long deadline = start + 2L * TIMEOUT;
            synchronized (waiter) {
                while (!(waiter.connectTime != 0 && (waiter.connectState == 0 || waiter.eventExtra != 0))) {
                    long left = deadline - System.currentTimeMillis();
                    if (left <= 0) {
                        break;
                    }
                    try {
                        waiter.wait(left);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
            if (waiter.connectState == 1) {
                break;
            }
        }
        ConnEvent event = new ConnEvent();
        event.success = waiter.connectState == 1 && waiter.eventExtra > 0 && waiter.eventExtra < 400;
        event.duration = waiter.connectTime;
        ALog.i("awcn.NetworkDetector", "detect " + info.host + " " + event, null);
        ResolverProvider.getInstance().put(info.host, new SpecConnectionInfo(info, sessionKey), event);
    }
}
