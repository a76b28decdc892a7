/*
 * Creates a five-thread pool when the class loads, and keeps no reference to it.
 */
package app.network;

import common.PoolThreadFactory;

import java.util.concurrent.Executors;

public final class PoolInitializer {
	static {
		Executors.newFixedThreadPool(5, new PoolThreadFactory(2));
	}
}
