/*
 * Shared request state: a headers map created for each request, a response stream and a content
 * length. addHeader puts entries into headers.
 */
package app.network;

import collections.CompactMap;

import java.io.InputStream;

public abstract class RequestBase {
	public CompactMap headers;
	public InputStream responseStream;
	public long contentLength;

	public RequestBase() {
		this.headers = new CompactMap(1);
	}

	public final void addHeader(String key, String value) {
		this.headers.put(key, value);
	}
}
