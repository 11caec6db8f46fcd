package com.live.android.erliaorio.mqtt;

import com.live.android.erliaorio.mqtt.topics.base.Topic;

/**
 * A subscription to a {@link Topic} at a {@link Qos} level.
 */
public class Subscription {

    /**
     * Both fields are final and fixed at construction; nothing checks them for null.
     */
    private final Topic topic;
    private final Qos qos;

    /**
     * Constructor for creating a {@link Subscription}.
     *
     * @param topic The topic to subscribe to.
     * @param qos   The desired Qos level on subscription.
     */
    public Subscription(Topic topic, Qos qos) {
        // topic and qos are stored as given, so a null value surfaces only in code that reads them
        // later.
        this.topic = topic;
        this.qos = qos;
    }

    /**
     * Get the {@link Topic}.
     *
     * @return The topic associated with this {@link Subscription}.
     */
    public Topic getTopic() {
        return topic;
    }

    /**
     * Get the {@link Qos}.
     *
     * @return The QOS level associated with this {@link Subscription}.
     */
    public Qos getQos() {
        return qos;
    }

}
