// Stand-in for the maker's queue exception.
package com.zoho.commons.queue.exception;

public class ZCLQueueException extends Exception {

	private static final long serialVersionUID = 1L;

	public ZCLQueueException(String message) {
		super(message);
	}

	public ZCLQueueException(String message, Throwable cause) {
		super(message, cause);
	}
}
