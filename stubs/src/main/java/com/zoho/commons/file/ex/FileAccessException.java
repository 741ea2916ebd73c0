// Stand-in for the maker's FileAccessException: a failure of the file / object store (unchecked).
package com.zoho.commons.file.ex;

public class FileAccessException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FileAccessException() {
		super();
	}

	public FileAccessException(String message) {
		super(message);
	}

	public FileAccessException(String message, Throwable cause) {
		super(message, cause);
	}

	public FileAccessException(Throwable cause) {
		super(cause);
	}
}
