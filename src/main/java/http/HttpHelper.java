/*
 * A final class that declares no fields or methods.
 */
package http;

public final class HttpHelper {
}
