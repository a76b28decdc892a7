package util;

import android.net.InetAddresses;

import java.util.regex.Pattern;

public final class HostUtils {
	private static final Pattern IPV4 = Pattern.compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(\\.(?!$)|$)){4}");

	// True for an IPv4 or IPv6 literal; nothing is looked up.
	public static boolean isIpAddress(String host) {
		if (host == null) {
			return false;
		}
		if (IPV4.matcher(host).matches()) {
			return true;
		}
		// URI.getHost gives an IPv6 literal in brackets.
		String literal = host.startsWith("[") && host.endsWith("]") ? host.substring(1, host.length() - 1) : host;
		// The colon limits this branch to IPv6 literals.
		return literal.indexOf(':') >= 0 && InetAddresses.isNumericAddress(literal);
	}
}
