// Stand-in for the maker's MultiZipBatchLimitException: a multi-part zip job reached its time or part limit.
package com.zoho.commons.io.ex;

public class MultiZipBatchLimitException extends Exception {

	private static final long serialVersionUID = 1L;

	public MultiZipBatchLimitException(String message) {
		super(message);
	}
}
