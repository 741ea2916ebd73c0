// Stand-in for the maker's FileAccessObjectAlreadyExistsException (object store).
package com.zoho.commons.file.ex;

public class FileAccessObjectAlreadyExistsException extends FileAccessException {

	private static final long serialVersionUID = 1L;

	public FileAccessObjectAlreadyExistsException() {
		super();
	}

	public FileAccessObjectAlreadyExistsException(String message) {
		super(message);
	}

	public FileAccessObjectAlreadyExistsException(String message, Throwable cause) {
		super(message, cause);
	}

	public FileAccessObjectAlreadyExistsException(Throwable cause) {
		super(cause);
	}
}
