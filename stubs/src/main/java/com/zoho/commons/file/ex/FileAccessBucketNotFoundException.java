// Stand-in for the maker's FileAccessBucketNotFoundException (object store).
package com.zoho.commons.file.ex;

public class FileAccessBucketNotFoundException extends FileAccessException {

	private static final long serialVersionUID = 1L;

	public FileAccessBucketNotFoundException() {
		super();
	}

	public FileAccessBucketNotFoundException(String message) {
		super(message);
	}

	public FileAccessBucketNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public FileAccessBucketNotFoundException(Throwable cause) {
		super(cause);
	}
}
