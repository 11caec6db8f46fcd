/*
 * Creates sign providers either from an app key or from a secret.
 */
package anet.channel.signing;

public interface SignProviderFactory {

    SignProvider createPlain(String appKey);

    SignProvider createHmac(String secret);
}
