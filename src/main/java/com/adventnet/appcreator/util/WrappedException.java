// The unchecked wrapper that carries a message together with the exception that caused it.
package com.adventnet.appcreator.util;

public class WrappedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final Exception originalException;

	public WrappedException(String message, Exception originalException) {
		super(message, originalException);
		this.originalException = originalException;
	}

	public WrappedException(Exception originalException) {
		this(originalException == null ? null : originalException.getMessage(), originalException);
	}

	public Exception getOriginalException() {
		return originalException;
	}
}
