/*
 * A runnable task that can also be cancelled.
 */
package anetwork.channel.task;

import anet.channel.request.Cancelable;

public interface RequestRunnable extends Cancelable, Runnable {

}
