/*
 * Says whether it handles an SSLSocket and builds an adapter for it.
 */
package platform;

import javax.net.ssl.SSLSocket;

public interface SocketAdapterFactory {
	boolean matchesSocket(SSLSocket sslSocket);

	SocketAdapter create(SSLSocket sslSocket) throws NoSuchMethodException;
}
