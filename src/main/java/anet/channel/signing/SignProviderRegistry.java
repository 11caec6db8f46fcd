/*
 * Lazily supplies a shared SignProviderFactory, creating the default factory on the first request.
 */
package anet.channel.signing;

public class SignProviderRegistry {
    private static volatile SignProviderFactory factory;

    public static SignProviderFactory getFactory() {
        if (factory == null) {
            factory = new DefaultSignProviderFactory();
        }
        return factory;
    }
}
