package app.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class DelegatingHostnameVerifier implements HostnameVerifier {
	public final String hostName;

	public DelegatingHostnameVerifier(String hostName) {
		this.hostName = hostName;
	}

	@Override
	public final boolean verify(String hostName, SSLSession session) {
		// The session is checked against the configured host, not the one requested.
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(this.hostName, session);
	}
}
