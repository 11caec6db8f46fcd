/*
 * Singleton that subscribes or unsubscribes the room topic set for one user in one channel. Each
 * call rebuilds four subscriptions from uid and channelId and passes them to the shared
 * MqttManager. Calls are synchronized on the one instance. The generic subscribe/unsubscribe
 * overloads only throw MqttUnsupportedOperationException.
 */
package com.live.android.erliaorio.mqtt.managers;

import com.live.android.erliaorio.mqtt.MqttUnsupportedOperationException;
import com.live.android.erliaorio.mqtt.Qos;
import com.live.android.erliaorio.mqtt.Subscription;
import com.live.android.erliaorio.mqtt.topics.channel.RoomServerBroadcastTopic;
import com.live.android.erliaorio.mqtt.topics.channel.RoomServerExclusiveTopic;

public final class MqttChannelManager extends ModuleManager {

    private static final MqttChannelManager CHANNEL_MODULE = new MqttChannelManager();

    private MqttChannelManager() {
    }

    public static MqttChannelManager manager() {
        return CHANNEL_MODULE;
    }

    public synchronized void subscribeAll(long uid, long channelId) {
        subscribeAll(uid, channelId, null);
    }

    public synchronized void subscribeAll(long uid, long channelId, ActionCallback callback) {
        Subscription[] subscriptions = getAllSubscriptions(uid, channelId);
        MqttManager.getInstance().subscribe(subscriptions, callback);
    }

    public synchronized void unsubscribeAll(long uid, long channelId) {
        unsubscribeAll(uid, channelId, null);
    }

    /**
     * To leave a room, pass the same uid and channelId used to join, since the topic literals are
     * rebuilt from them. If the client exists but is not connected, nothing happens and the
     * callback is not called.
     */
    public synchronized void unsubscribeAll(long uid, long channelId, ActionCallback callback) {
        Subscription[] subscriptions = getAllSubscriptions(uid, channelId);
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
     * The four subscriptions are the channel's broadcast topic and the user's exclusive topic in
     * that channel, each at exactly-once and at-most-once. Each topic is built with the same QoS
     * value it is subscribed at.
     */
    private Subscription[] getAllSubscriptions(long uid, long channelId) {
        Subscription[] ret = new Subscription[4];
        ret[0] = new Subscription(
                new RoomServerBroadcastTopic(channelId, Qos.EXACTLY_ONCE.value), Qos.EXACTLY_ONCE
        );
        ret[1] = new Subscription(
                new RoomServerExclusiveTopic(uid, channelId, Qos.EXACTLY_ONCE.value), Qos.EXACTLY_ONCE
        );
        ret[2] = new Subscription(
                new RoomServerBroadcastTopic(channelId, Qos.AT_MOST_ONCE.value), Qos.AT_MOST_ONCE
        );
        ret[3] = new Subscription(
                new RoomServerExclusiveTopic(uid, channelId, Qos.AT_MOST_ONCE.value), Qos.AT_MOST_ONCE
        );
        return ret;
    }
}
