/*
 * A marker interface for socket adapters that declares no methods.
 */
package platform;

public interface SocketAdapter {
}
