/*
 * Groups the IAM constants used by the integrator: member roles and statuses with int codes,
 * federated login providers mapped to AccountsConstants identity-provider database values, and
 * merge-field keys for email templates. FederatedLoginIAMType also maps a database value back to a
 * constant, and gathers all of its names into a static set when the enum is initialised.
 */
package com.zoho.creator.authz.internal.integrator.iam.constants;

import com.zoho.accounts.AccountsConstants;

import java.util.HashSet;
import java.util.Set;

public class AccountsEnum {

	/**
	 * Int codes run MEMBER 0, ADMIN 1, SUPER_ADMIN 2; getRole returns the code, not the ordinal.
	 */
	public static enum IAMUserRole {
		MEMBER(0), ADMIN(1), SUPER_ADMIN(2);
		private int role;
		private String errorDescription;
		IAMUserRole(int role) {
			this.role = role;
		}
		public int getRole() {
			return role;
		}

	}

	public static enum IAMUserStatus {
		INACTIVE(0), ACTIVE(1);
		private int status;
		IAMUserStatus(int status) {
			this.status = status;
		}

		public int getStatus() {
			return status;
		}
	}

	/**
	 * Each constant stores the database value of an AccountsConstants identity provider; ZOHO maps
	 * to the ZOHO_FS provider.
	 */
	public static enum FederatedLoginIAMType {
		GOOGLE(AccountsConstants.IdentityProvider.GOOGLE.dbValue()),
		FACEBOOK(AccountsConstants.IdentityProvider.FACEBOOK.dbValue()),
		APPLE(AccountsConstants.IdentityProvider.APPLE.dbValue()),
		LINKEDIN(AccountsConstants.IdentityProvider.LINKEDIN.dbValue()),
		ZOHO(AccountsConstants.IdentityProvider.ZOHO_FS.dbValue());

		private final int fedDBType;
		/**
		 * Holds constant names such as "GOOGLE"; it is filled once in the static block below.
		 */
		private static final Set<String> FED_LOGIN_OPTIONS = new HashSet<>();

		static {
			// Enum constants are built before this static block runs, so values() already holds
			// all five constants here.
			for (FederatedLoginIAMType fedLogin : FederatedLoginIAMType.values()) {
				FED_LOGIN_OPTIONS.add(fedLogin.name());
			}
		}
		FederatedLoginIAMType(int fedDBType) {
			this.fedDBType = fedDBType;
		}

		public int getFedDBType() {
			return fedDBType;
		}

		/**
		 * Uses the default-locale toLowerCase, e.g. LINKEDIN gives "linkedin".
		 */
		public String getLowerCaseString() {
			return name().toLowerCase();
		}

		/**
		 * Linear scan in declaration order; returns null when no constant has that database value,
		 * and if two constants shared a value the first declared would win.
		 */
		public static FederatedLoginIAMType fromIntType(int type) {
			for (FederatedLoginIAMType fedLogin : FederatedLoginIAMType.values()) {
				if (fedLogin.getFedDBType() == type) {
					return fedLogin;
				}
			}
			return null;
		}
	}
	
	/**
	 * Each constant holds a merge-field key in the form group-dot-field, such as
	 * "OTP.VERIFICATION_CODE", which getTemplateMergeField returns.
	 */
	public static enum EmailTemplatePlaceHolders {
		
		FULL_NAME("User.FULL_NAME"),
		EMAIL_ID("User.EMAIL_ID"),
		OLD_EMAIL("User.OLD_EMAIL"),
		NEW_EMAIL("User.NEW_EMAIL"),
		VERIFICATION_CODE("OTP.VERIFICATION_CODE"),
		VALIDITY_TIME("OTP.VALIDITY_TIME"),
		DOMAIN_NAME("Portal.DOMAIN_NAME"),
		ADMINISTRATOR("Portal.ADMINISTRATOR"),
		SUBDOMAIN_NAME("Portal.SUBDOMAIN_NAME"),
		LINK_NAME("Portal.LINK_NAME"),
		DISPLAY_NAME("Portal.DISPLAY_NAME"),
		APP_NAME("Portal.APP_NAME"),
		ADMIN_EMAIL_ID("Portal.ADMIN_EMAIL_ID"),
		PORTAL_URL("Link.PORTAL_URL"),
		ACCEPT_PORTAL_INVITATION("Link.ACCEPT_PORTAL_INVITATION"),
		CHANGE_EMAIL_CONFIRM("Link.CHANGE_EMAIL_CONFIRM"),
		RESET_PASSWORD_URL("Link.RESET_PASSWORD_URL");
		
		private final String mergeFieldValue;
		EmailTemplatePlaceHolders(String mergeFieldValue ) {
			this.mergeFieldValue = mergeFieldValue;
		}
		
		public String getTemplateMergeField() {
			return mergeFieldValue;
		}
	}

}
