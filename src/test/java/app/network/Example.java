/*
 * Prints three results: the public suffix found for shop.co.uk starting at label 1, the ALPN bytes
 * for http/1.1 and h2, and an endpoint URL with its Host header.
 */
package app.network;

import bytes.ByteSequence;

import http.HttpProtocol;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The library used as an app would use it; run with: mvn -B -q test -Dtest=Example
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void run() throws Exception {
		// One suffix entry per line, each ending in a newline.
		ByteSequence suffixes = new ByteSequence("co.uk\ncom\nuk\n".getBytes(StandardCharsets.UTF_8));
		ByteSequence[] labels = {
				new ByteSequence("shop".getBytes(StandardCharsets.UTF_8)),
				new ByteSequence("co".getBytes(StandardCharsets.UTF_8)),
				new ByteSequence("uk".getBytes(StandardCharsets.UTF_8))};
		// Offset 1 starts matching at co, so co.uk is expected, as SuffixAndProtocolTest expects
		// for example.co.uk.
		System.out.println("public suffix of shop.co.uk: " + ApkNetworkUtils.findPublicSuffix(suffixes, labels, 1));

		byte[] alpn = ApkNetworkUtils.encodeProtocols(Arrays.asList(HttpProtocol.HTTP_1_1, HttpProtocol.HTTP_2));
		System.out.println("ALPN bytes for http/1.1 and h2: " + Arrays.toString(alpn));

		EndpointRequest request = new EndpointRequest();
		request.uri = URI.create("https://api.example.com");
		request.subdomain = "eu";
		request.path = "v1";
		request.queryParams = new LinkedHashMap<>();
		request.queryParams.put("q", "red shoes");
		// The Host header is read only after buildUrl has run.
		System.out.println("endpoint URL: " + request.buildUrl() + " (Host: " + request.headers.get("Host") + ")");
	}
}
