/*
 * Hands out one shared single-thread scheduled executor whose thread is named "AGOO", created
 * lazily on first call.
 */
package org.android.agoo.executor;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class ExecutorProvider {

	public static ScheduledThreadPoolExecutor getExecutor() {
		return Holder.EXECUTOR;
	}

	/**
	 * The holder class is initialised only when getExecutor first touches it, which creates the
	 * executor once without locking.
	 */
	private static class Holder {
		private static final ScheduledThreadPoolExecutor EXECUTOR =
			new ScheduledThreadPoolExecutor(1, new AgooThreadFactory()
			);
	}
}
