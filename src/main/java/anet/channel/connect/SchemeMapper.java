/*
 * Maps a scheme key to the scheme to use, stored in a concurrent map. Unknown keys default to
 * "https", markHttp switches a key to "http", and lookups return null while enabled is false.
 */
package anet.channel.connect;

import java.util.concurrent.ConcurrentHashMap;

public class SchemeMapper {
    public static class Holder {
        public static SchemeMapper INSTANCE = new SchemeMapper();
    }

    private final ConcurrentHashMap<String, String> schemes = new ConcurrentHashMap<>();
    private boolean enabled = true;

    public String getScheme(String scheme) {
        if (!enabled) {
            return null;
        }

        String mapped = schemes.get(scheme);

        // The first lookup of a key, say "tcp", stores and returns "https"; later lookups return
        // that until markHttp sets "http".
        if (mapped == null) {
            mapped = "https";
            schemes.put(scheme, mapped);
        }

        return mapped;
    }

    public void markHttp(String scheme) {
        schemes.put(scheme, "http");
    }
}
