/*
 * Wraps one store refresh of a key, with the flag set to true, as a Runnable.
 */
package anet.channel.connect;

class SessionRefreshTask implements Runnable {
    final SessionStore store;
    final String key;

    SessionRefreshTask(SessionStore store, String key) {
        this.store = store;
        this.key = key;
    }

    @Override
    public void run() {
        store.refresh(key, true);
    }
}
