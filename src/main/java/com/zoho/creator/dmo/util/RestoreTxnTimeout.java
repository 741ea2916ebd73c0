package com.zoho.creator.dmo.util;

/**
 * Transaction timeout kept for a restore, looked up by an identifier (a backup identifier or a space id).
 */
public class RestoreTxnTimeout {

	private final String timeOutIdentifier;
	private final int timeout;

	public RestoreTxnTimeout(String timeOutIdentifier, int timeout) {
		this.timeOutIdentifier = timeOutIdentifier;
		this.timeout = timeout;
	}

	public String getTimeOutIdentifier() {
		return timeOutIdentifier;
	}

	public int getTimeout() {
		return timeout;
	}
}
