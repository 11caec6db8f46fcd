package anet.channel;

/**
 * What a session config knows about the request it serves: the target host and url.
 */
public class RequestInfo {
    public final String host;
    public final String url;

    public RequestInfo(String host, String url) {
        this.host = host;
        this.url = url;
    }
}
