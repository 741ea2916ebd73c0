/*
 * Collects portal-wide constants and small enums that pair each symbolic name with a stored
 * integer or display string. Several enums expose power-of-two values so that options can be
 * packed into one integer column and tested with bitwise AND. The lookup methods scan values()
 * linearly and throw on an unknown input instead of returning null. Email_Template is the only
 * mutable type here: it copies mail fields from a JSON object and turns them into an IAM template
 * message.
 */
package com.zoho.creator.authz.portal;

import com.adventnet.ds.query.Column;
import com.google.common.base.Preconditions;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.TemplateMessageProto;

import java.util.Arrays;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PortalConstants
{
	public static final String DEFAULT_SENDER_EMAIL = "Default";
	public static final Integer TEMPLATE_INVITATION = 1;
	public static final Integer TEMPLATE_RESET_PASS = 9;
	public static final Integer TEMPLATE_SEND_APPROVAL = 3;

	public static final int MFA_TOTP_SESSION_VALIDITY_DAYS = 7;
	/**
	 * Accepts one or more characters drawn only from digits, plus and hyphen. For example,
	 * "+1-555" matches, but "+1 555" fails on the space and an empty string fails because of the
	 * +.
	 */
	public static final Pattern MOBILE_PATTERN = Pattern.compile("^[0-9+-]+$");
	public static final String HTTPS_SCHEME = "https://";
	public static final String DEFAULT_SUBDOMAIN = "default-subdomain";

	/**
	 * Both column constants point at the MyUsers table, so queries filtering users by email or by
	 * mobile share these references.
	 */
	public static final Column EMAIL_COLUMN = Column.getColumn("MyUsers", "EMAIL_ID");
	public static final Column MOBILE_COLUMN = Column.getColumn("MyUsers", "MOBILE_NUMBER");
	public static final Integer  CREATOR_ORG_TYPE_IAM = AccountsConstants.OrgType.CREATOR.getType();
	public static final String IMPORT_USERS_IAM_JOB_ID = "JOBID";
	public static final String CUSTOMER_PORTAL_IAM_PORTAL_ID = "IAM_PORTAL_ID";
	public static final String SCOPE_ID = "SCOPE_ID";
	public static final Integer ROLE_PORTAL_USERS = 6;
	public static final String APPLE_FEDERATED_AUDIENCE_CLAIM = "https://appleid.apple.com";

	// Portal Type
	public enum TYPE {
		PUBLIC("Public", true),
		PRIVATE("Private", false),
		RESTRICTED("Restricted", true, true);

		private final String value;
		private final boolean isSignupSupported;
		private final boolean requiresApproval;

		/**
		 * The two-argument form always sets requiresApproval to false, so among the three types
		 * only RESTRICTED requires approval. PUBLIC and RESTRICTED both allow signup.
		 */
		TYPE(String value, boolean isSignupSupported) {
			this.value = value;
			this.isSignupSupported = isSignupSupported;
			this.requiresApproval = false;
		}

		TYPE(String value, boolean isSignupSupported, boolean requiresApproval) {
			this.value = value;
			this.isSignupSupported = isSignupSupported;
			this.requiresApproval = requiresApproval;
		}

		public String getValue() {
			return this.value;
		}

		public boolean isSignupSupported() {
			return this.isSignupSupported;
		}

		public boolean requiresApproval() {
			return this.requiresApproval;
		}
	}

	// Portal Status
	public enum STATUS {
		/**
		 * The display string and the integer system status are independent. For example, ENABLED
		 * shows "Active" and stores 1.
		 */
		ENABLED("Active", 1),
		DISABLED("InActive", 0);

		private final String value;
		private final int systemStatus;

		STATUS(final String val, final int systemStatus) {
			this.value = val;
			this.systemStatus = systemStatus;
		}

		public String getValue() {
			return value;
		}

		public int getSystemStatus() {
			return this.systemStatus;
		}

		/**
		 * Maps true to ENABLED and false to DISABLED, so a primitive flag can never produce null
		 * here.
		 */
		public static STATUS fromBoolean(boolean isEnabled) {
			return isEnabled ? ENABLED : DISABLED;
		}
	}

	// Portal Managed By
	public enum MANAGED_BY {
		CREATOR(1),
		ZOHO_DIRECTORY(2);

		private final int value;

		MANAGED_BY(final int val) {
			this.value = val;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Returns the first constant whose value matches. Any other input throws RuntimeException;
		 * for example, fromValue(3) throws "Invalid type 3".
		 */
		public static MANAGED_BY fromValue(final int val) {
			for (MANAGED_BY type : MANAGED_BY.values()) {
				if (type.value == val) {
					return type;
				}
			}
			throw new RuntimeException("Invalid type " + val);
		}
	}

	public enum Allowed_User_Types {
		/**
		 * Each type carries two independent flags. EMAIL_AND_MOBILE is the only one with both set,
		 * and MOBILE_ONLY is the only one with email disallowed.
		 */
		EMAIL_ONLY(1, true, false),
		EMAIL_AND_MOBILE(2, true, true),
		MOBILE_ONLY(3, false, true);

		private final int value;
		private final boolean isEmailAllowed;
		private final boolean isMobileAllowed;

		Allowed_User_Types(int value, boolean isEmailAllowed, boolean isMobileAllowed) {
			this.value = value;
			this.isEmailAllowed = isEmailAllowed;
			this.isMobileAllowed = isMobileAllowed;
		}

		/**
		 * Lookup is by the stored integer, not by ordinal: fromValue(1) gives EMAIL_ONLY, and
		 * fromValue(0) throws.
		 */
		public static Allowed_User_Types fromValue(final int value) {
			for (Allowed_User_Types userType : Allowed_User_Types.values()) {
				if (userType.value == value) {
					return userType;
				}
			}
			throw new RuntimeException("Invalid type " + value);
		}

		public int getValue() {
			return value;
		}

		public boolean isEmailAllowed() {
			return isEmailAllowed;
		}

		public boolean isMobileAllowed() {
			return isMobileAllowed;
		}
	}

	public enum PERMISSIONS
	{
		/**
		 * Every value is a distinct power of two, so permissions can be ORed into one mask and
		 * tested with AND. For example, REQUIRES_APPROVAL | NOTIFY_SIGNUP = 1 + 32 = 33, and 33 &
		 * 4 = 0 means SEND_APPROVAL_EMAIL is not set.
		 */
		REQUIRES_APPROVAL(1),
		AUTO_APPROVAL_FOR_ZCRM(2),
		SEND_APPROVAL_EMAIL(4),
		IS_ALWAYS_SECURE(8),
		// 5th bit not used
		NOTIFY_SIGNUP(32),
		ALLOW_EMAIL_CHANGE(64),
		ALLOW_NAME_CHANGE(128);

		private final int bit;

		PERMISSIONS(int bit) {
			this.bit = bit;
		}

		public int getBit() {
			return bit;
		}
	} // End of PERMISSIONS ENUM

	public static final class Template
	{

		/**
		 * INVITATION, RESET_PASS and SEND_APPROVAL carry the same numbers (1, 9, 3) as the
		 * TEMPLATE_* constants at the top and the PortalEmailTemplate enum.
		 */
		static public final Integer INVITATION = 1;
		static public final Integer RESET_PASS = 9;
		static public final Integer SEND_APPROVAL = 3;
		static public final Integer SIGNUP_NOTIF_PUBLIC = 4;
		static public final Integer SIGNUP_NOTIF_RESTRICTED = 5;
		static public final Integer CHANGEEMAIL_NOTIF = 6;
		static public final Integer CHANGEEMAIL_INVITE = 7;
		static public final Integer CHANGEEMAIL_VERIFICATIONCODE = 8;
		static public final Integer SIGNIN_WITH_OTP = 10;
	}

	public static class Email_Template{
		private String subject;
		private String message;
		private String sender;
		private String replyTo;

		/**
		 * optString yields an empty string for absent keys rather than null. Note that the
		 * reply-to address is read from the lowercase key "replyto".
		 */
		public Email_Template(JSONObject mailParams) {
			this.subject = mailParams.optString("subject");
			this.message = mailParams.optString("message");
			this.sender = mailParams.optString("sender");
			this.replyTo = mailParams.optString("replyto");
		}

		public String getSubject() {
			return subject;
		}
		public void setSubject(String subject) {
			this.subject = subject;
		}
		public String getMessage() {
			return message;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		public String getSender() {
			return sender;
		}
		public void setSender(String sender) {
			this.sender = sender;
		}
		public String getReplyTo() {
			return replyTo;
		}
		public void setReplyTo(String replyTo) {
			this.replyTo = replyTo;
		}
		/**
		 * Builds a fresh message from the current field values each time it is called, so setter
		 * changes made beforehand are reflected. The portal URL is passed in and not stored.
		 */
		public TemplateMessageProto.TemplateMessage getIAMTemplate(String portalUrl) {
			return TemplateMessageProto.TemplateMessage.newBuilder().setFrom(this.sender).setReplyto(this.replyTo).setSubject(this.subject).setMessage(this.message).setServiceurl(portalUrl).build();
		}
	};

	public enum ApprovalStatus
	{
		/**
		 * Reuses the "Active"/"InActive" strings of STATUS but with its own integers, 10 and 20,
		 * so the two enums cannot be told apart by value string alone.
		 */
		APPROVED("Active", 10),
		PENDING("InActive", 20);

		private final String value;
		private final int intValue;

		ApprovalStatus(String val, int intVal) {
			this.value = val;
			this.intValue = intVal;
		}

		public String getValue() {
			return value;
		}

		public int getIntValue() {
			return intValue;
		}
	} // End of ApprovalStatus ENUM

	public enum PortalEmailTemplate
	{
		TEMPLATE_INVITATION(1),
		TEMPLATE_RESET_PASS(9),
		TEMPLATE_SEND_APPROVAL3(3);

		private final int templateType;

		PortalEmailTemplate(final int templateType) {
			this.templateType = templateType;
		}

		public int getTemplateType() {
			return templateType;
		}
	}

	public enum Configurations
	{
		/**
		 * Bit flags like PERMISSIONS. For example, a mask of 5 means MFA (1) plus ZAAID_MODEL (4).
		 */
		MFA(1),
		MTS(2),
		ZAAID_MODEL(4),
		IS_OLD_DEFAULT_DOMAIN(8);


		private final int bitValue;

		Configurations(int bitValue) {
			this.bitValue = bitValue;
		}

		public int getBitValue() {
			return bitValue;
		}
	}

	public enum EmailDomainStatus
	{
		DOMAIN_DOES_NOT_EXIST,
		DOMAIN_DOES_NOT_HAVE_VERIFIED_EMAIL,
		UNAUTHENTICATED_DOMAIN,
		AUTHENTICATED_DOMAIN,
		IS_ZEPTO_MAIL_DOMAIN;
	}

	public enum AuthenticationMode {
		/**
		 * SAML's IAM value is -1; every other mode takes its value from
		 * AccountsConstants.IdentityProvider. The bit values double from 1 to 32.
		 */
		SAML("SAML", 1, -1),
		GOOGLE("google", 2, AccountsConstants.IdentityProvider.GOOGLE.dbValue()),
		FACEBOOK("facebook", 4, AccountsConstants.IdentityProvider.FACEBOOK.dbValue()),
		APPLE("apple", 8, AccountsConstants.IdentityProvider.APPLE.dbValue()),
		LINKEDIN("linkedin", 16, AccountsConstants.IdentityProvider.LINKEDIN.dbValue()),
		ZOHO("zoho", 32, AccountsConstants.IdentityProvider.ZOHO.dbValue());

		private final String authenticationModeName;
		private final int bitValue;
		private final int iamValue;

		AuthenticationMode(final String name, final int bitValue, final int iamValue) {
			this.authenticationModeName = name;
			this.bitValue = bitValue;
			this.iamValue = iamValue;
		}

		public int getBitValue() {
			return bitValue;
		}

		public int getIamValue() {
			return iamValue;
		}

		public String getAuthenticationModeName() {
			return authenticationModeName;
		}

		/**
		 * A null name fails the precondition with IllegalArgumentException. Matching uses equals,
		 * so it is case-sensitive: "google" matches GOOGLE, but "Google" throws.
		 */
		public static AuthenticationMode getAuthenticationMode(final String name) {
			Preconditions.checkArgument(name != null, "Invalid authentication mode");
			for (AuthenticationMode authenticationMode : AuthenticationMode.values()) {
				if (authenticationMode.getAuthenticationModeName().equals(name)) {
					return authenticationMode;
				}
			}
			throw new IllegalArgumentException("Provided mode is invalid");
		}

		/**
		 * Matches exactly one mode's bit and does not test a combined mask. For example,
		 * contains(2) is true, but contains(3), which is SAML | GOOGLE, is false.
		 */
		public static boolean contains(int targetValue) {
			return Arrays.stream(AuthenticationMode.values())
					.anyMatch(provider -> provider.getBitValue() == targetValue);
		}
	}

	public enum PortalStatus
	{
		ACTIVE("Active"),
		INACTIVE("Inactive");

		private final String status;

		PortalStatus(String status) {
			this.status = status;
		}

		public String getStatus() {
			return status;
		}
	}

	/**
	 * These strings equal the mode names of the matching AuthenticationMode constants, so
	 * getAuthenticationMode(GOOGLE) resolves to AuthenticationMode.GOOGLE.
	 */
	public static final String GOOGLE = "google";
	public static final String FACEBOOK = "facebook";
	public static final String APPLE = "apple";
	public static final String LINKEDIN = "linkedin";
	public static final String ZOHO = "zoho";
}
