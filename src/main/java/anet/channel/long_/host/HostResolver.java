/*
 * Contract for mapping a host name to another and reporting a secure flag.
 */
package anet.channel.long_.host;

public interface HostResolver {

    String resolveHost(String host);

    String getHost();

    boolean isSecure();
}
