/*
 * Creates threads whose names carry the pool id and a running count. The count is an
 * AtomicInteger, so newThread calls made at the same time each still get their own number.
 */
package common;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class PoolThreadFactory implements ThreadFactory {
	private final int poolId;
	private final AtomicInteger threadCount = new AtomicInteger();

	public PoolThreadFactory(int poolId) {
		this.poolId = poolId;
	}

	// Threads are named network-pool-<poolId>-thread-<n>, n counting from 1.
	@Override
	public Thread newThread(Runnable runnable) {
		return new Thread(runnable, "network-pool-" + this.poolId + "-thread-" + this.threadCount.incrementAndGet());
	}
}
