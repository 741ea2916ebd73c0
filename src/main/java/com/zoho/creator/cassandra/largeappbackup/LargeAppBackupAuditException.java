/*
 * Unchecked exception whose message is the error code's name, for example "INVALID_INPUT".
 */
package com.zoho.creator.cassandra.largeappbackup;

class LargeAppBackupAuditException extends RuntimeException {
	
	enum ErrorCode {
		THIS_FEATURE_IS_NOT_IMPLEMENTED,
		EXCEEDING_ALLOWED_LIMIT,
		NO_RECORD_FOUND,
		INVALID_INPUT
	}
	
	LargeAppBackupAuditException(ErrorCode errorCode) {
		super(errorCode.name());
	}

}
