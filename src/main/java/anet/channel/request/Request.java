package anet.channel.request;

import anet.channel.util.Url;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One GET request: url, retries allowed, whether redirects are followed and an optional Host
 * header that differs from the url's host.
 */
public class Request {
    private static final AtomicInteger SEQ = new AtomicInteger();

    private final int id;
    private final Url url;
    private final int retryCount;
    private final boolean followRedirect;
    private final String host;

    private Request(Builder builder) {
        this.id = SEQ.incrementAndGet();
        this.url = builder.url;
        this.retryCount = builder.retryCount;
        this.followRedirect = builder.followRedirect;
        this.host = builder.host;
    }

    public int getId() {
        return id;
    }

    public Url getUrl() {
        return url;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isFollowRedirect() {
        return followRedirect;
    }

    /**
     * The Host header to send, or null to use the url's host.
     */
    public String getHost() {
        return host;
    }

    public static class Builder {
        private Url url;
        private int retryCount = 0;
        private boolean followRedirect = true;
        private String host;

        public Builder url(Url url) {
            this.url = url;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setFollowRedirect(boolean followRedirect) {
            this.followRedirect = followRedirect;
            return this;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Request build() {
            if (url == null) {
                throw new IllegalArgumentException("url is null");
            }
            return new Request(this);
        }
    }
}
