// Stand-in for the maker's checked URL connection: only http / https URLs are opened; the flag allows http
// (otherwise https only is allowed).
package com.zoho.security.api.wrapper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class URLWrapper {
	private final HttpURLConnection connection;

	public URLWrapper(String url, boolean allowHttp) throws IOException {
		URL u = new URL(url);
		String scheme = u.getProtocol().toLowerCase();
		if (!"https".equals(scheme) && !("http".equals(scheme) && allowHttp)) {
			throw new MalformedURLException("URL scheme not allowed: " + scheme);
		}
		if (u.getHost() == null || u.getHost().isEmpty()) {
			throw new MalformedURLException("URL without host: " + url);
		}
		this.connection = (HttpURLConnection) u.openConnection();
	}

	public void setRequestMethod(String method) throws IOException {
		connection.setRequestMethod(method);
	}

	public void setDoOutput(boolean doOutput) {
		connection.setDoOutput(doOutput);
	}

	public void setDoInput(boolean doInput) {
		connection.setDoInput(doInput);
	}

	public void setConnectTimeout(int millis) {
		connection.setConnectTimeout(millis);
	}

	public void setReadTimeout(int millis) {
		connection.setReadTimeout(millis);
	}

	public void addRequestProperty(String key, String value) {
		connection.addRequestProperty(key, value);
	}

	public void setRequestProperty(String key, String value) {
		connection.setRequestProperty(key, value);
	}

	public HttpURLConnection openHttpURLConnection() {
		return connection;
	}
}
