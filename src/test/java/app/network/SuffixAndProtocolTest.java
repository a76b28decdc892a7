package app.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import bytes.ByteSequence;

import http.HttpProtocol;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SuffixAndProtocolTest {
	private static final ByteSequence SUFFIXES = bytes("co.uk\ncom\nuk\n");

	private static ByteSequence bytes(String text) {
		return new ByteSequence(text.getBytes(StandardCharsets.UTF_8));
	}

	private static ByteSequence[] labels(String... labels) {
		ByteSequence[] sequences = new ByteSequence[labels.length];
		for (int i = 0; i < labels.length; i++) {
			sequences[i] = bytes(labels[i]);
		}
		return sequences;
	}

	@Test
	public void findsTheSuffixOfTheLabelsFromTheOffset() {
		ByteSequence[] domain = labels("example", "co", "uk");
		assertEquals("co.uk", ApkNetworkUtils.findPublicSuffix(SUFFIXES, domain, 1));
		assertEquals("uk", ApkNetworkUtils.findPublicSuffix(SUFFIXES, domain, 2));
	}

	@Test
	public void findsNothingWithoutAWholeEntry() {
		assertNull(ApkNetworkUtils.findPublicSuffix(SUFFIXES, labels("example", "org"), 1));
		// "co" matches the start of "com" only.
		assertNull(ApkNetworkUtils.findPublicSuffix(SUFFIXES, labels("example", "co"), 1));
	}

	@Test
	public void encodesTheAlpnNamesWithoutHttp10() throws Exception {
		List<HttpProtocol> protocols = Arrays.asList(HttpProtocol.HTTP_1_0, HttpProtocol.HTTP_1_1, HttpProtocol.HTTP_2);
		assertEquals(Arrays.asList("http/1.1", "h2"), ApkNetworkUtils.protocolsCheck(protocols));
		assertArrayEquals("\u0008http/1.1\u0002h2".getBytes(StandardCharsets.US_ASCII), ApkNetworkUtils.encodeProtocols(protocols));
	}
}
