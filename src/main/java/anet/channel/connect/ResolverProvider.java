/*
 * Lazily creates one shared DefaultResolver, exposed as a Storage, with double-checked locking;
 * the volatile field makes the constructed object visible to threads that skip the lock.
 */
package anet.channel.connect;

public class ResolverProvider {
    private ResolverProvider() {}

    private volatile static Storage instance;

    public static Storage getInstance() {
        if (instance == null) {
            synchronized (ResolverProvider.class) {
                if (instance == null) {
                    instance = new DefaultResolver();
                }
            }
        }

        return instance;
    }
}
