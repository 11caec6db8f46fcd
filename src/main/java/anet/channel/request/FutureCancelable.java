/*
 * Wraps a Future so that cancel logs the description and interrupts the running task; with a null
 * future cancel does nothing, which makes EMPTY a shared do-nothing instance.
 */
package anet.channel.request;

import anet.channel.util.ALog;

import java.util.concurrent.Future;

public class FutureCancelable implements Cancelable {
    public final static FutureCancelable EMPTY = new FutureCancelable(null, null);
    final private Future<?> future;
    final private String description;

    public FutureCancelable(Future<?> future, String description) {
        this.future = future;
        this.description = description;
    }

    public void cancel() {
        if (future != null) {
            ALog.info("awcn.FutureCancelable", "cancel request", this.description);
            future.cancel(true);
        }
    }
}
