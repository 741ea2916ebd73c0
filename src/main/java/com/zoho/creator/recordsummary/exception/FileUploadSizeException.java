package com.zoho.creator.recordsummary.exception;

/**
 * Raised when a file uploaded for a record summary template exceeds the allowed size.
 */
public class FileUploadSizeException extends Exception {

	public FileUploadSizeException(String message) {
		super(message);
	}
}
