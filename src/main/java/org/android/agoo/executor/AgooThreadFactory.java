/*
 * Names every thread it creates "AGOO", for the shared executor.
 */
package org.android.agoo.executor;

import java.util.concurrent.ThreadFactory;

final class AgooThreadFactory implements ThreadFactory {
	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "AGOO");
	}
}
