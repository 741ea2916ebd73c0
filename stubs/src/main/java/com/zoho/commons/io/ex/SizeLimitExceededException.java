// Stand-in for the maker's io SizeLimitExceededException: a stream gave more bytes than allowed.
package com.zoho.commons.io.ex;

import java.io.IOException;

public class SizeLimitExceededException extends IOException {

	private static final long serialVersionUID = 1L;

	public SizeLimitExceededException(String message) {
		super(message);
	}
}
