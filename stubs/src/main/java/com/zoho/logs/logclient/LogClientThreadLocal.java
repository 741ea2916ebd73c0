// Stand-in for the maker's log-client request id: one id per thread (request), made on first use.
package com.zoho.logs.logclient;

import java.util.UUID;

public final class LogClientThreadLocal {

	private static final ThreadLocal<String> REQUEST_ID = new ThreadLocal<>();

	private LogClientThreadLocal() {
	}

	public static String getRequestID() {
		String id = REQUEST_ID.get();
		if (id == null) {
			id = UUID.randomUUID().toString();
			REQUEST_ID.set(id);
		}
		return id;
	}

	public static void setRequestID(String id) {
		REQUEST_ID.set(id);
	}

	public static void clear() {
		REQUEST_ID.remove();
	}
}
