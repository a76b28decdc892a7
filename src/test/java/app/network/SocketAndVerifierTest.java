/*
 * Checks ApkNetworkUtils as a SocketAdapterFactory, and checks DelegatingHostnameVerifier. A
 * socket from the com.google.android.gms OpenSSLSocketImpl class matches and is adapted to that
 * class. The platform's default socket does not match but is still adapted to
 * org.conscrypt.OpenSSLSocketImpl, and a SunJSSE socket is refused. The verifier test swaps in a
 * default HostnameVerifier that records each host it is asked about.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.org.conscrypt.OpenSSLSocketImpl;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import platform.OpenSslSocketAdapter;

@RunWith(RobolectricTestRunner.class)
public class SocketAndVerifierTest {
	private final ApkNetworkUtils factory = new ApkNetworkUtils(0);

	@Test
	public void adaptsTheOpenSslSocketImplOfAConscryptSocket() throws Exception {
		SSLSocket playServices = new OpenSSLSocketImpl.Socket();
		assertTrue(factory.matchesSocket(playServices));
		assertEquals(OpenSSLSocketImpl.class, ((OpenSslSocketAdapter) factory.create(playServices)).socketClass);

		SSLSocket platform = (SSLSocket) SSLSocketFactory.getDefault().createSocket();
		assertFalse(factory.matchesSocket(platform));
		assertEquals("org.conscrypt.OpenSSLSocketImpl", ((OpenSslSocketAdapter) factory.create(platform)).socketClass.getName());
	}

	// SunJSSE can't start beside Robolectric's Conscrypt provider.
	@Test
	@ConscryptMode(ConscryptMode.Mode.OFF)
	public void refusesASocketWithoutOpenSslSocketImpl() throws Exception {
		SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
		context.init(null, null, null);
		SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket();
		AssertionError refused = assertThrows(AssertionError.class, () -> factory.create(socket));
		assertTrue(refused.getMessage().endsWith(socket.getClass().toString()));
	}

	@Test
	public void asksThePlatformVerifierAboutTheConfiguredHost() {
		HostnameVerifier platform = HttpsURLConnection.getDefaultHostnameVerifier();
		List<String> asked = new ArrayList<>();
		HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> asked.add(host) && host.equals("api.example.com"));
		try {
			// The verifier asks the default about its configured host rather than the host passed
			// to verify, so the result follows api.example.com.
			assertTrue(new DelegatingHostnameVerifier("api.example.com").verify("other.example.org", null));
			// Here the configured host is other.example.org, which the recording verifier rejects.
			assertFalse(new DelegatingHostnameVerifier("other.example.org").verify("api.example.com", null));
			assertEquals(List.of("api.example.com", "other.example.org"), asked);
		} finally {
			// The default verifier is process-wide, so it is put back even when an assertion
			// fails.
			HttpsURLConnection.setDefaultHostnameVerifier(platform);
		}
	}
}
