// Stand-in for the maker's REST framework: error codes with their HTTP status.
package com.zoho.iam.rest.exception;

public enum ICRESTErrorCode {
	GENERAL_ERROR(500),
	UNSUPPORTED_OPERATION(400),
	UNAUTHORIZED(401),
	NO_PERMISSION(403),
	RESOURCE_NOT_FOUND(404),
	RESOURCE_ALREADY_EXISTS(409),
	ACCOUNT_ALREADY_EXISTS(409),
	MEMBER_ALREADY_EXIST(409),
	USER_ALREADY_PART_OF_ORG(409),
	INVALID_REQUEST_DATA(400),
	INVALID_FIELD_VALUE(400),
	INVALID_REPRESENTATION(400),
	INVALID_FILE(400),
	INVALID_DOMAIN(400),
	INVALID_USER(400),
	INVALID_APP_NAME(400),
	ADDITIONAL_INFO_REQUIRED(400),
	MORE_THAN_ALLOWED_LIMIT(400),
	FILE_SIZE_MORE_THAN_ALLOWED(413),
	TRY_AFTER_SOMETIMES(429);

	private final int httpStatus;

	ICRESTErrorCode(int httpStatus) {
		this.httpStatus = httpStatus;
	}

	public int getHttpStatus() {
		return httpStatus;
	}

	public String getErrorCode() {
		return name();
	}
}
