/*
 * Callbacks for a start event and for each message's tag and id.
 */
package org.android.agoo.executor;

public interface ExecutorCallbacks {

	public void onStart();

	public void onMessage(String tag, String messageId);
}
