/*
 * Common base for module managers: it defines the subscribe/unsubscribe action tags and their
 * result callback.
 */
package com.live.android.erliaorio.mqtt.managers;

public abstract class ModuleManager extends ModuleBroadcaster {

    public enum Action {SUBSCRIBE, UNSUBSCRIBE}

    public interface ActionCallback {
        void onSuccess(Action action);

        void onFail(Action action, Exception e);
    }
}
