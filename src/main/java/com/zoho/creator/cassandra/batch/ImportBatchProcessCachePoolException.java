/*
 * Checked exception for import cache pool operations that carries a QueueErrorCode and optional
 * key-value details. Every constructor builds its message through buildExceptionMessage, so the
 * code always leads the text. Only the constructors that take a map keep errorInfo; the others
 * leave it null.
 */
package com.zoho.creator.cassandra.batch;

import java.util.Map;

public class ImportBatchProcessCachePoolException extends Exception {

    private final QueueErrorCode errorCode;

    /**
     * Not final because only the map-taking constructors assign it; the caller's map is stored by
     * reference, and getErrorInfo returns null when no map was given.
     */
    private Map<String, Object> errorInfo;

    public ImportBatchProcessCachePoolException(QueueErrorCode queueErrorCode, String message) {

        super(buildExceptionMessage(queueErrorCode, message, null));
        this.errorCode = queueErrorCode;
    }

    public ImportBatchProcessCachePoolException(QueueErrorCode queueErrorCode, String message, Throwable throwable) {

        // errorInfo is passed as null, so the message holds just the code and the text, and the
        // cause is attached separately.
        super(buildExceptionMessage(queueErrorCode, message, null), throwable);
        this.errorCode = queueErrorCode;
    }

    public ImportBatchProcessCachePoolException(QueueErrorCode queueErrorCode, String message, Map<String, Object> errorInfo) {

        super(buildExceptionMessage(queueErrorCode, message, errorInfo));
        this.errorCode = queueErrorCode;
        this.errorInfo = errorInfo;
    }

    public ImportBatchProcessCachePoolException(QueueErrorCode queueErrorCode, String message, Map<String, Object> errorInfo, Throwable throwable) {

        super(buildExceptionMessage(queueErrorCode, message, errorInfo), throwable);
        this.errorCode = queueErrorCode;
        this.errorInfo = errorInfo;
    }

    public QueueErrorCode getErrorCode() {
        return this.errorCode;
    }

    public Map<String, Object> getErrorInfo() {
        return errorInfo;
    }

    public enum QueueErrorCode {
        CANNOT_GENERATE_IMPORT_ID,
        CANNOT_ASSOCIATE_CACHE_POOL,
        CANNOT_FETCH_ASSOCIATED_CACHE_POOL,
        CANNOT_DELETE_EXPIRED_IMPORT_CACHE_POOLS
    }

    /**
     * Static because it runs inside the super(...) call, before the instance exists. Example:
     * CANNOT_GENERATE_IMPORT_ID, "no id" and a map {form=7} give "<CANNOT_GENERATE_IMPORT_ID> no
     * id {form=7}"; a null or empty map adds nothing.
     */
    private static String buildExceptionMessage(QueueErrorCode errorCode, String message, Map<String, Object> errorInfo) {

        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("<").append(errorCode).append(">");
        messageBuilder.append(" ").append(message);

        if (errorInfo != null && !errorInfo.isEmpty()) {

            messageBuilder.append(" ").append(errorInfo);
        }

        return messageBuilder.toString();
    }
}
