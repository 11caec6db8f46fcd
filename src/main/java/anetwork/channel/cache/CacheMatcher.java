/*
 * Decides whether a cache store serves a given URL and request headers.
 */
package anetwork.channel.cache;

import java.util.Map;

public interface CacheMatcher {

  boolean matches(String url, Map<String, String> requestHeaders);
}
