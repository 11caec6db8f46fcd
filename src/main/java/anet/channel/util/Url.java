/*
 * Wraps a java.net.URL limited to http and https. Instances are built only through parse, which
 * trims the text first and keeps that trimmed text for urlString and toString.
 */
package anet.channel.util;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Parsed http(s) url.
 */
public class Url {
    private final URL url;
    private final String urlString;

    private Url(URL url, String urlString) {
        this.url = url;
        this.urlString = urlString;
    }

    /**
     * Returns null for blank text, a scheme other than http/https, or text that is not a url.
     */
    public static Url parse(String text) {
        if (StringUtils.isBlank(text)) {
            return null;
        }
        String trimmed = text.trim();
        try {
            URL u = new URL(trimmed);
            String scheme = u.getProtocol();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                return null;
            }
            return new Url(u, trimmed);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public String scheme() {
        return url.getProtocol();
    }

    public String host() {
        return url.getHost();
    }

    public URL toURL() {
        return url;
    }

    public String urlString() {
        return urlString;
    }

    @Override
    public String toString() {
        return urlString;
    }
}
