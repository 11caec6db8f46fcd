/*
 * Interns session keys by a string built from scheme, ticket and host, so the same inputs always
 * yield one shared instance. getInstance builds the string, checks a synchronized cache, and
 * creates and stores a new instance only on a miss. Equality compares only these strings.
 */
package anet.channel.connect;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SessionKey implements Serializable {
    private static final long serialVersionUID = -3523201990674557001L;
    /**
     * This must stay declared above HTTP and HTTPS, because their initializers call getInstance
     * and would otherwise find this map still null. Entries are never removed.
     */
    private static Map<String, SessionKey> CACHE = new HashMap<>();
    public static final SessionKey HTTP = getInstance("http", null, null);
    public static final SessionKey HTTPS = getInstance("https", null, null);
    public final String key;
    public final String scheme;
    public final String ticket;
    public final String host;
    final int standard;// 1 for http/https, otherwise 0

    public static SessionKey fromSpec(ConnectionSpec.Spec spec) {
        return spec == null ? null : getInstance(spec.scheme, spec.ticket, spec.host);
    }

    @Deprecated
    public static SessionKey createLegacy(String scheme, String ticket, String host, @Deprecated boolean ignored) {
        return getInstance(scheme, ticket, host);
    }

    public static SessionKey getInstance(String scheme, String ticket, String host) {
        if (TextUtils.isEmpty(scheme)) {
            return null;
        }
        String key = buildKey(scheme, ticket, host);
        // Lookup and insert share one lock, so two threads can't create different instances for
        // the same key.
        synchronized (CACHE) {
            SessionKey instance = CACHE.get(key);
            if (instance != null) {
                return instance;
            }
            SessionKey ret = new SessionKey(key, scheme, ticket, host);
            CACHE.put(key, ret);
            return ret;
        }
    }

    private SessionKey(String key, String scheme, String ticket, String host) {
        this.key = key;
        this.scheme = scheme;
        this.ticket = ticket;
        this.host = host;
        // The comparison ignores case, so a scheme of "HTTP" also counts as standard.
        standard = ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) ? 1 : 0;
    }

    /**
     * With no host, the key is just the scheme and the ticket is dropped. Otherwise the key joins
     * the scheme, the ticket (or the literal "0rtt" when there is none) and the host with
     * underscores. For example, scheme "https", no ticket and host "a.com" give
     * "https_0rtt_a.com".
     */
    private static String buildKey(String scheme, String ticket, String host) {
        if (TextUtils.isEmpty(host)) {
            return scheme;
        }
        StringBuilder sb = new StringBuilder(18);
        sb.append(scheme);
        if (!TextUtils.isEmpty(ticket)) {
            sb.append("_").append(ticket);
        } else {
            sb.append("_0rtt");
        }
        sb.append("_").append(host);
        return sb.toString();
    }

    @Override
    public String toString() {
        return key;
    }

    @Override
    public boolean equals(Object another) {
        if (this == another) {
            return true;
        } else if (another == null || !(another instanceof SessionKey)) {
            return false;
        }
        return key.equals(((SessionKey) another).key);
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + scheme.hashCode();
        if (ticket != null) {
            result = 31 * result + ticket.hashCode();
        }
        if (host != null) {
            result = 31 * result + host.hashCode();
        }
        return result;
    }
}
