/*
 * Pairs a Request with its url text, which is read once when the entity is built and kept as key.
 */
package anetwork.channel.entity;

import anet.channel.request.Request;

/**
 * A request as the task layer carries it; key (the url) names it in stats and caches.
 */
public class RequestEntity {
    public final String key;
    private final Request request;

    public RequestEntity(Request request) {
        this.request = request;
        this.key = request.getUrl().urlString();
    }

    public Request getRequest() {
        return request;
    }
}
