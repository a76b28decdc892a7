/*
 * Holds a client's executor, helper, context and a volatile uri whose updates other threads see,
 * plus one five-thread pool shared by every instance.
 */
package app.network;

import common.PoolThreadFactory;

import android.content.Context;

import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import http.HttpHelper;

public final class NetworkConfig {
	public static final ExecutorService threadPool = Executors.newFixedThreadPool(5, new PoolThreadFactory(3));
	public ExecutorService executorService;
	public volatile URI uri;
	public HttpHelper helper;
	public Context context;
}
