/*
 * Checked exception for the import cache pool store that carries a QueueErrorCode and an optional
 * map of context values. Its message is built once at construction as "<CODE> text", followed by
 * the map when it has entries, so a later change to the map does not alter the message.
 */
package com.zoho.creator.cassandra.batch;

import java.util.Map;

public class ImportBatchProcessCachePoolException extends Exception {

	public static enum QueueErrorCode {
		CANNOT_GENERATE_IMPORT_ID, CANNOT_ASSOCIATE_CACHE_POOL, CANNOT_FETCH_ASSOCIATED_CACHE_POOL, CANNOT_DELETE_EXPIRED_IMPORT_CACHE_POOLS;
	}

	private final QueueErrorCode errorCode;
	/**
	 * Null when a constructor without a map was used; otherwise it is the caller's map itself, not
	 * a copy.
	 */
	private Map<String, Object> errorInfo;

	public ImportBatchProcessCachePoolException(QueueErrorCode errorCode, String message) {
		super(buildExceptionMessage(errorCode, message, null));
		this.errorCode = errorCode;
	}

	public ImportBatchProcessCachePoolException(QueueErrorCode errorCode, String message, Throwable exeption) {
		super(buildExceptionMessage(errorCode, message, null), exeption);
		this.errorCode = errorCode;
	}

	public ImportBatchProcessCachePoolException(QueueErrorCode errorCode, String message, Map<String, Object> errorInfo) {
		super(buildExceptionMessage(errorCode, message, errorInfo));
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public ImportBatchProcessCachePoolException(QueueErrorCode errorCode, String message, Map<String, Object> errorInfo, Throwable exeption) {
		super(buildExceptionMessage(errorCode, message, errorInfo), exeption);
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public QueueErrorCode getErrorCode() {
		return errorCode;
	}

	public Map<String, Object> getErrorInfo() {
		return errorInfo;
	}

	private static String buildExceptionMessage(QueueErrorCode errorCode, String message, Map<String, Object> errorInfo) {
		StringBuilder messageBuilder = new StringBuilder();
		messageBuilder.append("<").append(errorCode).append(">");
		messageBuilder.append(" ").append(message);
		// Null and empty maps both add nothing. Example: code CANNOT_FETCH_ASSOCIATED_CACHE_POOL,
		// text "x" and map {IMPORT_ID=u} give "<CANNOT_FETCH_ASSOCIATED_CACHE_POOL> x
		// {IMPORT_ID=u}".
		if (errorInfo != null && errorInfo.isEmpty() == false) {
			messageBuilder.append(" ").append(errorInfo);
		}
		return messageBuilder.toString();
	}
}
