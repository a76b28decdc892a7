/*
 * Builds a request URL from the uri's scheme, host and port, an optional subdomain, a URL-encoded
 * path and the query parameters, and may add a Host header through addHeader. Without a uri it
 * logs an error and returns null.
 */
package app.network;

import logging.Logs;

import android.text.TextUtils;

import config.Endpoints;

import encoding.RequestEncoder;

import util.HostUtils;
import util.UrlEncoding;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

public final class EndpointRequest extends RequestBase {
	public URI uri;
	public String subdomain;
	public String path;
	public int port;
	public boolean httpsOnly;
	public LinkedHashMap queryParams;
	public boolean secondaryFlag;
	public RequestEncoder encoder;
	public boolean subdomainEnabled;
	public String label;

	public final String buildUrl() {
		boolean firstParam = true;
		String query = null;
		if (this.uri != null) {
			String scheme = this.uri.getScheme();
			String host = this.uri.getHost();
			int uriPort = this.uri.getPort();
			String endpointPort;
			// getPort returns -1 when the URI has no port, so no :port part is added.
			if (uriPort != -1) {
				endpointPort = String.valueOf(uriPort);
			} else {
				endpointPort = null;
			}
			String url = scheme + "://" + host;
			if (!TextUtils.isEmpty(endpointPort)) {
				url = url + ":" + endpointPort;
			}
			// When set, the subdomain goes into the path instead of the host.
			boolean subdomainInPath = false;
			// The subdomain goes before a host ending in one of the first three
			// Endpoints.HOST_SUFFIXES, where it is also sent as the Host header. Otherwise it goes
			// before the host when subdomainEnabled is set, into the path for an IP host, or is
			// dropped. Both host forms rebuild url from scheme and host only, so the port added
			// above is lost.
			if (!TextUtils.isEmpty(this.subdomain)) {
				boolean knownHost = false;
				if (!TextUtils.isEmpty(host)) {
					for (int i = 0; i < 3; i++) {
						String hostSuffix = Endpoints.HOST_SUFFIXES[i];
						if (host.toLowerCase().endsWith(hostSuffix)) {
							String modifiedHost = this.subdomain + "." + host;
							addHeader("Host", modifiedHost);
							url = scheme + "://" + modifiedHost;
							knownHost = true;
							break;
						}
					}
				}
				if (!knownHost) {
					if (this.subdomainEnabled) {
						url = scheme + "://" + this.subdomain + "." + host;
					} else if (HostUtils.isIpAddress(host)) {
						subdomainInPath = true;
					}
				}
			}
			if (subdomainInPath) {
				url = url + "/" + this.subdomain;
			}
			if (!TextUtils.isEmpty(this.path)) {
				url = url + "/" + UrlEncoding.encode(this.path);
			}
			// Parameters follow LinkedHashMap insertion order, with keys and values URL-encoded.
			// An empty value writes the key alone, e.g. {a=1, b=} gives a=1&b.
			if (this.queryParams != null && !this.queryParams.isEmpty()) {
				StringBuilder queryParam = new StringBuilder();
				for (Object item : this.queryParams.entrySet()) {
					Map.Entry entry = (Map.Entry) item;
					String key = (String) entry.getKey();
					String value = (String) entry.getValue();
					if (!firstParam) {
						queryParam.append("&");
					}
					queryParam.append(UrlEncoding.encode(key));
					if (!TextUtils.isEmpty(value)) {
						queryParam.append("=");
						queryParam.append(UrlEncoding.encode(value));
					}
					firstParam = false;
				}
				query = queryParam.toString();
			}
			// With no parameters, or an empty query, no trailing ? is added.
			if (TextUtils.isEmpty(query)) {
				return url;
			}
			return url + "?" + query;
		}
		Logs.error("Endpoint haven't been set!");
		return null;
	}
}
