/*
 * Checks how EndpointRequest.buildUrl places a subdomain: in front of a host that ends in a known
 * suffix, in the path of an IP host, and in front of any other host only when subdomainEnabled is
 * set. It also checks what is logged when no URI is set, and that work submitted to
 * NetworkConfig.threadPool runs on a pool thread.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.net.URI;
import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;

@RunWith(RobolectricTestRunner.class)
public class EndpointRequestTest {
	private static EndpointRequest request(String uri) {
		EndpointRequest request = new EndpointRequest();
		request.uri = URI.create(uri);
		request.subdomain = "eu";
		return request;
	}

	@Test
	public void putsTheSubdomainInFrontOfAKnownHost() {
		EndpointRequest request = request("https://api.example.com:8443");
		request.path = "v1";
		request.queryParams = new LinkedHashMap<>();
		request.queryParams.put("a", "");
		request.queryParams.put("b", "1 2");
		// For a known host the port 8443 is dropped. A key with an empty value is written alone,
		// and "1 2" is form-encoded as 1+2.
		assertEquals("https://eu.api.example.com/v1?a&b=1+2", request.buildUrl());
		assertEquals("eu.api.example.com", request.headers.get("Host"));
	}

	@Test
	public void putsTheSubdomainInThePathOfAnIpHost() {
		// IP hosts keep their port, and the IPv6 host keeps its brackets.
		assertEquals("http://127.0.0.1:8080/eu", request("http://127.0.0.1:8080").buildUrl());
		assertEquals("http://[::1]:8080/eu", request("http://[::1]:8080").buildUrl());
	}

	@Test
	public void putsTheSubdomainInFrontOfOtherHostsOnlyWhenEnabled() {
		EndpointRequest request = request("https://host.test");
		assertEquals("https://host.test", request.buildUrl());
		request.subdomainEnabled = true;
		assertEquals("https://eu.host.test", request.buildUrl());
	}

	@Test
	public void logsAMissingUri() {
		assertNull(new EndpointRequest().buildUrl());
		LogItem log = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1);
		assertEquals(Log.ERROR, log.type);
		assertEquals("Endpoint haven't been set!", log.msg);
	}

	@Test
	public void runsWorkOnTheSharedPool() throws Exception {
		String thread = NetworkConfig.threadPool.submit(() -> Thread.currentThread().getName()).get();
		assertTrue(thread, thread.startsWith("network-pool-3-thread-"));
		// Class.forName initializes PoolInitializer, so its static initializer runs here.
		Class.forName(PoolInitializer.class.getName());
	}
}
