/*
 * Gathers constants for portal settings: validation patterns for mobile numbers, domains and
 * subdomains, URL format strings for SAML and federated login, IAM-linked identifiers, and enums
 * that map portal states, permissions, authentication modes and templates between names, stored
 * integers and IAM values. PERMISSIONS and Configurations use distinct powers of two, so several
 * can share one integer. The enum lookups that turn a stored value back into a constant differ on
 * unknown input: some throw, one returns null and one falls back to a default, so callers must
 * check which applies.
 */
package com.zoho.creator.authz.portal;

import com.adventnet.ds.query.Column;
import com.google.common.base.Preconditions;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.TemplateMessageProto;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class PortalConstants {

	public static final String DEFAULT_SENDER_EMAIL = "Default";
	/**
	 * Accepts one or more digits, plus signs and minus signs in any order and count, so "+1-555"
	 * matches but a space, brackets or letters do not; length is not checked.
	 */
	public static final Pattern MOBILE_PATTERN = Pattern.compile("^[0-9+-]+$");
	/**
	 * The lookahead caps the whole string at 253 characters. Then come one or more labels of 1 to
	 * 63 letters, digits or inner hyphens, each followed by a dot, and a final label of 2 to 63
	 * letters. So "portal.example.com" matches, while "example" (no dot) and "a-.com" (label ends
	 * in a hyphen) do not.
	 */
	public static final Pattern DOMAIN_PATTERN = Pattern.compile("^(?=.{1,253}$)([a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,63}$");	// NO I18N

	/**
	 * A single label with no dots, 1 to 63 characters long, that cannot start or end with a
	 * hyphen.
	 */
	public static final Pattern SUBDOMAIN_PATTERN = Pattern.compile("^[a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?$");	// No I18N
	/**
	 * Same length and end rules as SUBDOMAIN_PATTERN, but dots are also allowed between the first
	 * and last character, so "eu.portal" matches.
	 */
	public static final Pattern SUBDOMAIN_WITH_DOT_PATTERN = Pattern.compile("^[a-zA-Z0-9]([a-zA-Z0-9.-]{0,61}[a-zA-Z0-9])?$");	// No I18N

	/**
	 * Each word is wrapped in dots, so it stands for a whole label inside a dotted host name
	 * rather than any substring.
	 */
	public static final String[] CUSTOM_DOMAIN_RESTRICTED_WORDS = {".zohocreatorportal.",".zohocreator.",".zoho."};	// NO I18N

	public static final String HTTPS_SCHEME = "https://";	// NO I18N
	public static final String DEFAULT_SUBDOMAIN = "default-subdomain";	// No I18N
	public static final Column EMAIL_COLUMN = com.adventnet.ds.query.Column.getColumn("MyUsers", "EMAIL_ID");
	public static final Column MOBILE_COLUMN = com.adventnet.ds.query.Column.getColumn("MyUsers", "MOBILE_NUMBER");

	/**
	 * Each %s is filled in order. The first is joined directly before "/accounts", so it must
	 * carry the scheme and host with no trailing slash, or the result gets a double slash.
	 */
	public static final String SAML_ACS_URL_NEW_FORMAT = "%s/accounts/p/%s/signin/samlsp/%s"; // No I18N
	public static final String SAML_ACS_URL_OLD_FORMAT = "%s/accounts/csamlresponse/%s";
	/**
	 * The second and third arguments are joined with a hyphen inside one path segment, for example
	 * "x" and "y" give "/p/x-y/".
	 */
	public static final String SAML_SP_LOGOUT_URL_FORMAT = "%s/accounts/p/%s-%s/logout/samlsp/%s"; // No I18N

	/**
	 * The old and new federated redirect forms each take a base URL and one path value, so callers
	 * choose a format without changing their arguments.
	 */
	public static final String FED_LOGIN_OLD_REDIRECT_URI_FORMAT = "%s/accounts/extoauth/%s/clientcallback";
	public static final String FED_LOGIN_NEW_REDIRECT_URI_FORMAT = "%s/accounts/pfs/%s/clientidpcallback";

	/**
	 * Resolved from AccountsConstants once, when this class is initialised.
	 */
	public static final Integer CREATOR_ORG_TYPE_IAM = AccountsConstants.OrgType.CREATOR.getType();
	public static final String IMPORT_USERS_IAM_JOB_ID = "JOBID";
	public static final String CUSTOMER_PORTAL_IAM_PORTAL_ID = "IAM_PORTAL_ID";
	
	public static final String SCOPE_ID="SCOPE_ID";

	public static final Integer ROLE_PORTAL_USERS = 6;

	public static final String APPLE_FEDERATED_AUDIENCE_CLAIM = "https://appleid.apple.com";

	/**
	 * List.of gives an immutable list, so this holds only TOTP and cannot be added to at runtime.
	 */
	public static final List<AccountsConstants.ClientPortalMFAPreference> MFA_PREFERENCES = List.of(AccountsConstants.ClientPortalMFAPreference.TOTP);

	/**
	 * These strings equal the authenticationModeName of the like-named AuthenticationMode
	 * constants, so they can be passed straight to getAuthenticationMode.
	 */
	public static final String GOOGLE = "google";
	public static final String FACEBOOK = "facebook";
	public static final String APPLE = "apple";
	public static final String LINKEDIN = "linkedin";
	public static final String ZOHO = "zoho";

	/**
	 * Pairs a display string with a stored integer: 1 for enabled, 0 for disabled.
	 */
	public enum STATUS {

		ENABLED("Active", 1),
		DISABLED("InActive", 0);

		private final String value;
		private final int systemStatus;

		STATUS(String value, int systemStatus) {
			this.value = value;
			this.systemStatus = systemStatus;
		}

		public String getValue() {
			return value;
		}

		public int getSystemStatus() {
			return systemStatus;
		}

		/**
		 * Only a case-insensitive "Active" gives ENABLED; any other text, and null, gives DISABLED
		 * instead of an error.
		 */
		public static STATUS fromValue(String value) {
			return ENABLED.value.equalsIgnoreCase(value) ? ENABLED : DISABLED;
		}

		public static STATUS fromBoolean(boolean isEnabled) {
			return (isEnabled) ? ENABLED : DISABLED;
		}

	}

	/**
	 * Uses the same display strings as STATUS but stores 10 and 20, so the two enums' integers
	 * must not be mixed.
	 */
	public enum ApprovalStatus {

		APPROVED("Active", 10), PENDING("InActive", 20);

		private final String value;
		private final int intValue;

		ApprovalStatus(String value, int intValue) {
			this.value = value;
			this.intValue = intValue;
		}

		public String getValue() {
			return value;
		}

		public int getIntValue() {
			return intValue;
		}

		/**
		 * Matching ignores case, so "active" gives APPROVED. Null or unmatched text throws
		 * IllegalArgumentException, unlike STATUS.fromValue, which falls back to a default.
		 */
		public static ApprovalStatus fromStringValue(String value) {
			for (ApprovalStatus s : ApprovalStatus.values()) {
				if (s.value.equalsIgnoreCase(value)) {
					return s;
				}
			}
			throw new IllegalArgumentException("Invitation status String value");
		}
	}

	/**
	 * Each stored value 1 to 3 fixes which contact kinds are permitted; EMAIL_AND_MOBILE is the
	 * only type allowing both.
	 */
	public enum Allowed_User_Types {
		EMAIL_ONLY(1, true, false), EMAIL_AND_MOBILE(2, true, true), MOBILE_ONLY(3, false, true);

		private final int value;
		private final boolean isEmailAllowed;
		private final boolean isMobileAllowed;

		Allowed_User_Types(int value, boolean isEmailAllowed, boolean isMobileAllowed) {
			this.value = value;
			this.isEmailAllowed = isEmailAllowed;
			this.isMobileAllowed = isMobileAllowed;
		}

		/**
		 * Linear scan over the three constants; any value outside 1 to 3, such as 0, throws
		 * RuntimeException.
		 */
		public static Allowed_User_Types fromValue(int value) {
			for (Allowed_User_Types type : values()) {
				if (type.value == value) {
					return type;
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

	public enum MANAGED_BY {

		CREATOR(1),
		ZOHO_DIRECTORY(2);
		private final int value;

		MANAGED_BY(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Accepts only 1 or 2; any other stored value throws RuntimeException rather than
		 * returning null.
		 */
		public static MANAGED_BY fromValue(int value) {
			for (MANAGED_BY type : values()) {
				if (type.value == value) {
					return type;
				}
			}
			throw new RuntimeException("Invalid type " + value);
		}

	}

	/**
	 * The two-argument constructor fixes requiresApproval to false, so only RESTRICTED requires
	 * approval, and PRIVATE is the only type without sign-up.
	 */
	public enum TYPE {
		PUBLIC("Public", true),
		PRIVATE("Private", false),
		RESTRICTED("Restricted", true, true);

		private final String value;
		private final boolean isSignupSupported;
		private final boolean requiresApproval;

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
			return value;
		}

		public boolean isSignupSupported() {
			return isSignupSupported;
		}

		public boolean requiresApproval() {
			return requiresApproval;
		}
	}

	/**
	 * Each bit is a single power of two, with 16 unused. A combined mask such as REQUIRES_APPROVAL
	 * and NOTIFY_SIGNUP gives 1 + 32 = 33, and a permission is present when the mask ANDed with
	 * getBit() is non-zero.
	 */
	public enum PERMISSIONS {

		REQUIRES_APPROVAL(1),
		AUTO_APPROVAL_FOR_ZCRM(2),
		SEND_APPROVAL_EMAIL(4),
		IS_ALWAYS_SECURE(8),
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

	}

	/**
	 * Template type ids. INVITATION, RESET_PASS and SEND_APPROVAL share the numbers 1, 9 and 3
	 * with PortalEmailTemplate, so both forms refer to the same types.
	 */
	public static final class Template {
		public static final Integer INVITATION = 1;
		public static final Integer RESET_PASS = 9;
		public static final Integer SEND_APPROVAL = 3;
		public static final Integer SIGNUP_NOTIF_PUBLIC = 4;
		public static final Integer SIGNUP_NOTIF_RESTRICTED = 5;
		public static final Integer CHANGEEMAIL_NOTIF = 6;
		public static final Integer CHANGEEMAIL_INVITE = 7;
		public static final Integer CHANGEEMAIL_VERIFICATIONCODE = 8;
		public static final Integer SIGNIN_WITH_OTP = 10;

	}

	/**
	 * Single-bit flags that OR together, for example MFA and ZAAID_MODEL give 5.
	 */
	public enum Configurations {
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

	/**
	 * Pairs a day count with a display label; only 0, 7, 14, 21 and 30 are accepted.
	 */
	public enum MFATrustDays {
		ZERO_DAYS(0, "None"),
		SEVEN_DAYS(7, "Seven Days"),
		FOURTEEN_DAYS(14, "Fourteen Days"),
		TWENTY_ONE_DAYS(21, "TwentyOne Days"),
		THIRTY_DAYS(30, "Thirty Days");

		private int trustDays;
		private String trustDaysInString;

		MFATrustDays(int trustDays, String trustDaysInString) {
			this.trustDays = trustDays;
			this.trustDaysInString = trustDaysInString;
		}

		public int getValue() {
			return trustDays;
		}

		public String getStringValue() {
			return trustDaysInString;
		}

		/**
		 * Returns null for any count not listed, such as 10, so callers must check the result or
		 * call isValidMFATrustDays first.
		 */
		public static MFATrustDays getMFATrustDays(int trustDays) {
			for (MFATrustDays mfaTrustDays : MFATrustDays.values()) {
				if (mfaTrustDays.trustDays == trustDays) {
					return mfaTrustDays;
				}
			}
			return null;
		}

		/**
		 * Runs the same scan as getMFATrustDays and returns true exactly when that method would
		 * return a non-null value.
		 */
		public static boolean isValidMFATrustDays(int trustDays) {
			for (MFATrustDays mfaTrustDays : MFATrustDays.values()) {
				if (mfaTrustDays.trustDays == trustDays) {
					return true;
				}
			}
			return false;
		}

	}

	public static class Email_Template {
		private String subject;
		private String message;
		private String sender;
		private String replyTo;

		/**
		 * Reads four keys, with the reply-to address under lowercase "replyto"; optString gives an
		 * empty string instead of null when a key is absent. mailParams must be non-null.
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
		 * Builds a new message from the current field values on every call, so changes made
		 * through the setters show up in later calls; portalUrl becomes the service URL.
		 */
		public TemplateMessageProto.TemplateMessage getIAMTemplate(String portalUrl) {
			return TemplateMessageProto.TemplateMessage.newBuilder().setFrom(sender).setReplyto(replyTo).setSubject(subject).setMessage(message).setServiceurl(portalUrl).build();
		}
	}

	/**
	 * Repeats three template ids from Template (1, 9 and 3) as enum constants; there is no lookup
	 * from an int back to a constant.
	 */
	public enum PortalEmailTemplate {

		TEMPLATE_INVITATION(1),
		TEMPLATE_RESET_PASS(9),
		TEMPLATE_SEND_APPROVAL3(3);

		private final int templateType;

		PortalEmailTemplate(int templateType) {
			this.templateType = templateType;
		}

		public int getTemplateType() {
			return templateType;
		}
	}

	public enum EmailDomainStatus {
		DOMAIN_DOES_NOT_EXIST,
		DOMAIN_DOES_NOT_HAVE_VERIFIED_EMAIL,
		UNAUTHENTICATED_DOMAIN,
		AUTHENTICATED_DOMAIN,
		IS_ZEPTO_MAIL_DOMAIN
	}
	/**
	 * Each mode carries a name, a bit value for stored flags and an IAM value. DEFAULT and SAML
	 * use the fixed IAM values -2 and -1, and the others take the database value of the matching
	 * IAM identity provider.
	 */
	public enum AuthenticationMode {
		DEFAULT("default", 0, -2),
		SAML("SAML", 1,-1),
		GOOGLE("google", 2, AccountsConstants.IdentityProvider.GOOGLE.dbValue()),
		FACEBOOK("facebook", 4, AccountsConstants.IdentityProvider.FACEBOOK.dbValue()),
		APPLE("apple", 8, AccountsConstants.IdentityProvider.APPLE.dbValue()),
		LINKEDIN("linkedin", 16, AccountsConstants.IdentityProvider.LINKEDIN.dbValue()),
		ZOHO("zoho",32, AccountsConstants.IdentityProvider.ZOHO.dbValue());

		/**
		 * Built once, when the enum is initialised, keyed by IAM value. Collectors.toMap throws
		 * IllegalStateException on a duplicate key, so two modes sharing an IAM value would make
		 * the enum fail to load.
		 */
		private static final Map<Integer,AuthenticationMode> IAM_AUTHENTICATION_MODE_MAP = Collections.unmodifiableMap(Arrays.stream(values())
		        .collect(Collectors.toMap(AuthenticationMode::getIamValue, Function.identity())));
		private final String authenticationModeName;
		private final int bitValue;
		private final int iamValue;

		AuthenticationMode(String authenticationModeName,int bitValue,int iamValue) {
			this.authenticationModeName = authenticationModeName;
			this.bitValue = bitValue;
			this.iamValue = iamValue;
		}

		public int getBitValue() {
			return bitValue;
		}

		public int getIamValue() { return iamValue; }

		public String getAuthenticationModeName() {
			return authenticationModeName;
		}

		/**
		 * The name must match exactly and case-sensitively: "SAML" matches, but "saml" throws
		 * IllegalArgumentException, and null fails the Preconditions check with the same exception
		 * type.
		 */
		public static AuthenticationMode getAuthenticationMode(String authenticationModeName) {
			Preconditions.checkArgument(authenticationModeName != null,"Invalid authentication mode");
			for (AuthenticationMode authenticationMode : values()) {
				if(authenticationMode.getAuthenticationModeName().equals(authenticationModeName)) {
					return authenticationMode;
				}
			}

			throw new IllegalArgumentException("Provided mode is invalid");
		}

		/**
		 * The int is autoboxed for the map lookup; an unknown value such as 99 throws
		 * IllegalArgumentException with the message "Invalid Authentication Mode: 99".
		 */
		public static AuthenticationMode fromIamValue(int iamValue) {
			return Optional.ofNullable(IAM_AUTHENTICATION_MODE_MAP.get(iamValue))
					.orElseThrow(() -> new IllegalArgumentException(String.format("Invalid Authentication Mode: %d", iamValue)));
		}

		/**
		 * Compares bit values, not IAM values, and only by equality. contains(2) is true for
		 * GOOGLE, but a combined mask such as 6 returns false, and contains(0) is true because of
		 * DEFAULT.
		 */
		public static boolean contains(int targetValue)	{
			return Arrays.stream(values()).anyMatch(provider -> provider.getBitValue() == targetValue);
		}

	}

	/**
	 * The strings are "Active" and "Inactive", which differ in case from STATUS's "InActive", so
	 * comparing them across the two enums needs case-insensitive matching.
	 */
	public enum PortalStatus {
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
	 * Policy values are kept as strings, "0" and "-1", so callers compare text rather than
	 * numbers.
	 */
	public enum PolicyValue {
		ALLOWED("0"),
		DISABLE("-1");

		private final String value;

		PolicyValue(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

	}
}
