/*
 * Runnable that stops the given resolver's store, but only while that resolver is not shut down.
 */
package anet.channel.connect;

class CleanupTask implements Runnable {
    final DefaultResolver resolver;

    CleanupTask(DefaultResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void run() {
        if (!resolver.isShutdown()) {
            resolver.store.stop();
        }
    }
}
