/*
 * Form-encodes a value as UTF-8, so a space becomes a plus sign.
 */
package util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class UrlEncoding {
	public static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}
}
