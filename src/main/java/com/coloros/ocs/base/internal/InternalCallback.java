package com.coloros.ocs.base.internal;

/**
 * Told by a connection when the service it was bound to goes away.
 */
public interface InternalCallback {
    void onDisconnected();
}
