package com.zoho.creator.cassandra.deletedRecords;

public class FormDeletedRecordsException extends Exception {

	/**
	 * Error codes of form deleted records operations.
	 */
	public enum ErrorCode {
		WRITE_LIMIT_EXCEEDED, OPERATION_NOT_ALLOWED
	}
	
	/**
	 * The message is the code name, for example "WRITE_LIMIT_EXCEEDED".
	 */
	public FormDeletedRecordsException(ErrorCode errorCode) {
		super(errorCode.name());
	}
}
