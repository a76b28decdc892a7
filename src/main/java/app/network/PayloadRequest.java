/*
 * Request type that adds a payload and a status code to the base fields.
 */
package app.network;

import http.Payload;

public final class PayloadRequest extends RequestBase {
	public Payload payload;
	public int statusCode;
}
