/*
 * Singleton that subscribes or unsubscribes the app-level topic set for one user id. Each call
 * builds a fixed list of eight subscriptions and hands it to the shared MqttManager. The list is
 * rebuilt from the uid on every call, so unsubscribeAll with the same uid names the same topics
 * that subscribeAll added. Every public method is synchronized on the one instance. The generic
 * subscribe/unsubscribe overloads only throw MqttUnsupportedOperationException.
 */
package com.live.android.erliaorio.mqtt.managers;

import com.live.android.erliaorio.mqtt.MqttUnsupportedOperationException;
import com.live.android.erliaorio.mqtt.Qos;
import com.live.android.erliaorio.mqtt.Subscription;
import com.live.android.erliaorio.mqtt.topics.app.AppServerBroadcastTopic;
import com.live.android.erliaorio.mqtt.topics.app.AppServerExclusiveTopic;
import com.live.android.erliaorio.mqtt.topics.app.AppServerSignalExclusiveTopic;
import com.live.android.erliaorio.mqtt.topics.app.AppServerSysExclusiveTopic;

public final class MqttAppManager extends ModuleManager {
    private static final MqttAppManager APP_MODULE = new MqttAppManager();

    private MqttAppManager() {
    }

    public static MqttAppManager manager() {
        return APP_MODULE;
    }

    public synchronized void subscribeAll(long uid) {
        subscribeAll(uid, null);
    }

    /**
     * A null callback is passed through, and MqttManager checks for null before each use. If the
     * client exists but is not connected, nothing is subscribed and the callback is never called.
     */
    public synchronized void subscribeAll(long uid, ActionCallback callback) {
        Subscription[] subscriptions = getAllSubscriptions(uid);
        MqttManager.getInstance().subscribe(subscriptions, callback);
    }

    public synchronized void unsubscribeAll(long uid) {
        unsubscribeAll(uid, null);
    }

    public synchronized void unsubscribeAll(long uid, ActionCallback callback) {
        Subscription[] subscriptions = getAllSubscriptions(uid);
        MqttManager.getInstance().unsubscribe(subscriptions, callback);
    }

    public synchronized void subscribe(Subscription[] subscribeList) throws MqttUnsupportedOperationException {
        throw new MqttUnsupportedOperationException("Not supported");
    }

    public synchronized void subscribe(Subscription[] subscribeList, ActionCallback callback) throws MqttUnsupportedOperationException {
        throw new MqttUnsupportedOperationException("Not supported");
    }

    public synchronized void unsubscribe() throws MqttUnsupportedOperationException {
        throw new MqttUnsupportedOperationException("Not supported");
    }

    public synchronized void unsubscribe(ActionCallback callback) throws MqttUnsupportedOperationException {
        throw new MqttUnsupportedOperationException("Not supported");
    }

    /**
     * The list holds the broadcast topic at exactly-once, at-least-once and at-most-once, plus the
     * user's exclusive and signal topics at exactly-once and at-most-once. The system topic
     * appears only at exactly-once. Each topic is built with the same QoS value it is subscribed
     * at.
     */
    private Subscription[] getAllSubscriptions(long uid) {
        // The array size must equal the number of slots filled below. A null slot would make
        // MqttManager's conversion loop throw, and that loop is outside its try block.
        Subscription[] ret = new Subscription[8];
        ret[0] = new Subscription(
                new AppServerBroadcastTopic(Qos.EXACTLY_ONCE.value), Qos.EXACTLY_ONCE
        );
        ret[1] = new Subscription(
                new AppServerBroadcastTopic(Qos.AT_LEAST_ONCE.value), Qos.AT_LEAST_ONCE
        );
        ret[2] = new Subscription(
                new AppServerExclusiveTopic(uid, Qos.EXACTLY_ONCE.value), Qos.EXACTLY_ONCE
        );
        ret[3] = new Subscription(
                new AppServerSysExclusiveTopic(uid, Qos.EXACTLY_ONCE.value), Qos.EXACTLY_ONCE
        );
        ret[4] = new Subscription(
                new AppServerBroadcastTopic(Qos.AT_MOST_ONCE.value), Qos.AT_MOST_ONCE
        );
        ret[5] = new Subscription(
                new AppServerExclusiveTopic(uid, Qos.AT_MOST_ONCE.value), Qos.AT_MOST_ONCE
        );
        ret[6] = new Subscription(
                new AppServerSignalExclusiveTopic(uid, Qos.EXACTLY_ONCE.value), Qos.EXACTLY_ONCE
        );
        ret[7] = new Subscription(
                new AppServerSignalExclusiveTopic(uid, Qos.AT_MOST_ONCE.value), Qos.AT_MOST_ONCE
        );
        return ret;
    }
}
