// Stand-in for the maker's account constants: org / service-org types and other account enums (local numbering).
package com.zoho.accounts;

public class AccountsConstants {

	public enum ServiceOrgType {
		CREATOR, BOOKINGS, CREATORPLUS, CRM, FLOW, REPORTS, CLOUD, ZBSMSORG, JEEVES;

		public int getType() {
			return ordinal() + 1;
		}

		public String getServiceName() {
			return name().toLowerCase();
		}

		public static ServiceOrgType valueOfType(int type) {
			for (ServiceOrgType t : values()) {
				if (t.getType() == type) {
					return t;
				}
			}
			return null;
		}
	}

	public enum OrgType {
		CREATOR(ServiceOrgType.CREATOR), BOOKINGS(ServiceOrgType.BOOKINGS), ZBSMSORG(ServiceOrgType.ZBSMSORG), KEPTO(null), ONE(null),
		DIRECTORYSORG(null), BOOKS(null), INTERNAL(null), TRANSMAILSORG(null), JEEVES(ServiceOrgType.JEEVES), MDM(null), CLOUD(ServiceOrgType.CLOUD);

		private final ServiceOrgType serviceOrgType;

		OrgType(ServiceOrgType serviceOrgType) {
			this.serviceOrgType = serviceOrgType;
		}

		public int getType() {
			return serviceOrgType != null ? serviceOrgType.getType() : 100 + ordinal();
		}

		public String getServiceName() {
			return name().toLowerCase();
		}

		/** Org type for a service name (case-insensitive), or null. */
		public static OrgType getServiceOrgType(String serviceName) {
			for (OrgType t : values()) {
				if (t.name().equalsIgnoreCase(serviceName)) {
					return t;
				}
			}
			return null;
		}

		public static OrgType getAppAccountOrgType(String serviceName) {
			return getServiceOrgType(serviceName);
		}
	}

	public enum OrgExposedTypes {
		INTERNAL_INTEGRATION_ORG;

		public int getType() {
			return ordinal() + 1;
		}
	}

	public enum Operation {
		INVITE_USER_ZOHO, SEND_RESET_PASSWORD_MAIL, INVITATION_CUM_REST_PASSWORD_LINK;

		public String getOperation() {
			return name().toLowerCase();
		}
	}

	public enum Environment {
		PRODUCTION, DEVELOPMENT, SANDBOX;

		public int getasInt() {
			return ordinal();
		}
	}

	public enum ClientPortalTemplate {
		RESET_PASSWORD_MAIL, MFA_MAIL, EMAIL_VERIFY_OTP_MAIL;

		public String getDbName() {
			return name().toLowerCase();
		}

		public int getTemplateValue() {
			return ordinal() + 1;
		}
	}

	public enum AuthDomainPolicy {
		TICKET_IDLE_TIME_IN_MIN;

		public String getPolicyName() {
			return name().toLowerCase();
		}
	}

	public enum SAMLAttributes {
		IS_SAML_LOGOUT_ENABLED;

		/** Attribute name as stored: the constant in lower case. */
		public String getAttributeName() {
			return name().toLowerCase();
		}
	}

	public enum IdentityProvider {
		ZOHO, GOOGLE, FACEBOOK, LINKEDIN, APPLE, ZOHO_FS;

		public int getIntValue() {
			return ordinal();
		}

		public int dbValue() {
			return ordinal();
		}

		public static IdentityProvider valueOfInt(int value) {
			return value >= 0 && value < values().length ? values()[value] : null;
		}
	}

	public enum ClientPortalMFAPreference {
		TOTP
	}

	public enum GroupMemberRole {
		NONE, MODERATOR;

		public int getValue() {
			return ordinal();
		}
	}

	public enum AccountType {
		CLIENT, CREATOR, CAMPUS, CAMPUS_HIDDEN, CREATOR_DCM_MOCK_PUBLISH, CREATOR_PLATFORM_DEVELOPER;

		public int getIntValue() {
			return ordinal();
		}
	}

	public enum CRMASalesAccountModule {
		POTENTIALS;

		public String dbValue() {
			return name().toLowerCase();
		}
	}

	public enum SignInPrimaryModes {
		LDAP;

		/** Bit position of the mode in a routing policy's allowed modes. */
		public int getPrimaryMode() {
			return ordinal();
		}
	}

	public enum OAuthClientCategory {
		INTERNAL;

		public static OAuthClientCategory getOAuthClientCategory(String name) {
			for (OAuthClientCategory c : values()) {
				if (c.name().equalsIgnoreCase(name)) {
					return c;
				}
			}
			return null;
		}
	}
}
