package anet.channel.connect;

import java.io.Serializable;

/**
 * Plain descriptions of connections as a strategy server or a detection task gives them.
 */
public class ConnectionSpec {

    /** what a session key is built from */
    public static class Spec implements Serializable {
        public String scheme;
        public String ticket;
        public String host;
    }

    /** a connection to a host: its key parts plus port, timeouts, retries and heartbeat */
    public static class Config extends Spec {
        public int port;
        public int readTimeout;
        public int writeTimeout;
        public int retries;
        public int heartbeat;
    }

    /** retry settings of a detection task; id names the task */
    public static class Settings implements Serializable {
        public int retryCount;
        public int maxRetries;
        public int id;
    }

    /** a detection task: the host to probe and the path requested once connected */
    public static class Info implements Serializable {
        public String host;
        public String path;
        public Settings settings;
    }

    /** outcome of one connection attempt, as reported to a Storage's listeners */
    public static class Response2 {
        public final String host;
        public final ConnectionInfo info;
        public final boolean success;
        public final long duration;

        public Response2(String host, ConnectionInfo info, boolean success, long duration) {
            this.host = host;
            this.info = info;
            this.success = success;
            this.duration = duration;
        }
    }
}
