/*
 * Describes a failure as an error code, an optional name-to-value info map and an optional cause,
 * created only through the nested Builder since the constructor is private. Codes come from
 * several enums sharing the ErrorCode interface, each tying a constant to an Integer. The same
 * number recurs across enums, so a code identifies a failure only together with its enum type.
 * Within this package the simple name Error refers to this class, not java.lang.Error.
 */
package com.zoho.creator.authz.internal.chain.commons;

import java.util.HashMap;
import java.util.Map;

/**
 * Defines the error object
 *
 */
public class Error {
	private ErrorCode errorCode;
	private Map<String, Object> errorInfo;
	private Exception cause;


	public ErrorCode getErrorCode() {
		return errorCode;
	}


	public Map<String, Object> getErrorInfo() {
		return errorInfo;
	}


	public Exception getCause() {
		return cause;
	}


	private Error() {

	}

	public static class Builder {
		private final ErrorCode errorCode;
		private Map<String, Object> errorInfo;
		private Exception cause;

		public Builder(ErrorCode aErrorCode) {
			errorCode = aErrorCode;
		}

		/**
		 * The map is created on the first call, so getErrorInfo returns null when no info was
		 * added; a repeated name replaces its earlier value.
		 */
		public Builder withErrorInfo(String name, Object object) {
			if (errorInfo == null) {
				errorInfo = new HashMap<String, Object>();
			}
			errorInfo.put(name, object);
			return this;
		}

		/**
		 * Stores the given map itself, not a copy, so later name/value calls write into the
		 * caller's map; passing null makes the next name/value call start a fresh map.
		 */
		public Builder withErrorInfo(Map<String, Object> aErrorInfo) {
			errorInfo = aErrorInfo;
			return this;
		}

		public Builder withCause(Exception aCause) {
			cause = aCause;
			return this;
		}

		/**
		 * The built Error shares the builder's map, so info added to the builder after build also
		 * shows up in errors already built.
		 */
		public Error build() {
			Error error = new Error();
			error.errorCode = errorCode;
			error.errorInfo = errorInfo;
			error.cause = cause;
			return error;
		}
	}

	public interface ErrorCode
	{
		Integer getCode();
	}

	public enum GeneralErrorCode implements ErrorCode {

		INVALID_INPUT(0),

		METHOD_NOT_SUPPORTED(1),

		PRIMARY_EMAIL_NOT_VERIFIED_FOR_LOGIN_USER(2),

		WORKSPACE_NOT_CREATED(3),

		OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS(4),

		OPERATION_NOT_SUPPORTED_FOR_STANDALONE_ACCOUNTS(5),

		OPERATION_NOT_SUPPORTED_FOR_C5_ACCOUNTS(6),

		OPERATION_NOT_SUPPORTED_FOR_HIDDEN_ORG_ACCOUNTS(7),

		OPERATION_NOT_SUPPORTED_FOR_NATIVE_ORG_ACCOUNTS(8),

		OPERATION_NOT_PERMITTED(9);

		private final Integer code;

		GeneralErrorCode(int aCode)
		{
			code = aCode;
		}

		@Override
		public Integer getCode()
		{
			return code;
		}

	}

	public enum GeneralAppUserErrorCode implements ErrorCode {

		DOMAIN_POLICY_VIOLATION(1),

		CANNOT_SHARE_TO_PUBLISH_IN_PROGRESS_APP(2),

		CANNOT_ADD_USER_TO_SHARE_MIGRATION_INITIATED_APP(3),

		OPERATION_RESTRICTED_ON_APP_OWNER(4);

		private final Integer code;

		GeneralAppUserErrorCode(int aCode)
		{
			code = aCode;
		}

		@Override
		public Integer getCode()
		{
			return code;
		}

	}

	public enum OrgUserErrorCode implements ErrorCode {

		INVALID_INPUT(0),

		SECONDARY_EMAIL_USER_ADDITION_RESTRICTED(1),

		USER_ALREADY_EXISTS(2),

		USER_IS_INACTIVE(3),

		USER_LIMIT_REACHED(4),

		DEVELOPER_LIMIT_REACHED(5),

		USER_NOT_AUTHORIZED_TO_SHARE_APP(7),

		OPERATION_RESTRICTED_ON_RESERVERD_USERS(8),

		USER_DOES_NOT_EXIST(9),

		NO_OPERATION_ALLOWED_ON_SUPER_ADMIN(10),

		METHOD_SUPPORTED_ONLY_FOR_ORG_USER_DELETION(11),

		CANNOT_DETERMINE_SERVICE_ORG_ROLE_FOR_DELETED_USER(12),

		CANNOT_DETERMINE_SERVICE_ORG_ROLE_FOR_INVITED_USER(13),

		CANNOT_DETERMINE_SERVICE_ORG_ROLE_FOR_UNAVAILABLE_USER(14),

		CANNOT_SWITCH_ROLE(15),

		INVALID_ORG_USER_ROLE(16),

		CANNOT_SWITCH_STATUS(17),

		CANNOT_CONFIRM_USER(18),

		ONLY_IAM_USERS_CAN_BE_CONFIRMED(19);

		private final Integer code;

		OrgUserErrorCode(int aCode)
		{
			code = aCode;
		}

		@Override
		public Integer getCode()
		{
			return code;
		}

	}

	public enum AppUserErrorCode implements ErrorCode {

		ROLE_NOT_FOUND(1),

		PROFILE_NOT_FOUND(2),

		USER_CANNOT_BE_SHARED_TO_ADMINISTRATOR_PROFILE(3),

		OPERATION_RESTRICTED_ON_ADMINISTRATOR(4),

		OPERATION_RESTRICTED_ON_APP_OWNER(5),

		OPERATION_RESTRICTED_ON_LOGIN_USER(6),

		ONLY_IAM_USERS_CAN_BE_ADDED_TO_HIDDEN_ORG(7),

		NO_USER_EXISTS_TO_BE_DELETED(8);

		private final Integer code;

		AppUserErrorCode(int aCode)
		{
			code = aCode;
		}

		@Override
		public Integer getCode()
		{
			return code;
		}

	}

	/**
	 * USER_LIMIT_REACHED here (code 1) is a separate constant from
	 * OrgUserErrorCode.USER_LIMIT_REACHED (code 4), so callers must import the enum they mean.
	 */
	public enum BundleOrgUserErrorCode implements ErrorCode {

		USER_LIMIT_REACHED(1),

		CREATOR_USER_ADDITION_FAILED(2),

		FLOW_USER_ADDITION_FAILED(3),

		ANALYTICS_USER_ADDITION_FAILED(4),

		TOO_MANY_USERS_IN_SINGLE_REQUEST(5),

		OPERATION_RESTRICTED_ON_INACTIVE_USER(6),

		ANALYTICS_USER_UPDATE_FAILED(7),

		CREATOR_USER_UPDATE_FAILED(8),

		FLOW_USER_UPDATE_FAILED(9),

		OPERATION_RESTRICTED_ON_ADMIN(10);

		private final Integer code;

		BundleOrgUserErrorCode(int aCode)
		{
			code = aCode;
		}

		@Override
		public Integer getCode()
		{
			return code;
		}

	}

}
