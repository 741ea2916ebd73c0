/*
 * An IOException for backups refused by a restriction, carrying a user-facing message, a separate
 * log message and an optional ErrorCode naming the restriction.
 */
package com.zoho.creator.dmo.backup;

import java.io.IOException;

public class BackupRestrictionException extends IOException {
    private ErrorCode errorCode;
    String logMessage;

    /**
     * Leaves errorCode null, so getErrorCode can return null.
     */
    public BackupRestrictionException(String pLogMessage, String pMessage) {
        super(pMessage);
        logMessage = pLogMessage;
    }
    public BackupRestrictionException(ErrorCode pErrorCode, String pLogMessage, String pMessage) {
        super(pMessage);
        errorCode = pErrorCode;
        logMessage = pLogMessage;
    }

    public String getLogMessage() {
        return logMessage;
    }
    
    public ErrorCode getErrorCode() {
        return errorCode;
    }
    
    public enum ErrorCode {
        APP_LOCKED_FOR_ENCRYPTION,
        APP_BEING_PUBLISHED,
        UNSUPPORTED_BACKUP_SCOPE,
    }
}
