// Stand-in for the maker's FileAccessObjectNotFoundException (object store).
package com.zoho.commons.file.ex;

public class FileAccessObjectNotFoundException extends FileAccessException {

	private static final long serialVersionUID = 1L;

	public FileAccessObjectNotFoundException() {
		super();
	}

	public FileAccessObjectNotFoundException(String message) {
		super(message);
	}

	public FileAccessObjectNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public FileAccessObjectNotFoundException(Throwable cause) {
		super(cause);
	}
}
