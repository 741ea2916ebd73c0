/*
 * Describes a failure as an error code, an optional info map and an optional cause, created only
 * via the nested Builder. It also gathers the code enums used across the user, app, group, portal
 * and bundle chains. Each ErrorCode enum ties its constants to Integer codes; the same number
 * recurs across enums, so a code means something only with its enum type. PortalErrorCode and
 * PortalUserErrorCode verify at class initialisation that their own codes are distinct.
 * PortalUserErrorCode also carries a message and an IAM status code, and can look a constant up by
 * either its code or its IAM code.
 */
package com.zoho.creator.authz.internal.chain.commons;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.IAMException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Error {
	
	private ErrorCode errorCode;
	private Map<String, Object> errorInfo;
	private Exception cause;
	
	/**
	 * Private, so every Error comes from Builder.build and has no setters; its state is fixed once
	 * built, apart from the shared info map.
	 */
	private Error() {
		
	}
	
	public ErrorCode getErrorCode() {
		return errorCode;
	}
	/**
	 * Returns null when the builder was given no info.
	 */
	public Map<String, Object> getErrorInfo() {
		return errorInfo;
	}
	public Exception getCause() {
		return cause;
	}
	
	/**
	 * The code is fixed at construction, while info and cause may be set in any order; a later
	 * withCause call replaces the earlier cause.
	 */
	public static class Builder {
		
		private final ErrorCode errorCode;
		private Map<String, Object> errorInfo;
		private Exception cause;
		
		public Builder(ErrorCode errorCode) {
			this.errorCode = errorCode;
		}
		
		/**
		 * The map is created on the first call, so none exists until info is added; a repeated
		 * name overwrites its earlier value.
		 */
		public Builder withErrorInfo(String name, Object object) {
			if (errorInfo == null) {
				errorInfo = new HashMap<>();
			}
			errorInfo.put(name, object);
			return this;
		}
		
		/**
		 * Keeps the caller's map itself, so later name/value calls modify it and earlier
		 * name/value entries are dropped; null makes the next name/value call create a new map.
		 */
		public Builder withErrorInfo(Map<String, Object> errorInfo) {
			this.errorInfo = errorInfo;
			return this;
		}
		
		public Builder withCause(Exception cause) {
			this.cause = cause;
			return this;
		}
		
		/**
		 * Copies references, not contents: the built Error and the builder hold the same map, so
		 * info added to the builder afterwards also appears in every Error it built.
		 */
		public Error build() {
			Error error = new Error();
			error.errorCode = this.errorCode;
			error.errorInfo = this.errorInfo;
			error.cause = this.cause;
			
			return error;
		}
	}

	public static interface ErrorCode {
		public Integer getCode();
	}


	/**
	 * This enum and the other plain code enums do not check their codes for duplicates at
	 * start-up, unlike the two Portal enums, so a repeated number would go unnoticed.
	 */
	public static enum GeneralErrorCode implements ErrorCode {

		INVALID_INPUT(0),
		METHOD_NOT_SUPPORTED(1),
        PRIMARY_EMAIL_NOT_VERIFIED_FOR_LOGIN_USER(2),
        WORKSPACE_NOT_CREATED(3),
        OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS(4),
        OPERATION_NOT_SUPPORTED_FOR_STANDALONE_ACCOUNTS(5),
        OPERATION_NOT_SUPPORTED_FOR_C5_ACCOUNTS(6),
        OPERATION_SUPPORTED_ONLY_FOR_C5_ACCOUNTS(7),
        OPERATION_NOT_SUPPORTED_FOR_HIDDEN_ORG_ACCOUNTS(8),
        OPERATION_NOT_SUPPORTED_FOR_NATIVE_ORG_ACCOUNTS(9),
        OPERATION_SUPPORTED_ONLY_FOR_CREATOR_TYPE_ACCOUNTS(10),
        OPERATION_NOT_PERMITTED(11),
        NO_VALID_USERS_FOUND(12),
        C5_C6_MIGRATION_IS_IN_PROGRESS(13),
        SOMETHING_WENT_WRONG(14),
        ZOHO_ONE_USER_ADDITION_RESTRICTED(15);

		private final Integer code;

		private GeneralErrorCode(int code){
			this.code=code;
		}
		@Override
		public Integer getCode() {
			return code;
		}
	}
	
	public static enum GeneralAppUserErrorCode implements ErrorCode {

		DOMAIN_POLICY_VIOLATION(1),
        CANNOT_SHARE_TO_PUBLISH_IN_PROGRESS_APP(2),
        CANNOT_ADD_USER_TO_SHARE_MIGRATION_INITIATED_APP(3),
        OPERATION_RESTRICTED_ON_APP_OWNER(4);

		private final Integer code;

		private GeneralAppUserErrorCode(int code){
			this.code=code;
		}
		@Override
		public Integer getCode() {
			return code;
		}
	}
	
	
	public static enum OrgUserErrorCode implements ErrorCode {

		INVALID_INPUT(0),
		SECONDARY_EMAIL_USER_ADDITION_RESTRICTED(1),
		USER_ALREADY_EXISTS(2),
		USER_IS_INACTIVE(3),
        USER_LIMIT_REACHED(4),
        DEVELOPER_LIMIT_REACHED(5),
        /**
         * The value 6 is not used in this enum; codes need not be contiguous.
         */
        USER_NOT_AUTHORIZED_TO_SHARE_APP(7),
        USER_WITHOUT_SETUP_PERM_NOT_AUTHORIZED_TO_SHARE_APP_TO_NEW_USER(8),
        OPERATION_RESTRICTED_ON_RESERVERD_USERS(9),
        USER_DOES_NOT_EXIST(10),
        NO_OPERATION_ALLOWED_ON_SUPER_ADMIN(11),
        METHOD_SUPPORTED_ONLY_FOR_ORG_USER_DELETION(12),
        CANNOT_DETERMINE_SERVICE_ORG_ROLE_FOR_DELETED_USER(13),
        CANNOT_DETERMINE_SERVICE_ORG_ROLE_FOR_INVITED_USER(14),
        CANNOT_DETERMINE_SERVICE_ORG_ROLE_FOR_UNAVAILABLE_USER(15),
        CANNOT_SWITCH_ROLE(16),
        INVALID_ORG_USER_ROLE(17),
        CANNOT_SWITCH_STATUS(18),
        CANNOT_CONFIRM_USER(19),
        ONLY_IAM_USERS_CAN_BE_CONFIRMED(20),
        USER_EXISTS_IN_DIFFERENT_REGION(21),
        RESTRICTED_EMAIL_DOMAIN(22),
        INVALID_EMAIL_ID(23);

		private final Integer code;

		private OrgUserErrorCode(int code){
			this.code=code;
		}
		@Override
		public Integer getCode() {
			return code;
		}
	}

	public static enum AppUserErrorCode implements ErrorCode {

		ROLE_NOT_FOUND(1),
        PROFILE_NOT_FOUND(2),
        USER_CANNOT_BE_SHARED_TO_ADMINISTRATOR_PROFILE(3),
        OPERATION_RESTRICTED_ON_ADMINISTRATOR(4),
        OPERATION_RESTRICTED_ON_SUPERADMIN(5),
        OPERATION_RESTRICTED_ON_APP_OWNER(6),
        OPERATION_RESTRICTED_ON_LOGIN_USER(7),
        ONLY_IAM_USERS_CAN_BE_ADDED_TO_HIDDEN_ORG(8),
        NO_USER_EXISTS_TO_BE_DELETED(9),
        USER_ALREADY_EXIST_IN_APP(10),
        INVALID_PROFILE(11);
		

		private final Integer code;

		private AppUserErrorCode(int code){
			this.code=code;
		}
		@Override
		public Integer getCode() {
			return code;
		}
	}
	
	public static enum AppGroupErrorCode implements ErrorCode {

        GROUP_CANNOT_BE_SHARED_TO_ADMINISTRATOR_PROFILE(1),
        GROUP_CANNOT_BE_SHARED_TO_DEVELOPER_PROFILE(2),
        GROUP_NOT_SHAREABLE_WITH_ROLE(3);
		

		private final Integer code;

		private AppGroupErrorCode(int code){
			this.code=code;
		}
		@Override
		public Integer getCode() {
			return code;
		}
	}

	/**
	 * USER_LIMIT_REACHED here has code 1, while OrgUserErrorCode.USER_LIMIT_REACHED has code 4;
	 * they are distinct types, so callers must reference the enum they mean.
	 */
	public static enum BundleOrgUserErrorCode implements ErrorCode {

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

		private BundleOrgUserErrorCode(int code){
			this.code=code;
		}
		@Override
		public Integer getCode() {
			return code;
		}
	}

	
	/**
	 * Codes here start at 101 and PortalUserErrorCode's start at 100, so the two ranges overlap
	 * from 101 to 113; uniqueness is only checked within each enum.
	 */
	public static enum PortalErrorCode implements ErrorCode {
		
		GENERAL_EXCEPTION(101),
		PORTAL_ALREADY_EXISTS(102),
		INVALID_PROFILE(103),
		INVALID_NOTIFY_ADMIN_USER(104),
		DOMAIN_ALREADY_EXISTS(105),
		SUBDOMAIN_ALREADY_EXISTS(106),
		USER_NOT_PERMITTED_FOR_ACTION(107),
		PORTAL_DOES_NOT_EXIST(108),
		COULD_NOT_VERIFY_DOMAIN(109),
        SUBDOMAIN_LESS_THAN_6_CHARS(110),
        INVALID_CUSTOM_DOMAIN(111),
        INVALID_SUBDOMAIN(112),
        RESTRICTED_WORDS_IN_CUSTOM_DOMAIN(113);

		private final Integer code;
		
		static {
			Set<Integer> codes=new HashSet<>();
			for(PortalErrorCode errorCode : PortalErrorCode.values()) {
			    if(!codes.add(errorCode.getCode())) {
			        throw new IllegalStateException("Duplicate code "+errorCode.getCode()+" found for "+errorCode.name()+" in PortalErrorCode");
			    }
			}
		}

		private PortalErrorCode(int code){
			this.code=code;
		}
		@Override
		public Integer getCode() {
			return code;
		}
	}
	
	public static enum PortalUserErrorCode implements ErrorCode {
		
		/**
		 * Each constant holds a code, a message that is either a resource key or literal text, and
		 * optionally an IAM error code taken from IAMException.IAMErrorCode.
		 */
		GENERAL_EXCEPTION(100, "zc.settings.customerportal.addcustomer.popup.unexpectederror"),
		INVALID_EMAIL_ID(101, "zc.settings.customerportal.addcustomer.popup.invalidemail"),
		INVALID_MOBILE_NUMBER(102, "zc.cp.new.validnumber", IAMException.IAMErrorCode.PH105.getErrorCode()),
		IDENTIFIER_TYPE_NOT_ALLOWED(103,"LoginId type not allowed"),
		DOMAIN_RESTRICTED(104, "zc.settings.customerportal.addcustomer.popup.domainrestriction"),
		USER_ALREADY_EXISTS(105, "zc.settings.customerportal.addcustomer.popup.exists", IAMException.IAMErrorCode.Z102.getErrorCode()),
		INVALID_PROFILE(106, "Invalid profile"),
		EMAIL_SPAM_MARKED(107, "zc.settings.customerportal.addcustomer.popup.spam", IAMException.IAMErrorCode.AS101.getErrorCode()),
		PLUS_CHARACTER_IN_EMAIL(108, "zc.settings.customerportal.addcustomer.popup.invalidemail", IAMException.IAMErrorCode.U131.getErrorCode()),
		GENERAL_IAM_EXCEPTION(109, "zc.settings.customerportal.addcustomer.popup.unexpectederror"),
		UNTRUSTED_PORTAL_DOMAIN(110, "zc.settings.customerportal.addcustomer.popupunverifieddomain", IAMException.IAMErrorCode.CP116.getErrorCode()),
		DUPLICATES_IN_LIST(111, "Duplicate Email Id/Mobile"),
		INVALID_CAPTCHA(112, "Invalid captcha"),
		USER_NOT_PERMITTED(113, "User is not permitted to perform the operation"),
		/**
		 * MORE_THAN_ALLOWED_COUNT reuses USER_NOT_PERMITTED's text, and several constants share
		 * one message key, so a message does not identify a constant; use the code.
		 */
		MORE_THAN_ALLOWED_COUNT(114, "User is not permitted to perform the operation"),
		USER_DOES_NOT_EXIST(115, "User does not exist"),
		INVALID_EMAIL_URL_FORMAT(116, "zc.settings.customerportal.addcustomer.popup.invalidemail", IAMException.IAMErrorCode.TPL010.getErrorCode()),
		USER_UNCONFIRMED_UNAPPROVED_RESTRICTION(117, "Unconfirmed new user"),
		SIGNUP_NOT_ALLOWED_IN_PORTAL(118, "zc.settings.portal.authentication.signupunavailable");

		private final Integer code;
		private final String message;
		private final String iamStatusCode;
		
		static {
			Set<Integer> codes=new HashSet<>();
			for(PortalUserErrorCode errorCode : PortalUserErrorCode.values()) {
			    if(!codes.add(errorCode.getCode())) {
			        throw new IllegalStateException("Duplicate code "+errorCode.getCode()+" found for "+errorCode.name()+" in PortalUserErrorCode");
			    }
			}
		}
		
		private PortalUserErrorCode(int code, String message, String iamStatusCode) {
			this.code = code;
			this.message = message;
			this.iamStatusCode = iamStatusCode;
		}
		
		/**
		 * Constants built without an IAM code get a non-null empty value, so
		 * getErrorCodeFromIAMCode never calls equals on null.
		 */
		private PortalUserErrorCode(int code, String message) {
			this.code = code;
			this.message = message;
			this.iamStatusCode = "";
		}
		
		@Override
		public Integer getCode() {
			return code;
		}
		
		public String getMessage() {
			return message;
		}

		/**
		 * Passes the stored key and the caller's locale to AppCreatorUtil.getMessage; getMessage()
		 * without a locale returns the raw stored value.
		 */
		public String getMessage(Locale locale) {
			return AppCreatorUtil.getMessage(locale, message);
		}

		public String getIAMStatusCode() {
			return iamStatusCode;
		}

		/**
		 * Scans values() comparing the unboxed code; an unknown number such as 200 returns null
		 * rather than throwing.
		 */
		public static PortalUserErrorCode getErrorCode(int code) {
			for (PortalUserErrorCode errorCode : PortalUserErrorCode.values()) {
				if (errorCode.getCode() == code) {
					return errorCode;
				}
			}
			return null;
		}

		/**
		 * Returns the first constant in declaration order whose IAM code matches. Unlike
		 * getErrorCode, a null or unmatched code falls back to GENERAL_IAM_EXCEPTION rather than
		 * null.
		 */
		public static PortalUserErrorCode getErrorCodeFromIAMCode(String iamStatusCode) {
			for (PortalUserErrorCode errorCode : PortalUserErrorCode.values()) {
				if (errorCode.getIAMStatusCode().equals(iamStatusCode)) {
					return errorCode;
				}
			}
			return GENERAL_IAM_EXCEPTION;
		}
	}

	/**
	 * Plain constants without numeric codes; they do not implement ErrorCode, so they cannot be
	 * passed to Error.Builder.
	 */
	public static enum DelugeUserTaskResponseCode {
		CONNECT_SHARE_RESTRICTED,
		INVALID_PROFILE,
		DEMO_USER_RESTRICTED_IN_PRODUCTION_APP,
		APP_PUBLISH_IN_PROGRES,
		ADMIN_PERMISSION_CHANGE_RESTRICTED,
		DEVELOPER_PERMISSION_CHANGE_RESTRICTED,
		ADMINISTRATOR_PROFILE_CANNOT_BE_ASSIGNED,
		USER_ADDITION_RESTRICTED_IN_STAGE_DEVELOPMENET,
		SHARE_MIGRATION_INITIATED,
		C5_C6_MIGRATION_IN_PROGRESS,
		INVALID_EMAIL_ID,
		GENERAL_ERROR,
		USER_ADDITION_RESTRICTED
	}

	/**
	 * The codes of the earlier user-addition task, the same names as DelugeUserTaskResponseCode
	 * without USER_ADDITION_RESTRICTED.
	 */
	public static enum DelugeUserAdditionResponseCode {
		CONNECT_SHARE_RESTRICTED,
		INVALID_PROFILE,
		DEMO_USER_RESTRICTED_IN_PRODUCTION_APP,
		APP_PUBLISH_IN_PROGRES,
		ADMIN_PERMISSION_CHANGE_RESTRICTED,
		DEVELOPER_PERMISSION_CHANGE_RESTRICTED,
		ADMINISTRATOR_PROFILE_CANNOT_BE_ASSIGNED,
		USER_ADDITION_RESTRICTED_IN_STAGE_DEVELOPMENET,
		SHARE_MIGRATION_INITIATED,
		C5_C6_MIGRATION_IN_PROGRESS,
		INVALID_EMAIL_ID,
		GENERAL_ERROR
	}
}
