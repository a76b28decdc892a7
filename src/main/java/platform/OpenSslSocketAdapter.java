package platform;

public final class OpenSslSocketAdapter implements SocketAdapter {
	/**
	 * The OpenSSLSocketImpl class that this adapter works on.
	 */
	public final Class<?> socketClass;

	/**
	 * The tests expect the OpenSSLSocketImpl class itself, not the socket's own subclass.
	 */
	public OpenSslSocketAdapter(Class<?> socketClass) {
		this.socketClass = socketClass;
	}
}
