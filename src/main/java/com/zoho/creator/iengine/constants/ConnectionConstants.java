/*
 * Holds the string keys and names used when storing and passing connection data: token and ticket
 * fields, ISC ticket parameters, credentials, gateway names, a success code, and two enums of
 * organization and configuration parameters read through getKey.
 */
package com.zoho.creator.iengine.constants;

public class ConnectionConstants {

	public static final String AUTHORIZE_URL = "authorizeUrl";
	public static final String ADD_CONNECTION = "ADD";
	public static final String EDIT_CONNECTION = "EDIT";

	/**
	 * The service name and the gateway name differ in case, and equals is case-sensitive, so
	 * compare against the one the source uses.
	 */
	public static final String PAYPAL_SERVICENAME = "PayPal";
	public static final String PAYPAL_GATEWAYNAME = "paypal";
	public static final String STRIPE_GATEWAYNAME = "stripe";
	
	public static final String ZOHO_OAUTH_LINKNAME="zoho_oauth";

	public static final String TICKET = "ticket";
	/**
	 * Tokens have two spellings, snake_case and camelCase. They are distinct strings, so an entry
	 * written under one is not found under the other.
	 */
	public static final String ACCESS_TOKEN= "access_token";
	public static final String REFRESH_TOKEN= "refresh_token";
	public static final String ACCESSTOKEN="accessToken";
	public static final String REFRESHTOKEN="refreshToken";
	public static final String CLIENT_ID="ClientId";
	public static final String ISSUED_AT = "issued_at";

	public static final String CONNECTION_LINK_NAME = "connectionLinkName";
	public static final String ISC_TICKET = "iscticket";
	public static final String ISC_SIGNATURE = "iscsignature";
	public static final String ISC_SCOPE = "iscscope";
	public static final String ISC_ZUID = "isczuid";
	public static final String ADMIN_USER_ZUID = "adminUserZUID";
	public static final String EXPIRY_TIME = "expiryTime";
	public static final String TICKET_TYPE = "ticketType";
	public static final String SCOPE = "scope";
	public static final String ISZCENCODED = "ISZCENCODED";
	
	public static final String USERNAME = "userName";
	public static final String PASSWORD = "password";
	
	public static final String ACCOUNT_SID = "AccountSid";
	public static final String AUTHTOKEN = "AuthToken";

	public static final String AUTH_REFERENCE_ID = "auth_reference_id";

	/**
	 * This is an Integer, so compare with equals or unbox it before using ==.
	 */
	public static final Integer SUCCESS_CODE = 0;
	
	public static final String HAS_MIGRATED_RT = "hasMigratedRT";
	
	public static final String TEMPREFRESHTOKEN = "tempRefreshToken";

	public enum MandatoryParam {
		/**
		 * MandatoryParam and ConfigParam share country, organization_id, connectionRefId and
		 * domain. MandatoryParam.ORG_NAME maps to the same "organization_name" as
		 * ConfigParam.ORGANIZATION_NAME. Currency differs: base_currency here against
		 * currency_code there.
		 */
		BASE_CURRENCY("base_currency"),
		COUNTRY("country"),
		ORGANIZATION_ID("organization_id"),
		CONNECTION_REF_ID("connectionRefId"),
		ORG_NAME("organization_name"),
		DOMAIN("domain");

		private String key;

		public String getKey() {
			return this.key;
		}

		MandatoryParam(String key) {
			this.key = key;
		}
	}

	public enum ConfigParam {
		CURRENCY_CODE("currency_code"),
		COUNTRY("country"),
		ORGANIZATION_ID("organization_id"),
		ORGANIZATION_NAME("organization_name"),
		IS_DEPRECATED_ORG("is_deprecated_org"),
		ORG_ID("org_id"),
		PORTAL_ID("portal_id"),
		CONNECTION_REF_ID("connectionRefId"),
		TOKEN_REF_ID("token_ref_id"),
		REALMID("realmId"),
		DOMAIN("domain"),
		MAILAGENT_KEY("mailagent_key"),
		MAILBOX_NAME("mailbox_name"),
		KMS_REFERENCE_ID("kms_reference_id"),
		KMS_REFERENCE_ID_2048("kms_reference_id_2048"),
		DEFAULT_CERTIFICATE_SIZE("default_certificate_size"),
		MESSAGE_ID("message_id"),
		BRIDGE_ID("bridge_id");

		private String key;

		public String getKey() {
			return this.key;
		}

		ConfigParam(String key) {
			this.key = key;
		}
	}
}
