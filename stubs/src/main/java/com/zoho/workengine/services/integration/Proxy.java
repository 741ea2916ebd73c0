// Stand-in for the script/workflow engine: Proxy (plain replacement written from its callers).
package com.zoho.workengine.services.integration;


/**
 * Proxy server details (host, port and credentials) handed to the engine for outgoing calls.
 */
public class Proxy {
	private final String host;
	private final int port;
	private final String username;
	private final String password;

	private Proxy(String host, int port, String username, String password) {
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
	}

	public static Proxy getInstance(String host, int port, String username, String password) {
		return new Proxy(host, port, username, password);
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
