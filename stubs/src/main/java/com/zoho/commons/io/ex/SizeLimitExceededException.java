// Stand-in for the maker's io SizeLimitExceededException: a stream gave more bytes than allowed (unchecked, as callers test RuntimeExceptions for it).
package com.zoho.commons.io.ex;

public class SizeLimitExceededException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SizeLimitExceededException(String message) {
		super(message);
	}
}
