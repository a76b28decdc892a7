package config;

/**
 * Each suffix starts with a dot, so "example.com" alone ends with none.
 */
public final class Endpoints {
	/**
	 * The known hosts: a subdomain goes in front of a host that ends with one of these.
	 */
	public static final String[] HOST_SUFFIXES = {".example.com", ".example.net", ".example.org"};
}
