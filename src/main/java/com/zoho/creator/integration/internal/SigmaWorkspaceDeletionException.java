package com.zoho.creator.integration.internal;

/**
 * Raised when deleting a Sigma workspace fails; the error code tells a missing workspace apart.
 */
public class SigmaWorkspaceDeletionException extends Exception {

	public enum ErrorCode {
		WORKSPACE_DOES_NOT_EXIST
	}

	private final ErrorCode errorCode;

	public SigmaWorkspaceDeletionException(ErrorCode errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}
}
