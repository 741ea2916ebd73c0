/*
 * An IOException that carries two texts, a user-facing message passed to the superclass and a
 * separate log message, plus an optional ErrorCode. Each ErrorCode wraps one
 * BackupContentSizeLimit, and fromBackupContentSizeLimit maps back from the limit to its code.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.io.IOException;

public class BackupLimitException extends IOException {
	private ErrorCode errorCode;
	private String logMessage;

	/**
	 * Leaves errorCode null, so callers of getErrorCode must allow for null.
	 */
	public BackupLimitException(String pLogMessage, String pMessage) {
		super(pMessage);
		logMessage = pLogMessage;
	}
	
	public BackupLimitException(ErrorCode pErrorCode, String pLogMessage, String pMessage) {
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
		SYNC_DATA_SIZE_LIMIT_EXCEEDED(AppBackupRestoreEnums.BackupContentSizeLimit.SYNC_DATA),
		META_SIZE_LIMIT_EXCEEDED(AppBackupRestoreEnums.BackupContentSizeLimit.META),
		META_WITH_WIDGETS_SIZE_LIMIT_EXCEEDED(AppBackupRestoreEnums.BackupContentSizeLimit.META_WITH_WIDGETS),
		DATA_SIZE_LIMIT_EXCEEDED(AppBackupRestoreEnums.BackupContentSizeLimit.DATA),
		FILE_SIZE_LIMIT_EXCEEDED(AppBackupRestoreEnums.BackupContentSizeLimit.FILE_DATA),
		;
		
		private final AppBackupRestoreEnums.BackupContentSizeLimit backupContentSizeLimit;

		ErrorCode(AppBackupRestoreEnums.BackupContentSizeLimit backupContentSizeLimit) {
			this.backupContentSizeLimit = backupContentSizeLimit;
		}

		public AppBackupRestoreEnums.BackupContentSizeLimit getBackupContentSizeLimit() {
			return backupContentSizeLimit;
		}

		/**
		 * Scans the five constants, comparing by identity. It returns null when none wraps the
		 * given limit, which includes a null argument, since every constant holds a non-null
		 * limit.
		 */
		public static ErrorCode fromBackupContentSizeLimit(AppBackupRestoreEnums.BackupContentSizeLimit backupContentSizeLimit) {
			for (ErrorCode errorCode : ErrorCode.values()) {
				if (errorCode.getBackupContentSizeLimit() == backupContentSizeLimit) {
					return errorCode;
				}
			}
			return null;
		}
	}
}
